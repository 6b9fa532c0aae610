// Stand-in for the backend's controllers: registers each route that ApiService calls, by its path.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Routes {
    private Routes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
        // {Key, IsHtml}: the system text with that key (HTML, or a plain URL such as the service page)
        routes.put("Common/GetSystemInfoByKey", request -> {
            String key = text(request, "Key");
            String info = store.systemInfo(key);
            if (info == null) {
                throw new BackendServer.ApiError("没有找到相关信息");
            }
            return info;
        });
        AccountRoutes.register(routes, store);
        SearchRoutes.register(routes, store);
        HomeRoutes.register(routes, store);
        CourseRoutes.register(routes, store);
        ProductRoutes.register(routes, store);
        LessonRoutes.register(routes, store);
        OrderRoutes.register(routes, store);
        LectureRoutes.register(routes, store);
        PracticeRoutes.register(routes, store);
        PaperRoutes.register(routes, store);
        MineRoutes.register(routes, store);
        MineListRoutes.register(routes, store);
    }

    /** A page of rows as the app reads it: {"rows": [...], "total": n}, by the request's page (from 1) and rows. */
    static JsonObject page(Iterable<? extends JsonElement> all, JsonObject request) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement row : all) {
            list.add(row);
        }
        int rows = number(request, "rows", list.size() == 0 ? 10 : list.size());
        int page = Math.max(1, number(request, "page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(list.size(), page * rows); i++) {
            out.add(list.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("rows", out);
        result.addProperty("total", list.size());
        return result;
    }

    /** A request field as a whole number (the default when absent or not a number). */
    static int number(JsonObject request, String field, int defaultValue) {
        try {
            String value = text(request, field);
            return value.isEmpty() ? defaultValue : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The answering student (XueYuanId); refused when the request names none. */
    static String student(JsonObject request) throws BackendServer.ApiError {
        String student = text(request, "XueYuanId");
        if (student.isEmpty()) {
            throw new BackendServer.ApiError("请先登录");
        }
        return student;
    }

    /** A request field as text ("" when absent). */
    static String text(JsonObject request, String field) {
        return request.has(field) && !request.get(field).isJsonNull() ? request.get(field).getAsString() : "";
    }
}
