// Stand-in for the backend's course tab: projects, product list and filters, teacher info and lectures.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CourseRoutes {
    private CourseRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
        // body "": the course tree, project types with their projects and each project's levels (CourseCategoryBean)
        routes.put("Project/AppGetProjectList", request -> store.table("Projects"));

        // body "": the filter options of the course lists, {Type: product types, ProductNatures: ways of teaching}
        routes.put("Project/AppGetProjectTypeList", request -> {
            JsonObject data = new JsonObject();
            data.add("Type", store.table("ProductTypes"));
            data.add("ProductNatures", store.table("ProductNatures"));
            return data;
        });

        // {XueYuanId?, TechId}: one teacher (TeacherBean), IsFavorite for the student, projectInfos from the teacher's products
        routes.put("Teacher/GetTeacherInfo", request -> {
            JsonObject teacher = store.find("Teachers", "TechId", Routes.text(request, "TechId"));
            if (teacher == null) {
                throw new BackendServer.ApiError("讲师不存在");
            }
            JsonObject data = teacher.deepCopy();
            data.addProperty("IsFavorite",
                    HomeRoutes.favorite(store, Routes.text(request, "XueYuanId"), Routes.text(teacher, "TechId"), 2) != null);
            if (!data.has("projectInfos")) {
                Map<String, String> projects = new LinkedHashMap<>();
                for (JsonElement element : store.table("Products")) {
                    JsonObject product = element.getAsJsonObject();
                    if (Routes.text(teacher, "TechId").equals(Routes.text(product, "TechId"))) {
                        projects.putIfAbsent(Routes.text(product, "ProjectId"), Routes.text(product, "ProjectName"));
                    }
                }
                JsonArray infos = new JsonArray();
                for (Map.Entry<String, String> project : projects.entrySet()) {
                    JsonObject info = new JsonObject();
                    info.addProperty("ProjectCode", project.getKey());
                    info.addProperty("ProjectName", project.getValue());
                    infos.add(info);
                }
                data.add("projectInfos", infos);
            }
            return data;
        });

        // Lectures (Products rows with IsLecture 1) filtered by whichever keys are sent: TechId, ProjectCode,
        // ProjectLevelCode, ProductTypeCode (the project type), ProductNature; IsMyorder "1": those XueYuanId bought; paged
        routes.put("Product/GetFamousTeacherLectureList", request -> {
            String[][] equal = {{"TechId", "TechId"}, {"ProjectCode", "ProjectId"}, {"ProjectLevelCode", "LevelId"},
                    {"ProductTypeCode", "ProjectTypeId"}, {"ProductNature", "ProductNature"}};
            boolean mine = "1".equals(Routes.text(request, "IsMyorder"));
            String student = Routes.text(request, "XueYuanId");
            if (mine && store.find("Students", "Id", student) == null) {
                throw new BackendServer.ApiError("请先登录");
            }
            List<JsonElement> found = new ArrayList<>();
            rows:
            for (JsonElement element : store.table("Products")) {
                JsonObject row = element.getAsJsonObject();
                if (Routes.number(row, "IsLecture", 0) != 1) {
                    continue;
                }
                for (String[] key : equal) {
                    String wanted = Routes.text(request, key[0]);
                    if (!wanted.isEmpty() && !wanted.equals(Routes.text(row, key[1]))) {
                        continue rows;
                    }
                }
                if (mine && LectureRoutes.purchase(store, student, Routes.text(row, "ProductId")) == null) {
                    continue;
                }
                found.add(row);
            }
            return Routes.page(found, request);
        });
    }
}
