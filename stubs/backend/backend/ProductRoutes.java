// Stand-in for the backend's product detail: detail, catalogue, Q&A, share picture, coupon claim.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class ProductRoutes {
    private ProductRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
        // {StudentId?, ProductId, IsYst}: the product (course or lecture) with the student's IsBuy / IsFavorite and the
        // coupons still valid for it, each with IsGeted (claimed by the student)
        routes.put("Order/StudentGetProductDetail", request -> {
            String student = Routes.text(request, "StudentId");
            JsonObject product = product(store, Routes.text(request, "ProductId"));
            JsonObject detail = product.deepCopy();
            detail.remove("Subjects");
            if (!detail.has("ProductName")) {
                // a row of Lectures: named by Name
                detail.add("ProductName", detail.get("Name"));
                detail.addProperty("IsLecture", 1);
            }
            String id = Routes.text(product, "ProductId");
            detail.addProperty("IsBuy", bought(store, student, id) ? 1 : 0);
            detail.addProperty("IsFavorite", favorite(store, student, id, 1) ? 1 : 0);
            JsonArray coupons = new JsonArray();
            for (JsonObject coupon : coupons(store, id)) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"CouponId", "CouponName", "CouponPrice", "Description", "StartTime", "ExpireTime"}) {
                    item.add(key, coupon.get(key));
                }
                item.addProperty("IsGeted", claim(store, student, Routes.text(coupon, "CouponId")) != null ? 1 : 0);
                coupons.add(item);
            }
            detail.add("ProductCoupons", coupons);
            return detail;
        });

        // {StudentId?, ProductId}: the catalogue, data.rows.Subjects = subjects -> Catalogs -> Courses, each lesson's Speed
        // from the student's progress
        routes.put("Order/StudentGetCourseList", request -> {
            JsonObject product = product(store, Routes.text(request, "ProductId"));
            JsonObject rows = new JsonObject();
            JsonArray subjects = product.has("Subjects") ? product.getAsJsonArray("Subjects").deepCopy() : new JsonArray();
            LessonRoutes.fillSpeed(store, Routes.text(request, "StudentId"), Routes.text(product, "ProductId"), subjects);
            rows.add("Subjects", subjects);
            JsonObject data = new JsonObject();
            data.add("rows", rows);
            return data;
        });

        // {XueYuanId?, ProductId, SubjectDetailId?, CourseId?, page, rows}: questions of the product (of one lesson when
        // CourseId is sent), newest first, each with its replies (ChildList, oldest first; IsLike = the student follows
        // the replier)
        routes.put("Course/GetCourseQA", request -> {
            String student = Routes.text(request, "XueYuanId");
            String productId = Routes.text(request, "ProductId");
            String courseId = Routes.text(request, "CourseId");
            String subjectId = Routes.text(request, "SubjectDetailId");
            String productName = Routes.text(product(store, productId), "ProductName");
            List<JsonObject> questions = new ArrayList<>();
            for (JsonElement element : store.table("Comments")) {
                JsonObject row = element.getAsJsonObject();
                if (!row.has("QuestionId") && productId.equals(Routes.text(row, "ProductId"))
                        && (courseId.isEmpty() || courseId.equals(Routes.text(row, "CourseId")))
                        && (subjectId.isEmpty() || subjectId.equals(Routes.text(row, "SubjectDetailId")))) {
                    questions.add(row);
                }
            }
            questions.sort((a, b) -> Routes.text(b, "CreateDate").compareTo(Routes.text(a, "CreateDate")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject question : questions) {
                JsonObject item = question.deepCopy();
                item.addProperty("ProductName", productName);
                List<JsonObject> replies = new ArrayList<>();
                for (JsonElement element : store.table("Comments")) {
                    JsonObject row = element.getAsJsonObject();
                    if (Routes.text(question, "NodeId").equals(Routes.text(row, "QuestionId"))) {
                        JsonObject reply = row.deepCopy();
                        reply.addProperty("IsLike", favorite(store, student, Routes.text(row, "SenderId"), 2));
                        replies.add(reply);
                    }
                }
                replies.sort((a, b) -> Routes.text(a, "CreateDate").compareTo(Routes.text(b, "CreateDate")));
                JsonArray childList = new JsonArray();
                replies.forEach(childList::add);
                item.add("ChildList", childList);
                out.add(item);
            }
            return Routes.page(out, request);
        });

        // {CourseId?, SubjectDetailId?, SenderId, SenderName, NoteTxt, ProductId}: a new question
        routes.put("Course/AskCourseQuestion", request -> {
            JsonObject row = comment(store, request, "提问内容不能为空");
            store.table("Comments").add(row);
            return new BackendServer.Reply(null, "提问成功");
        });

        // {CourseId, SubjectDetailId, SenderId, SenderName, NoteTxt, ProductId, SenderHead, ReplyToNodeId, ReplyToName}:
        // a reply to a question or to a reply, kept under the question
        routes.put("Course/ReplyCourseQuestion", request -> {
            JsonObject target = store.find("Comments", "NodeId", Routes.text(request, "ReplyToNodeId"));
            if (target == null) {
                throw new BackendServer.ApiError("该评论不存在");
            }
            JsonObject row = comment(store, request, "回复内容不能为空");
            row.addProperty("QuestionId", target.has("QuestionId") ? Routes.text(target, "QuestionId") : Routes.text(target, "NodeId"));
            row.addProperty("ReplyToName", Routes.text(request, "ReplyToName"));
            row.addProperty("SenderHead", Routes.text(request, "SenderHead"));
            row.addProperty("IsTeacher", false);
            store.table("Comments").add(row);
            return new BackendServer.Reply(null, "回复成功");
        });

        // {XueYuanId, SubjectName, ProductId}: the product's share poster, made for the request, as an image URL
        routes.put("Common/AppShareImg", request -> {
            JsonObject product = product(store, Routes.text(request, "ProductId"));
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(poster(product));
        });

        // {CouponId, XueYuanId}: the student claims the coupon (once); it is kept in StudentCoupons with a code
        routes.put("Order/GetCouponCode", request -> {
            String student = Routes.text(request, "XueYuanId");
            if (store.find("Students", "Id", student) == null) {
                throw new BackendServer.ApiError("请先登录");
            }
            JsonObject coupon = store.find("Coupons", "CouponId", Routes.text(request, "CouponId"));
            if (coupon == null || !valid(coupon)) {
                throw new BackendServer.ApiError("该优惠券已失效");
            }
            if (claim(store, student, Routes.text(coupon, "CouponId")) != null) {
                throw new BackendServer.ApiError("您已经领取过该优惠券");
            }
            JsonObject row = coupon.deepCopy();
            row.addProperty("CouponCode", "CP" + student + Routes.text(coupon, "CouponId") + store.table("StudentCoupons").size());
            row.addProperty("StudentId", student);
            row.addProperty("StatusId", 1);
            row.addProperty("CreateTime", now());
            List<String> names = new ArrayList<>();
            for (JsonElement id : coupon.getAsJsonArray("ProductId")) {
                JsonObject product = store.find("Products", "ProductId", id.getAsString());
                if (product != null) {
                    names.add(Routes.text(product, "ProductName"));
                }
            }
            row.addProperty("ProductName", String.join("、", names));
            store.table("StudentCoupons").add(row);
            return new BackendServer.Reply(null, "领取成功");
        });
    }

    /** A course (Products) or lecture (Lectures) by id, or the "not found" error. */
    static JsonObject product(Store store, String productId) throws BackendServer.ApiError {
        JsonObject product = store.find("Products", "ProductId", productId);
        if (product == null) {
            product = store.find("Lectures", "ProductId", productId);
        }
        if (product == null) {
            throw new BackendServer.ApiError("该商品不存在");
        }
        return product;
    }

    /** Whether the student has a purchase (Purchases) of the product that has not expired. */
    static boolean bought(Store store, String student, String productId) {
        for (JsonElement element : store.table("Purchases")) {
            JsonObject row = element.getAsJsonObject();
            String expire = Routes.text(row, "ProductExpireTime");
            if (student.equals(Routes.text(row, "StudentId")) && productId.equals(Routes.text(row, "ProductId"))
                    && (expire.isEmpty() || LocalDateTime.parse(expire).isAfter(LocalDateTime.now()))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the student keeps the object among the favourites (Favorites) of that type. */
    private static boolean favorite(Store store, String student, String objId, int type) {
        for (JsonElement element : store.table("Favorites")) {
            JsonObject row = element.getAsJsonObject();
            if (student.equals(Routes.text(row, "StudentId")) && objId.equals(Routes.text(row, "FavoriteObjId"))
                    && Routes.number(row, "FavoriteType", 0) == type) {
                return true;
            }
        }
        return false;
    }

    /** The coupons (Coupons) that apply to the product and have not expired. */
    private static List<JsonObject> coupons(Store store, String productId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : store.table("Coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (valid(coupon) && coupon.getAsJsonArray("ProductId").contains(new JsonPrimitive(productId))) {
                list.add(coupon);
            }
        }
        return list;
    }

    private static boolean valid(JsonObject coupon) {
        return LocalDateTime.parse(Routes.text(coupon, "ExpireTime")).isAfter(LocalDateTime.now());
    }

    /** The student's claimed copy of a coupon, or null. */
    private static JsonObject claim(Store store, String student, String couponId) {
        for (JsonElement element : store.table("StudentCoupons")) {
            JsonObject row = element.getAsJsonObject();
            if (student.equals(Routes.text(row, "StudentId")) && couponId.equals(Routes.text(row, "CouponId"))) {
                return row;
            }
        }
        return null;
    }

    /** A question or reply row from the request: a known sender, some text, a known product. */
    private static JsonObject comment(Store store, JsonObject request, String emptyMessage) throws BackendServer.ApiError {
        String sender = Routes.text(request, "SenderId");
        if (store.find("Students", "Id", sender) == null) {
            throw new BackendServer.ApiError("请先登录");
        }
        String text = Routes.text(request, "NoteTxt").trim();
        if (text.isEmpty()) {
            throw new BackendServer.ApiError(emptyMessage);
        }
        JsonObject row = new JsonObject();
        int next = store.table("Comments").size() + 1;
        while (store.find("Comments", "NodeId", "N" + next) != null) {
            next++;
        }
        row.addProperty("NodeId", "N" + next);
        row.addProperty("ProductId", Routes.text(product(store, Routes.text(request, "ProductId")), "ProductId"));
        row.addProperty("CourseId", Routes.text(request, "CourseId"));
        row.addProperty("SubjectDetailId", Routes.text(request, "SubjectDetailId"));
        row.addProperty("SenderId", sender);
        row.addProperty("SenderName", Routes.text(request, "SenderName"));
        row.addProperty("NoteTxt", text);
        row.addProperty("CreateDate", now());
        return row;
    }

    /** A PNG poster: a coloured card per product with a white band below. */
    private static byte[] poster(JsonObject product) {
        BufferedImage image = new BufferedImage(300, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Routes.text(product, "ProductId").hashCode() & 0xffffff));
        g.fillRect(0, 0, 300, 360);
        g.setColor(Color.WHITE);
        g.fillRect(0, 360, 300, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }
}
