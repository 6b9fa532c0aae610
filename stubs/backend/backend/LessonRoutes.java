// Stand-in for the backend's lessons: study history and progress, notes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LessonRoutes {
    private LessonRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
        // {CourseId, ProductId, XueYuanId, CatalogCourseId, StudySecond, CreateDate}: one study record of a lesson,
        // kept in StudyHistory
        routes.put("Course/AddBzsXueyuanCourseStudyHistory", request -> {
            JsonObject row = record(store, request);
            row.addProperty("StudySecond", Routes.number(request, "StudySecond", 0));
            row.addProperty("CreateDate", Routes.text(request, "CreateDate").isEmpty() ? now() : Routes.text(request, "CreateDate"));
            store.table("StudyHistory").add(row);
            return new BackendServer.Reply(null, "记录成功");
        });

        // {CourseId, ProductId, XueYuanId, CatalogCourseId, StatusId (percent watched), StudySecond}: the student's
        // progress on the lesson (StudyProgress), kept at its highest; a lesson first reaching 80 % counts as studied in
        // the purchase's SpeedCount
        routes.put("Course/AddXueyuanCourseProcess", request -> {
            JsonObject sent = record(store, request);
            int status = Math.max(0, Math.min(100, Routes.number(request, "StatusId", 0)));
            JsonObject row = progress(store, Routes.text(sent, "StudentId"), Routes.text(sent, "ProductId"), Routes.text(sent, "CourseId"));
            if (row == null) {
                row = sent;
                row.addProperty("StatusId", 0);
                row.addProperty("StudySecond", 0);
                store.table("StudyProgress").add(row);
            }
            if (row.get("StatusId").getAsInt() < 80 && status >= 80) {
                JsonObject purchase = LectureRoutes.purchase(store, Routes.text(row, "StudentId"), Routes.text(row, "ProductId"));
                if (purchase != null) {
                    purchase.addProperty("SpeedCount", Routes.number(purchase, "SpeedCount", 0) + 1);
                }
            }
            row.addProperty("StatusId", Math.max(row.get("StatusId").getAsInt(), status));
            row.addProperty("StudySecond", Math.max(row.get("StudySecond").getAsInt(), Routes.number(request, "StudySecond", 0)));
            return new BackendServer.Reply(null, "记录成功");
        });

        // {XueYuanId, rows, page, ProductId?, CatalogCourseId?, sort, order}: the student's notes (of a product, of one
        // lesson), sorted by the sort field (CreateDate), newest first when order is "desc"; paged
        routes.put("Course/GetCourseStudyNoteList", request -> {
            String student = Routes.text(request, "XueYuanId");
            String productId = Routes.text(request, "ProductId");
            String lesson = Routes.text(request, "CatalogCourseId");
            List<JsonObject> notes = new ArrayList<>();
            for (JsonElement element : store.table("Notes")) {
                JsonObject note = element.getAsJsonObject();
                if (!student.isEmpty() && student.equals(Routes.text(note, "StudentId"))
                        && (productId.isEmpty() || productId.equals(Routes.text(note, "ProductId")))
                        && (lesson.isEmpty() || lesson.equals(Routes.text(note, "CatalogCourseId")))) {
                    notes.add(note);
                }
            }
            String sort = Routes.text(request, "sort").isEmpty() ? "CreateDate" : Routes.text(request, "sort");
            boolean desc = !"asc".equalsIgnoreCase(Routes.text(request, "order"));
            notes.sort((a, b) -> desc ? Routes.text(b, sort).compareTo(Routes.text(a, sort)) : Routes.text(a, sort).compareTo(Routes.text(b, sort)));
            return Routes.page(notes, request);
        });

        // {XueYuanId, ProductId, CatalogCourseId, Title, Description, Id?}: a new note on a lesson of the product, or with
        // Id the student's note changed; answers the note's Id
        routes.put("Course/SubmitCourseStudyNote", request -> {
            String student = Routes.text(request, "XueYuanId");
            if (store.find("Students", "Id", student) == null) {
                throw new BackendServer.ApiError("请先登录");
            }
            String text = Routes.text(request, "Description").trim();
            if (text.isEmpty()) {
                throw new BackendServer.ApiError("笔记内容不能为空");
            }
            if (!Routes.text(request, "Id").isEmpty()) {
                JsonObject note = store.find("Notes", "Id", Routes.text(request, "Id"));
                if (note == null || !student.equals(Routes.text(note, "StudentId"))) {
                    throw new BackendServer.ApiError("该笔记不存在");
                }
                note.addProperty("Description", text);
                if (!Routes.text(request, "Title").isEmpty()) {
                    note.addProperty("Title", Routes.text(request, "Title"));
                }
                return Routes.text(note, "Id");
            }
            JsonObject product = ProductRoutes.product(store, Routes.text(request, "ProductId"));
            JsonObject course = course(product, "CatalogCourseId", Routes.text(request, "CatalogCourseId"));
            int next = store.table("Notes").size() + 1;
            while (store.find("Notes", "Id", "NT" + next) != null) {
                next++;
            }
            JsonObject note = new JsonObject();
            note.addProperty("Id", "NT" + next);
            note.addProperty("StudentId", student);
            note.addProperty("ProductId", Routes.text(product, "ProductId"));
            note.addProperty("ProductName", Routes.text(product, "ProductName"));
            note.addProperty("CatalogCourseId", Routes.text(course, "CatalogCourseId"));
            note.addProperty("CatalogCourseName", Routes.text(course, "CourseName"));
            note.addProperty("Title", Routes.text(request, "Title"));
            note.addProperty("Description", text);
            note.addProperty("CreateDate", now());
            store.table("Notes").add(note);
            return Routes.text(note, "Id");
        });
    }

    /** Sets each lesson's Speed (percent watched) in a copy of a product's Subjects from the student's progress. */
    static void fillSpeed(Store store, String student, String productId, JsonArray subjects) {
        for (JsonElement subject : subjects) {
            for (JsonElement catalog : subject.getAsJsonObject().getAsJsonArray("Catalogs")) {
                for (JsonElement element : catalog.getAsJsonObject().getAsJsonArray("Courses")) {
                    JsonObject course = element.getAsJsonObject();
                    JsonObject row = progress(store, student, productId, Routes.text(course, "CourseId"));
                    course.addProperty("Speed", row == null ? 0 : row.get("StatusId").getAsInt());
                }
            }
        }
    }

    /** The request's student, product and lesson as a new row; errors when the student or lesson is unknown. */
    private static JsonObject record(Store store, JsonObject request) throws BackendServer.ApiError {
        String student = Routes.text(request, "XueYuanId");
        if (store.find("Students", "Id", student) == null) {
            throw new BackendServer.ApiError("请先登录");
        }
        JsonObject product = ProductRoutes.product(store, Routes.text(request, "ProductId"));
        JsonObject course = course(product, "CourseId", Routes.text(request, "CourseId"));
        JsonObject row = new JsonObject();
        row.addProperty("StudentId", student);
        row.addProperty("ProductId", Routes.text(product, "ProductId"));
        row.addProperty("CourseId", Routes.text(course, "CourseId"));
        row.addProperty("CatalogCourseId", Routes.text(course, "CatalogCourseId"));
        row.addProperty("CourseName", Routes.text(course, "CourseName"));
        return row;
    }

    /** The lesson of the product's catalogue whose field has the value, or the "not found" error. */
    private static JsonObject course(JsonObject product, String field, String value) throws BackendServer.ApiError {
        if (product.has("Subjects")) {
            for (JsonElement subject : product.getAsJsonArray("Subjects")) {
                for (JsonElement catalog : subject.getAsJsonObject().getAsJsonArray("Catalogs")) {
                    for (JsonElement course : catalog.getAsJsonObject().getAsJsonArray("Courses")) {
                        if (!value.isEmpty() && value.equals(Routes.text(course.getAsJsonObject(), field))) {
                            return course.getAsJsonObject();
                        }
                    }
                }
            }
        }
        throw new BackendServer.ApiError("该课程不存在");
    }

    private static JsonObject progress(Store store, String student, String productId, String courseId) {
        for (JsonElement element : store.table("StudyProgress")) {
            JsonObject row = element.getAsJsonObject();
            if (student.equals(Routes.text(row, "StudentId")) && productId.equals(Routes.text(row, "ProductId"))
                    && courseId.equals(Routes.text(row, "CourseId"))) {
                return row;
            }
        }
        return null;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }
}
