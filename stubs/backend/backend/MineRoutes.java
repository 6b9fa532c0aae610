// Stand-in for the backend's mine: student detail, profile updates, drop-downs, feedback, invoices.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class MineRoutes {
    /** The bucket of the object storage stand-in (BackendServer keeps PUT /<bucket>/<key> in "Objects"). */
    static final String BUCKET = "education";

    private MineRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
        // students get the storage settings with their login answer, as the app uploads avatars there
        for (JsonElement row : store.table("Students")) {
            if (!row.getAsJsonObject().has("OssConfig")) {
                row.getAsJsonObject().add("OssConfig", ossConfig());
            }
        }
        // {XueYuanId}: the profile (UserDetailBean), option ids shown by their names
        routes.put("Student/StudentGetDetail", request -> {
            JsonObject student = student(store, Routes.text(request, "XueYuanId"));
            JsonObject detail = new JsonObject();
            for (String field : new String[]{"Name", "Nick", "HeadPortraitPath", "Mood", "BirthDay", "EntryTime",
                    "Address", "CompanyName", "Industry"}) {
                detail.addProperty(field, Routes.text(student, field));
            }
            detail.addProperty("SexName", itemName(store, "Sexes", Routes.text(student, "Sex")));
            detail.addProperty("StudyYearName", itemName(store, "EducationLevels", Routes.text(student, "StudyYear")));
            return detail;
        });
        // body "": the options of the profile editor
        routes.put("Order/GetStudentDropDown", request -> {
            JsonObject lists = new JsonObject();
            lists.add("EducationList", store.table("EducationLevels"));
            lists.add("SexList", store.table("Sexes"));
            return lists;
        });
        // {XueYuanId, Name, Nick, Mood, CompanyName, EntryTime, BirthDay, Industry, Address, sex?, StudyYear?,
        // Phone, HeadPath?}: saves the profile; HeadPath is the key of an uploaded image
        routes.put("Student/UpdateStudentInfo", request -> {
            JsonObject student = student(store, Routes.text(request, "XueYuanId"));
            String sex = Routes.text(request, "sex");
            String studyYear = Routes.text(request, "StudyYear");
            if (!sex.isEmpty() && store.find("Sexes", "Id", sex) == null
                    || !studyYear.isEmpty() && store.find("EducationLevels", "Id", studyYear) == null) {
                throw new BackendServer.ApiError("选项不存在");
            }
            String birthDay = date(Routes.text(request, "BirthDay"));
            String entryTime = date(Routes.text(request, "EntryTime"));
            String head = request.has("HeadPath") ? imageUrl(store, Routes.text(request, "HeadPath")) : null;
            for (String field : new String[]{"Name", "Nick", "Mood", "CompanyName", "Industry", "Address"}) {
                student.addProperty(field, Routes.text(request, field));
            }
            student.addProperty("BirthDay", birthDay);
            student.addProperty("EntryTime", entryTime);
            if (!sex.isEmpty()) {
                student.addProperty("Sex", sex);
            }
            if (!studyYear.isEmpty()) {
                student.addProperty("StudyYear", studyYear);
            }
            if (head != null) {
                student.addProperty("HeadPortraitPath", head);
            }
            return "保存成功";
        });
        // {Phone, HeadPathList: [image keys], Remark}: keeps the feedback in "Feedbacks"
        routes.put("Student/AddFeedBackInfo", request -> {
            String remark = Routes.text(request, "Remark").trim();
            if (remark.isEmpty()) {
                throw new BackendServer.ApiError("请填写反馈内容");
            }
            JsonArray images = new JsonArray();
            if (request.has("HeadPathList")) {
                for (JsonElement key : request.getAsJsonArray("HeadPathList")) {
                    images.add(imageUrl(store, key.getAsString()));
                }
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("Id", String.valueOf(store.table("Feedbacks").size() + 1));
            feedback.addProperty("Phone", Routes.text(request, "Phone"));
            feedback.addProperty("Remark", remark);
            feedback.add("Images", images);
            feedback.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
            store.table("Feedbacks").add(feedback);
            return new BackendServer.Reply(feedback.get("Id").getAsString(), "提交成功,感谢您的反馈!");
        });
        // the InvoiceBean's fields: one application per order of the student, kept in "Invoices"
        routes.put("Invoice/AppApplyForInvoice", request -> {
            student(store, Routes.text(request, "XueYuanId"));
            String orderId = Routes.text(request, "OrderId");
            if (orderId.isEmpty()) {
                throw new BackendServer.ApiError("订单不存在");
            }
            if (store.find("Invoices", "OrderId", orderId) != null) {
                throw new BackendServer.ApiError("该订单已经申请发票");
            }
            JsonObject invoice = request.deepCopy();
            invoice.addProperty("StatusId", "1");
            store.table("Invoices").add(invoice);
            return new BackendServer.Reply(null, "申请成功");
        });
    }

    /** Where the app uploads (UserBean.OssConfig): the storage stand-in on this server, with short-lived tokens from its STS route. */
    static JsonObject ossConfig() {
        JsonObject config = new JsonObject();
        config.addProperty("OSS_END_POINT", "http://127.0.0.1:" + BackendServer.PORT);
        config.addProperty("OSS_PROXY_URL", "http://127.0.0.1:" + BackendServer.PORT + "/oss/sts");
        config.addProperty("OSS_BUCKET_NAME", BUCKET);
        return config;
    }

    private static JsonObject student(Store store, String id) throws BackendServer.ApiError {
        JsonObject student = id.isEmpty() ? null : store.find("Students", "Id", id);
        if (student == null) {
            throw new BackendServer.ApiError("学员不存在");
        }
        return student;
    }

    private static String itemName(Store store, String table, String id) {
        JsonObject item = id.isEmpty() ? null : store.find(table, "Id", id);
        return item == null ? "" : Routes.text(item, "ItemName");
    }

    /** "yyyy-MM-dd" (or a server time) as a server time; "" stays "". */
    private static String date(String text) throws BackendServer.ApiError {
        if (text.isEmpty()) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00").format(format.parse(text.length() > 10 ? text.substring(0, 10) : text));
        } catch (ParseException e) {
            throw new BackendServer.ApiError("日期格式不正确");
        }
    }

    /** The address of an uploaded image by its key. */
    private static String imageUrl(Store store, String key) throws BackendServer.ApiError {
        if (store.find("Objects", "Path", BUCKET + "/" + key) == null) {
            throw new BackendServer.ApiError("图片不存在,请重新上传");
        }
        return "http://127.0.0.1:" + BackendServer.PORT + "/" + BUCKET + "/" + key;
    }
}
