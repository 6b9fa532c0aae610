// Stand-in for the backend's account: SMS codes, login, register, password reset.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

final class AccountRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, Store store) {
        // {Phone, type}: makes a 6-digit code for the phone, keeps it in "SmsCodes" (one per phone) and logs it
        routes.put("Student/SendCode", request -> {
            String phone = Routes.text(request, "Phone");
            if (!phone.matches("1\\d{10}")) {
                throw new BackendServer.ApiError("手机号格式不正确");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            JsonObject sms = store.find("SmsCodes", "Phone", phone);
            if (sms == null) {
                sms = new JsonObject();
                sms.addProperty("Phone", phone);
                store.table("SmsCodes").add(sms);
            }
            sms.addProperty("Code", code);
            sms.addProperty("Type", Routes.text(request, "type"));
            System.out.println("[backend] 短信验证码 " + phone + ": " + code);
            return "验证码已发送";
        });
        // third party {OpenId, Nick, HeadImg, Type}; code {Phone, code, type:1}; password {Phone, type:2, PassWord, Md5}
        routes.put("Student/AppLogin", request -> {
            if (request.has("OpenId")) {
                JsonObject account = store.find("ThirdPartyAccounts", "OpenId", Routes.text(request, "OpenId"));
                if (account == null) {
                    throw new BackendServer.ApiError("5", "请先绑定手机号");
                }
                return user(store.find("Students", "Id", Routes.text(account, "StudentId")), Routes.number(request, "Type", 0));
            }
            String phone = Routes.text(request, "Phone");
            JsonObject student = store.find("Students", "Phone", phone);
            if ("2".equals(Routes.text(request, "type"))) {
                String password = Routes.text(request, "PassWord");
                if (!"true".equals(Routes.text(request, "Md5"))) {
                    password = md5(password);
                }
                if (student == null || !password.equals(Routes.text(student, "PassWord"))) {
                    throw new BackendServer.ApiError("手机号或密码错误");
                }
                return user(student, 2);
            }
            useCode(store, phone, Routes.text(request, "code"));
            if (student == null) {
                student = newStudent(store, phone, "", "", "");
            }
            return user(student, 1);
        });
        // bind a phone to a third-party sign-in: {OpenId, Nick, HeadImg, Type, Phone, Code, PassWord (plain)};
        // a new phone makes the student with that password, a known phone keeps its account and password
        routes.put("Student/AppRegisterStudent", request -> {
            String phone = Routes.text(request, "Phone");
            String openId = Routes.text(request, "OpenId");
            if (openId.isEmpty()) {
                throw new BackendServer.ApiError("第三方授权信息无效");
            }
            if (store.find("ThirdPartyAccounts", "OpenId", openId) != null) {
                throw new BackendServer.ApiError("该账号已绑定手机号");
            }
            useCode(store, phone, Routes.text(request, "Code"));
            JsonObject student = store.find("Students", "Phone", phone);
            if (student == null) {
                student = newStudent(store, phone, md5(Routes.text(request, "PassWord")),
                        Routes.text(request, "Nick"), Routes.text(request, "HeadImg"));
            }
            JsonObject account = new JsonObject();
            account.addProperty("OpenId", openId);
            account.addProperty("Type", Routes.text(request, "Type"));
            account.addProperty("StudentId", Routes.text(student, "Id"));
            store.table("ThirdPartyAccounts").add(account);
            return user(student, Routes.number(request, "Type", 0));
        });
        // {Phone, Code, NewPwd, Md5}: checks the code and sets the student's new password
        routes.put("Student/ModifyPwdByPhoneVerify", request -> {
            String phone = Routes.text(request, "Phone");
            JsonObject student = store.find("Students", "Phone", phone);
            if (student == null) {
                throw new BackendServer.ApiError("该手机号未注册");
            }
            useCode(store, phone, Routes.text(request, "Code"));
            String password = Routes.text(request, "NewPwd");
            student.addProperty("PassWord", "true".equals(Routes.text(request, "Md5")) ? password : md5(password));
            return "密码修改成功";
        });
    }

    /** Checks the phone's last SMS code; a code serves once. */
    private static void useCode(Store store, String phone, String code) throws BackendServer.ApiError {
        JsonObject sms = store.find("SmsCodes", "Phone", phone);
        if (sms == null || code.isEmpty() || !code.equals(Routes.text(sms, "Code"))) {
            throw new BackendServer.ApiError("验证码错误");
        }
        store.table("SmsCodes").remove(sms);
    }

    private static JsonObject newStudent(Store store, String phone, String password, String nick, String head) {
        int id = 1001;
        for (JsonElement row : store.table("Students")) {
            id = Math.max(id, Routes.number(row.getAsJsonObject(), "Id", 0) + 1);
        }
        JsonObject student = new JsonObject();
        student.addProperty("Id", String.valueOf(id));
        student.addProperty("Name", "");
        student.addProperty("Nick", nick.isEmpty() ? "学员" + phone.substring(phone.length() - 4) : nick);
        student.addProperty("Phone", phone);
        student.addProperty("PassWord", password);
        student.addProperty("HeadPortraitPath", head);
        student.addProperty("Balance", 0.0);
        student.add("OssConfig", MineRoutes.ossConfig());
        store.table("Students").add(student);
        return student;
    }

    /** The student as the app keeps it (UserBean), without the password, with how it logged in. */
    private static JsonObject user(JsonObject student, int loginType) throws BackendServer.ApiError {
        if (student == null) {
            throw new BackendServer.ApiError("用户不存在");
        }
        JsonObject user = student.deepCopy();
        user.remove("PassWord");
        user.addProperty("LoginType", loginType);
        return user;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
