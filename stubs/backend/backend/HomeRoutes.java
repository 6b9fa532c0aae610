// Stand-in for the backend's home tab: adverts, navigator, articles, topics, hot lectures, teachers, solutions, unread counts, device token.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
        // {AdvClient}: the shown adverts of one client (5 home, 6 lecture tab)
        routes.put("Advert/GetAllAdvertList", request -> {
            String client = Routes.text(request, "AdvClient");
            JsonArray out = new JsonArray();
            for (JsonObject advert : rows(store, "Adverts")) {
                if (advert.get("AdvClient").getAsString().equals(client) && advert.get("StatusId").getAsInt() == 1) {
                    out.add(advert);
                }
            }
            return out;
        });
        // the home tab's hot categories
        routes.put("Order/AppGetNavigatorData", request -> store.table("Navigators"));

        // {page, rows, ArticleTypeId?, sort?, order?}: newest first unless asked otherwise
        routes.put("Article/GetArticleList", request -> {
            String typeId = Routes.text(request, "ArticleTypeId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject article : rows(store, "Articles")) {
                if (typeId.isEmpty() || article.get("ArticleTypeId").getAsString().equals(typeId)) {
                    list.add(article);
                }
            }
            String sort = Routes.text(request, "sort").isEmpty() ? "CreateDate" : Routes.text(request, "sort");
            boolean asc = Routes.text(request, "order").equalsIgnoreCase("asc");
            list.sort((a, b) -> (asc ? 1 : -1) * a.get(sort).getAsString().compareTo(b.get(sort).getAsString()));
            return Routes.page(list, request);
        });
        // ?keyValue=<ArticleId>: {"article": ArticleBean}
        routes.put("Article/GetArticle", request -> {
            JsonObject article = store.find("Articles", "ArticleId", Routes.text(request, "keyValue"));
            if (article == null) {
                throw new BackendServer.ApiError("文章不存在");
            }
            JsonObject data = new JsonObject();
            data.add("article", article);
            return data;
        });
        // the article categories: [{Id, ItemName}]
        routes.put("Article/GetArticleTypeComboboxDto", request -> store.table("ArticleTypes"));

        // {page, rows}: the topics, each with its products (TopicDetailBean), as a plain list
        routes.put("Topic/AppGetTopicList", request -> {
            JsonArray out = new JsonArray();
            for (JsonElement row : Routes.page(store.table("Topics"), request).getAsJsonArray("rows")) {
                JsonObject topic = row.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("TopicId", topic.get("TopicId"));
                item.add("Title", topic.get("Title"));
                item.add("ImgUrlOss", topic.get("ImgUrlOss"));
                JsonArray products = new JsonArray();
                for (JsonObject product : topicProducts(store, topic)) {
                    JsonObject detail = new JsonObject();
                    detail.add("ProductId", product.get("ProductId"));
                    detail.add("Name", product.get("Name"));
                    detail.add("ProductImgOss", product.get("ImgFullPath"));
                    detail.add("Price", product.get("Price"));
                    detail.add("StudySum", product.get("orderCnt"));
                    products.add(detail);
                }
                item.add("ProductList", products);
                out.add(item);
            }
            return out;
        });
        // {StudentId, TopicId, IsTrans}: TopicInfoBean {Title, Describe, ProductList}
        routes.put("Topic/GetTopicInfo", request -> {
            JsonObject topic = store.find("Topics", "TopicId", Routes.text(request, "TopicId"));
            if (topic == null) {
                throw new BackendServer.ApiError("专题不存在");
            }
            JsonObject info = new JsonObject();
            info.add("Title", topic.get("Title"));
            info.add("Describe", topic.get("Describe"));
            JsonArray products = new JsonArray();
            for (JsonObject product : topicProducts(store, topic)) {
                JsonObject item = new JsonObject();
                item.add("Id", product.get("ProductId"));
                item.add("Name", product.get("Name"));
                item.add("ProductImgUrl", product.get("ImgFullPath"));
                item.add("TechName", product.get("TeacherName"));
                item.add("Title", product.get("Title"));
                item.add("Price", product.get("Price"));
                item.add("SellCount", product.get("orderCnt"));
                products.add(item);
            }
            info.add("ProductList", products);
            return info;
        });

        // {rows, page}: a page of the hot lectures (LectureBean) for the home tab; empty body: the hot lectures
        // grouped by project for the lecture tab [{ProjectName, ProjectCode, FamousTeacherList: {rows, total}}].
        // Lectures are the Products rows with IsLecture 1.
        routes.put("Product/GetHotTeacherLectureList", request -> {
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject product : rows(store, "Products")) {
                if (Routes.number(product, "IsLecture", 0) == 1 && Routes.number(product, "IsHot", 0) == 1) {
                    hot.add(product);
                }
            }
            if (request.has("rows")) {
                return Routes.page(hot, request);
            }
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject lecture : hot) {
                JsonObject group = groups.computeIfAbsent(Routes.text(lecture, "ProjectId"), code -> {
                    JsonObject row = new JsonObject();
                    row.addProperty("ProjectCode", code);
                    row.add("ProjectName", lecture.get("ProjectName"));
                    JsonObject list = new JsonObject();
                    list.add("rows", new JsonArray());
                    list.addProperty("total", 0);
                    row.add("FamousTeacherList", list);
                    return row;
                });
                JsonObject list = group.getAsJsonObject("FamousTeacherList");
                list.getAsJsonArray("rows").add(lecture);
                list.addProperty("total", list.getAsJsonArray("rows").size());
            }
            JsonArray out = new JsonArray();
            groups.values().forEach(out::add);
            return out;
        });

        // {page, rows, XueYuanId?, TeacherName?}: TeacherBean rows, IsFavorite for the student
        routes.put("Teacher/GetTeacherList", request -> {
            String name = Routes.text(request, "TeacherName");
            String student = Routes.text(request, "XueYuanId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject teacher : rows(store, "Teachers")) {
                if (teacher.get("TechName").getAsString().contains(name)) {
                    JsonObject copy = teacher.deepCopy();
                    copy.addProperty("IsFavorite", favorite(store, student, teacher.get("TechId").getAsString(), 2) != null);
                    list.add(copy);
                }
            }
            return Routes.page(list, request);
        });

        // {page, rows, IsNominate?, SignInType, XueYuanId?}: SolutionBean rows (IsNominate "1": the home picks)
        routes.put("Solution/GetSolutionList", request -> {
            String nominate = Routes.text(request, "IsNominate");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject solution : rows(store, "Solutions")) {
                if (nominate.isEmpty() || solution.get("IsNominate").getAsString().equals(nominate)) {
                    list.add(solution);
                }
            }
            return Routes.page(list, request);
        });
        // {IsTrans, SolutionId}: one SolutionBean
        routes.put("Solution/GetSolutionInfo", request -> {
            JsonObject solution = store.find("Solutions", "SolutionId", Routes.text(request, "SolutionId"));
            if (solution == null) {
                throw new BackendServer.ApiError("解决方案不存在");
            }
            return solution;
        });
        // {Name, Phone, Email, Remark, SolutionId}: keeps the enrolment in SolutionEnrollments
        routes.put("Solution/AddSolutionStudentProject", request -> {
            String solutionId = Routes.text(request, "SolutionId");
            String phone = Routes.text(request, "Phone").replace(" ", "");
            if (store.find("Solutions", "SolutionId", solutionId) == null) {
                throw new BackendServer.ApiError("解决方案不存在");
            }
            if (Routes.text(request, "Name").trim().isEmpty()) {
                throw new BackendServer.ApiError("请输入姓名");
            }
            if (!phone.matches("1\\d{10}")) {
                throw new BackendServer.ApiError("手机号码格式不正确");
            }
            for (JsonObject enrollment : rows(store, "SolutionEnrollments")) {
                if (enrollment.get("SolutionId").getAsString().equals(solutionId)
                        && enrollment.get("Phone").getAsString().equals(phone)) {
                    throw new BackendServer.ApiError("该手机号已报名此方案");
                }
            }
            JsonObject enrollment = new JsonObject();
            enrollment.addProperty("SolutionId", solutionId);
            enrollment.addProperty("Name", Routes.text(request, "Name").trim());
            enrollment.addProperty("Phone", phone);
            enrollment.addProperty("Email", Routes.text(request, "Email"));
            enrollment.addProperty("Remark", Routes.text(request, "Remark"));
            enrollment.addProperty("CreateTime", now());
            store.table("SolutionEnrollments").add(enrollment);
            return new BackendServer.Reply("", "报名成功，我们会尽快与您联系");
        });

        // {Type, VersionType, ThirdKey, XueYuanId}: the student's push device token (one per Type)
        routes.put("Student/AddThirdKey", request -> {
            String student = Routes.text(request, "XueYuanId");
            String key = Routes.text(request, "ThirdKey");
            if (store.find("Students", "Id", student) == null) {
                throw new BackendServer.ApiError("用户不存在");
            }
            if (key.isEmpty()) {
                throw new BackendServer.ApiError("设备标识不能为空");
            }
            JsonArray tokens = store.table("DeviceTokens");
            for (int i = tokens.size() - 1; i >= 0; i--) {
                JsonObject token = tokens.get(i).getAsJsonObject();
                if (token.get("XueYuanId").getAsString().equals(student)
                        && token.get("Type").getAsString().equals(Routes.text(request, "Type"))) {
                    tokens.remove(i);
                }
            }
            JsonObject token = new JsonObject();
            token.addProperty("XueYuanId", student);
            token.addProperty("Type", Routes.text(request, "Type"));
            token.addProperty("VersionType", Routes.text(request, "VersionType"));
            token.addProperty("ThirdKey", key);
            tokens.add(token);
            return "";
        });
        // {IsRead?, XueYuanId}: the student's message counts by kind (IsRead 2 = unread only)
        routes.put("Student/AppGetBroadcastTopSum", request -> {
            String student = Routes.text(request, "XueYuanId");
            String isRead = Routes.text(request, "IsRead");
            if (store.find("Students", "Id", student) == null) {
                throw new BackendServer.ApiError("用户不存在");
            }
            String[][] kinds = {{"4", "APPActivity"}, {"5", "APPCoupon"}, {"7", "APPCourse"}, {"6", "APPEdition"}};
            JsonObject sums = new JsonObject();
            for (String[] kind : kinds) {
                int count = 0;
                for (JsonObject message : rows(store, "Messages")) {
                    if (message.get("XueYuanId").getAsString().equals(student)
                            && message.get("OutType").getAsString().equals(kind[0])
                            && (isRead.isEmpty() || message.get("IsRead").getAsString().equals(isRead))) {
                        count++;
                    }
                }
                sums.addProperty(kind[1], count);
            }
            return sums;
        });

        // {StudentId, FavoriteObjId, FavoriteType (1 product or lecture, 2 teacher or user)}: toggles the row in Favorites;
        // data 1 = now a favourite, 0 = removed
        routes.put("Student/StudentAddToFavorite", request -> {
            String student = Routes.text(request, "StudentId");
            String objId = Routes.text(request, "FavoriteObjId");
            int type = Routes.number(request, "FavoriteType", 0);
            if (store.find("Students", "Id", student) == null) {
                throw new BackendServer.ApiError("请先登录");
            }
            boolean known = type == 1 ? store.find("Products", "ProductId", objId) != null
                    : type == 2 && (store.find("Teachers", "TechId", objId) != null
                    || store.find("Students", "Id", objId) != null);
            if (!known) {
                throw new BackendServer.ApiError("收藏对象不存在");
            }
            JsonObject existing = favorite(store, student, objId, type);
            if (existing != null) {
                store.table("Favorites").remove(existing);
                return new BackendServer.Reply(0, "取消收藏成功");
            }
            JsonObject row = new JsonObject();
            row.addProperty("StudentId", student);
            row.addProperty("FavoriteObjId", objId);
            row.addProperty("FavoriteType", type);
            row.addProperty("CreateTime", now());
            store.table("Favorites").add(row);
            return new BackendServer.Reply(1, "收藏成功");
        });
    }

    /** The student's favourite row of that object and type, or null. */
    static JsonObject favorite(Store store, String student, String objId, int type) {
        for (JsonObject row : rows(store, "Favorites")) {
            if (row.get("StudentId").getAsString().equals(student) && row.get("FavoriteObjId").getAsString().equals(objId)
                    && row.get("FavoriteType").getAsInt() == type) {
                return row;
            }
        }
        return null;
    }

    /** The Products rows a topic lists (its ProductIds), in that order. */
    private static List<JsonObject> topicProducts(Store store, JsonObject topic) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : topic.getAsJsonArray("ProductIds")) {
            JsonObject product = store.find("Products", "ProductId", id.getAsString());
            if (product != null) {
                list.add(product);
            }
        }
        return list;
    }

    private static List<JsonObject> rows(Store store, String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement row : store.table(table)) {
            list.add(row.getAsJsonObject());
        }
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
