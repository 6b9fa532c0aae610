// Stand-in for the backend's mine lists: wallet log, orders, favourites, messages, notes.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MineListRoutes {
    private MineListRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
        // {page, rows, XueYuanId, sort:"OrderTime", order, ProductType? (1 courses and lectures, 3 question banks),
        // StatusId? ("1" unpaid, "2" paid, "0" cancelled), PaymentType? (6 paid with coins)}: the student's orders
        // (MyOrderBean); IsInvoice stays true only until an invoice is applied for
        routes.put("Order/GetMyOrder", request -> {
            String student = student(store, Routes.text(request, "XueYuanId"));
            String productType = Routes.text(request, "ProductType");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject order : rows(store, "Orders")) {
                if (!student.equals(Routes.text(order, "XueYuanId"))
                        || !productType.isEmpty() && "3".equals(productType) != "3".equals(Routes.text(order, "ProductType"))
                        || !matches(request, order, "StatusId") || !matches(request, order, "PaymentType")) {
                    continue;
                }
                JsonObject row = order.deepCopy();
                String contract = Routes.text(order, "ContractUrl");
                if (!contract.isEmpty() && !contract.startsWith("http")) {
                    row.addProperty("ContractUrl", "http://127.0.0.1:" + BackendServer.PORT + "/" + contract);
                }
                row.addProperty("IsInvoice", Routes.text(order, "IsInvoice").equals("true")
                        && store.find("Invoices", "OrderId", Routes.text(order, "OrderCode")) == null);
                found.add(row);
            }
            found.sort(Comparator.comparing((JsonObject row) -> Routes.text(row, "OrderTime")));
            if (!"asc".equalsIgnoreCase(Routes.text(request, "order"))) {
                Collections.reverse(found);
            }
            return Routes.page(found, request);
        });
        // {XueYuanId, OrderId (the OrderCode)}: deletes a closed order of the student (unpaid and paid ones stay)
        routes.put("Order/DelOrder", request -> {
            String student = student(store, Routes.text(request, "XueYuanId"));
            JsonObject order = store.find("Orders", "OrderCode", Routes.text(request, "OrderId"));
            if (order == null || !student.equals(Routes.text(order, "XueYuanId"))) {
                throw new BackendServer.ApiError("订单不存在");
            }
            String status = Routes.text(order, "StatusId");
            if (status.equals("1") || status.equals("2")) {
                throw new BackendServer.ApiError("该订单不能删除");
            }
            store.table("Orders").remove(order);
            return new BackendServer.Reply(null, "删除成功");
        });
        // {page, rows, XueYuanId, sort:"CreateTime", order}: the student's paid recharges (Charges with StatusId 1) as
        // PayMentRecordBean {Amount (yuan), PaymentTypeName, CreateTime}, newest first
        routes.put("Order/GetWalletLogGrid", request -> {
            String student = student(store, Routes.text(request, "XueYuanId"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject charge : rows(store, "Charges")) {
                if (student.equals(Routes.text(charge, "XueYuanId")) && Routes.number(charge, "StatusId", 0) == 1) {
                    JsonObject row = new JsonObject();
                    row.addProperty("Amount", Routes.number(charge, "Fee", 0) / 100.0);
                    row.addProperty("PaymentTypeName", Routes.number(charge, "PaymentType", 0) == 2 ? "支付宝" : "微信");
                    row.add("CreateTime", charge.get("CreateTime"));
                    found.add(row);
                }
            }
            found.sort(Comparator.comparing((JsonObject row) -> Routes.text(row, "CreateTime")));
            if (!"asc".equalsIgnoreCase(Routes.text(request, "order"))) {
                Collections.reverse(found);
            }
            return Routes.page(found, request);
        });

        // {page, rows, StudentId, FavoriteType (1 courses, 3 lectures, 2 teachers)}: the student's favourites of that
        // tab (CollectionBean), newest first. Products and lectures are both kept with FavoriteType 1.
        routes.put("Student/AppStudentGetFavorite", request -> {
            String student = student(store, Routes.text(request, "StudentId"));
            int tab = Routes.number(request, "FavoriteType", 0);
            if (tab < 1 || tab > 3) {
                throw new BackendServer.ApiError("收藏类型不正确");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject favorite : favorites(store, student, tab)) {
                String objId = Routes.text(favorite, "FavoriteObjId");
                JsonObject row = new JsonObject();
                row.addProperty("FavoriteObjId", objId);
                if (tab == 2) {
                    JsonObject teacher = store.find("Teachers", "TechId", objId);
                    row.add("FavoriteObjName", teacher.get("TechName"));
                    row.add("TechTypeName", teacher.get("TechTypeName"));
                    row.add("Title", teacher.get("Title"));
                    row.add("TechImgStr", teacher.get("TeacherImgUrl"));
                } else {
                    JsonObject product = store.find("Products", "ProductId", objId);
                    row.addProperty("ProductId", objId);
                    row.add("FavoriteObjName", product.get("ProductName"));
                    row.add("ProductName", product.get("ProductName"));
                    row.add("ProductPrice", product.get("Price"));
                    row.add("FullImg", product.get("ImgFullPath"));
                    row.addProperty("TotalCnt", Routes.number(product, "orderCnt", 0));
                }
                row.add("CreateTime", favorite.get("CreateTime"));
                found.add(row);
            }
            found.sort(Comparator.comparing((JsonObject row) -> Routes.text(row, "CreateTime")).reversed());
            return Routes.page(found, request);
        });
        // {XueYuanId, FavoriteType (1 courses, 3 lectures, 2 teachers)}: removes all the student's favourites of that tab
        routes.put("Student/SemptyFavorite", request -> {
            String student = student(store, Routes.text(request, "XueYuanId"));
            List<JsonObject> gone = favorites(store, student, Routes.number(request, "FavoriteType", 0));
            if (gone.isEmpty()) {
                throw new BackendServer.ApiError("暂无收藏");
            }
            gone.forEach(store.table("Favorites")::remove);
            return new BackendServer.Reply("", "清空成功");
        });

        // {page, rows, XueYuanId, OutType ("4" activity, "5" coupon, "7" course, "6" update)}: the student's messages
        // of that kind (MyMsgBean, IsRead 2 = unread), newest first
        routes.put("Student/GetBroadcast", request -> {
            String student = student(store, Routes.text(request, "XueYuanId"));
            String outType = Routes.text(request, "OutType");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject message : rows(store, "Messages")) {
                if (student.equals(Routes.text(message, "XueYuanId")) && outType.equals(Routes.text(message, "OutType"))) {
                    found.add(message);
                }
            }
            found.sort(Comparator.comparing((JsonObject row) -> Routes.text(row, "CreateTime")).reversed());
            return Routes.page(found, request);
        });
        // {MsgId, XueYuanId}: marks the student's message read
        routes.put("Broadcast/UpdateXueYuanBroadcast", request -> {
            String student = student(store, Routes.text(request, "XueYuanId"));
            JsonObject message = store.find("Messages", "MsgId", Routes.text(request, "MsgId"));
            if (message == null || !student.equals(Routes.text(message, "XueYuanId"))) {
                throw new BackendServer.ApiError("消息不存在");
            }
            message.addProperty("IsRead", 1);
            return new BackendServer.Reply(null, "已读");
        });

        // {Id}: deletes the note (data null: the app parses it as a list)
        routes.put("Course/DeleteCourseStudyNote", request -> {
            JsonObject note = store.find("Notes", "Id", Routes.text(request, "Id"));
            if (note == null) {
                throw new BackendServer.ApiError("笔记不存在");
            }
            store.table("Notes").remove(note);
            return new BackendServer.Reply(null, "删除成功");
        });
    }

    /** Whether the order has the request's value of the field (any value when the request has none). */
    private static boolean matches(JsonObject request, JsonObject order, String field) {
        String wanted = Routes.text(request, field);
        return wanted.isEmpty() || wanted.equals(Routes.text(order, field));
    }

    /** The student's id; an unknown student is refused. */
    private static String student(Store store, String id) throws BackendServer.ApiError {
        if (id.isEmpty() || store.find("Students", "Id", id) == null) {
            throw new BackendServer.ApiError("请先登录");
        }
        return id;
    }

    /**
     * The student's Favorites rows shown in one tab: 1 products that are not lectures, 3 lectures (both kept with
     * FavoriteType 1), 2 teachers.
     */
    private static List<JsonObject> favorites(Store store, String student, int tab) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject favorite : rows(store, "Favorites")) {
            if (!student.equals(Routes.text(favorite, "StudentId"))) {
                continue;
            }
            String objId = Routes.text(favorite, "FavoriteObjId");
            int type = Routes.number(favorite, "FavoriteType", 0);
            if (tab == 2 ? type == 2 && store.find("Teachers", "TechId", objId) != null : type == 1) {
                JsonObject product = store.find("Products", "ProductId", objId);
                if (tab == 2 || product != null && (Routes.number(product, "IsLecture", 0) == 1) == (tab == 3)) {
                    found.add(favorite);
                }
            }
        }
        return found;
    }

    private static List<JsonObject> rows(Store store, String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement row : store.table(table)) {
            list.add(row.getAsJsonObject());
        }
        return list;
    }
}
