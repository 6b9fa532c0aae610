// Stand-in for the backend's lecture tab and my study: lecture navigation, bought products, practice catalogue.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LectureRoutes {
    private LectureRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
        // body "": {"ProjectData": [{Id, ItemName}]}, the projects that have lectures (Id = project code)
        routes.put("Project/GetLectureNav", request -> {
            Map<String, String> projects = new LinkedHashMap<>();
            for (JsonElement element : store.table("Products")) {
                JsonObject product = element.getAsJsonObject();
                if (Routes.number(product, "IsLecture", 0) == 1) {
                    projects.putIfAbsent(Routes.text(product, "ProjectId"), Routes.text(product, "ProjectName"));
                }
            }
            JsonArray nav = new JsonArray();
            for (Map.Entry<String, String> project : projects.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("Id", project.getKey());
                item.addProperty("ItemName", project.getValue());
                nav.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("ProjectData", nav);
            return data;
        });
        // {studentId, orderStatusId:1 (bought), orderType (1 courses and lectures, 3 question banks), page, rows}:
        // the student's bought products, newest first, with validity, progress and the student's note count
        routes.put("Order/StudentGetOrders", request -> {
            String studentId = Routes.text(request, "studentId");
            if (studentId.isEmpty()) {
                throw new BackendServer.ApiError("请先登录");
            }
            String orderType = Routes.text(request, "orderType");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject purchase : purchases(store, studentId)) {
                JsonObject product = store.find("Products", "ProductId", Routes.text(purchase, "ProductId"));
                if (product == null || !orderType.isEmpty() && "3".equals(orderType) != isQuestionBank(product)) {
                    continue;
                }
                JsonObject row = product.deepCopy();
                for (String key : purchase.keySet()) {
                    row.add(key, purchase.get(key));
                }
                row.addProperty("IsBuy", 1);
                row.addProperty("IsEffective", isEffective(purchase) ? 1 : 0);
                row.addProperty("NoteNumber", noteCount(store, studentId, Routes.text(product, "ProductId")));
                found.add(row);
            }
            found.sort((a, b) -> Routes.text(b, "BuyTime").compareTo(Routes.text(a, "BuyTime")));
            return Routes.page(found, request);
        });
        // {XueYuanId, productId?, IsBuy?:1}: question banks by project type and project, each with the student's
        // bought state and expiry; productId keeps that bank only, or a course's banks (its project and level),
        // IsBuy 1 the bought ones only
        routes.put("Paper/GetXueYuanProjectAndSubjectList", request -> {
            String studentId = Routes.text(request, "XueYuanId");
            String productId = Routes.text(request, "productId");
            JsonObject asked = productId.isEmpty() ? null : store.find("Products", "ProductId", productId);
            boolean boughtOnly = Routes.number(request, "IsBuy", 0) == 1;
            Map<String, Map<String, JsonArray>> types = new LinkedHashMap<>();
            for (JsonElement element : store.table("Products")) {
                JsonObject product = element.getAsJsonObject();
                if (!isQuestionBank(product) || !productId.isEmpty() && !belongsTo(product, asked)) {
                    continue;
                }
                JsonObject purchase = purchase(store, studentId, Routes.text(product, "ProductId"));
                boolean bought = purchase != null && isEffective(purchase);
                if (boughtOnly && !bought) {
                    continue;
                }
                JsonObject item = new JsonObject();
                for (String key : new String[]{"ProductId", "ProductName", "ProjectLevelName", "SubjectDetailId", "Price",
                        "ValidPeriodStr", "QRCodeUrl", "QRCodeUrlOss"}) {
                    if (product.has(key)) {
                        item.add(key, product.get(key));
                    }
                }
                item.addProperty("IsBuy", bought);
                String expire = bought ? Routes.text(purchase, "ProductExpireTime") : "";
                item.addProperty("ProductExpireTimeStr", expire.length() > 10 ? expire.substring(0, 10) : expire);
                types.computeIfAbsent(Routes.text(product, "ProjectTypeName"), k -> new LinkedHashMap<>())
                        .computeIfAbsent(Routes.text(product, "ProjectName"), k -> new JsonArray()).add(item);
            }
            JsonArray catalog = new JsonArray();
            for (Map.Entry<String, Map<String, JsonArray>> type : types.entrySet()) {
                JsonArray projects = new JsonArray();
                for (Map.Entry<String, JsonArray> project : type.getValue().entrySet()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("ProjectName", project.getKey());
                    row.add("ProjectProductist", project.getValue());
                    projects.add(row);
                }
                JsonObject row = new JsonObject();
                row.addProperty("ProjectTypeName", type.getKey());
                row.add("ProjectList", projects);
                catalog.add(row);
            }
            return catalog;
        });
    }

    /** The student's rows of the Purchases table {StudentId, ProductId, BuyTime, ProductExpireTime, SpeedCount}. */
    static List<JsonObject> purchases(Store store, String studentId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store.table("Purchases")) {
            if (!studentId.isEmpty() && studentId.equals(Routes.text(element.getAsJsonObject(), "StudentId"))) {
                rows.add(element.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The student's purchase of the product: one still valid if any, else the last one (or null). */
    static JsonObject purchase(Store store, String studentId, String productId) {
        JsonObject found = null;
        for (JsonObject row : purchases(store, studentId)) {
            if (productId.equals(Routes.text(row, "ProductId")) && (found == null || !isEffective(found))) {
                found = row;
            }
        }
        return found;
    }

    static boolean isEffective(JsonObject purchase) {
        String expire = Routes.text(purchase, "ProductExpireTime");
        return expire.isEmpty() || LocalDateTime.parse(expire).isAfter(LocalDateTime.now());
    }

    /** The bank is the asked bank itself, or a bank of the asked course's project and level. */
    private static boolean belongsTo(JsonObject bank, JsonObject asked) {
        if (asked == null || isQuestionBank(asked)) {
            return asked != null && Routes.text(asked, "ProductId").equals(Routes.text(bank, "ProductId"));
        }
        return Routes.text(asked, "ProjectId").equals(Routes.text(bank, "ProjectId"))
                && Routes.text(asked, "LevelId").equals(Routes.text(bank, "LevelId"));
    }

    /** Question banks are ProductType "3"; the rest are courses and lectures. */
    private static boolean isQuestionBank(JsonObject product) {
        return "3".equals(Routes.text(product, "ProductType"));
    }

    private static int noteCount(Store store, String studentId, String productId) {
        int count = 0;
        for (JsonElement element : store.table("Notes")) {
            JsonObject note = element.getAsJsonObject();
            if (studentId.equals(Routes.text(note, "StudentId")) && productId.equals(Routes.text(note, "ProductId"))) {
                count++;
            }
        }
        return count;
    }
}
