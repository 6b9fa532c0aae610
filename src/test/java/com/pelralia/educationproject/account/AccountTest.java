/*
 * Drives the account screens under Robolectric against the backend that AppTestSupport.prepare
 * returns. It checks results through toasts, started intents, AppUtil's session state and rows
 * read back from the backend store. Each test fills fields with type, taps with clickFor and moves
 * to the next screen with AppTestSupport.follow. clickFor resets the toast shadow and then waits
 * until the expected toast text appears. SMS codes and student rows are read straight from the
 * store's SmsCodes and Students tables, so a code can only be read after its send-code click has
 * produced the sent toast.
 */
package com.pelralia.educationproject.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.mvp.mine.activity.MyOrderListActivity;
import com.pelralia.educationproject.mvp.others.activity.BindPhoneActivity;
import com.pelralia.educationproject.mvp.others.activity.LoginActivity;
import com.pelralia.educationproject.mvp.others.activity.MainActivity;
import com.pelralia.educationproject.mvp.others.activity.PasswordLoginActivity;
import com.pelralia.educationproject.mvp.others.activity.ResetPasswordActivity;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yst.education.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** Account jobs: SMS-code, password and third-party login, password reset, agreements, login-guarded buttons. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Toast text expected when login is tapped before the btn_select box has been tapped.
     */
    private static final String AGREE_FIRST = "请阅读并同意《用户协议》和《隐私协议》!";
    /**
     * Replaced in every setUp; smsCode, student and the direct store lookups all read this
     * object's store.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.prepare();
    }

    @After
    public void tearDown() {
        // Runs after every test, so a canned third-party account set by one test is reset before
        // the next one starts.
        UMShareAPI.setTestAnswer(null);
    }

    @Test
    public void codeLoginFromTheMineTab() throws Exception {
        Activity main = AppTestSupport.startMain();
        Activity login = openLogin(main);
        // The send-code button starts disabled and is enabled only once a phone number has been
        // typed.
        Button code = login.findViewById(R.id.btn_code);
        assertFalse(code.isEnabled());
        type(login, R.id.et_phone, "13800000001");
        assertTrue(code.isEnabled());
        // After sending, the button is disabled and its text is only digits. Idling the main
        // looper for 61 seconds brings back the label and the enabled state.
        clickFor(code, "验证码已发送");
        assertFalse(code.isEnabled());
        assertTrue(code.getText().toString().matches("\\d+"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isEnabled());

        View loginButton = login.findViewById(R.id.btn_login);
        type(login, R.id.et_code, "000000");
        // Login refusals come in order: with no btn_select tap the agreement toast, then the
        // wrong-code toast for 000000 with no session, then success with the code read from the
        // store.
        clickFor(loginButton, AGREE_FIRST);
        login.findViewById(R.id.btn_select).performClick();
        clickFor(loginButton, "验证码错误");
        assertFalse(AppUtil.isLoggedIn());
        type(login, R.id.et_code, smsCode("13800000001"));
        clickFor(loginButton, "登录成功");

        // Code login gives user 1001 and login type 1, finishes both main and login, and starts a
        // fresh MainActivity.
        assertEquals("1001", AppUtil.getUserId());
        assertEquals(1, AppUtil.getCurrentUser().getLoginType());
        assertFalse(AppUtil.isLoginExpired());
        assertTrue(main.isFinishing() && login.isFinishing());
        assertTrue(AppTestSupport.follow(login) instanceof MainActivity);
    }

    @Test
    public void passwordLoginWithTheEyeToggle() throws Exception {
        Activity screen = openPasswordLogin();
        type(screen, R.id.et_phone, "13800000001");
        EditText password = type(screen, R.id.et_password, "654321");
        View eye = screen.findViewById(R.id.btn_pwd_status);
        // Each eye tap flips the transformation, visible first and then hidden again, so two taps
        // end masked.
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        screen.findViewById(R.id.btn_select).performClick();

        // 654321 is refused and 123456 accepted, the password whose MD5 the store holds for this
        // phone (see the bind test below).
        clickFor(screen.findViewById(R.id.btn_login), "手机号或密码错误");
        assertFalse(AppUtil.isLoggedIn());
        password.setText("123456");
        clickFor(screen.findViewById(R.id.btn_login), "登录成功");
        assertEquals("13800000001", AppUtil.getUserPhone());
        assertTrue(AppTestSupport.follow(screen) instanceof MainActivity);
    }

    @Test
    public void resetThePasswordBySmsCode() throws Exception {
        Activity passwordLogin = openPasswordLogin();
        passwordLogin.findViewById(R.id.btn_forget_password).performClick();
        Activity reset = AppTestSupport.follow(passwordLogin);
        assertTrue(reset instanceof ResetPasswordActivity);
        type(reset, R.id.et_phone, "13800000001");
        clickFor(reset.findViewById(R.id.btn_code), "验证码已发送");
        type(reset, R.id.et_code, smsCode("13800000001"));
        type(reset, R.id.et_password, "654321");
        clickFor(reset.findViewById(R.id.btn_reset), "密码重置成功");
        // Reset finishes only its own screen; the password login screen under it stays alive and
        // is reused below.
        assertTrue(reset.isFinishing());
        assertFalse(passwordLogin.isFinishing());
        // The store keeps the new password as the lowercase MD5 hex from AppUtils.md5LowerCase,
        // not the plain text.
        assertEquals(AppUtils.md5LowerCase("654321"), student("13800000001").get("PassWord").getAsString());

        type(passwordLogin, R.id.et_phone, "13800000001");
        EditText password = type(passwordLogin, R.id.et_password, "123456");
        passwordLogin.findViewById(R.id.btn_select).performClick();
        // After the reset the old 123456 is refused and the new 654321 logs in as 1001.
        clickFor(passwordLogin.findViewById(R.id.btn_login), "手机号或密码错误");
        password.setText("654321");
        clickFor(passwordLogin.findViewById(R.id.btn_login), "登录成功");
        assertEquals("1001", AppUtil.getUserId());
    }

    @Test
    public void thirdPartySignInBindsAPhone() throws Exception {
        Activity login = openLogin(AppTestSupport.startMain());
        login.findViewById(R.id.btn_select).performClick();
        login.findViewById(R.id.btn_wechat).performClick();
        AppTestSupport.idle();
        // With no UMShareAPI test answer set yet, the Weixin tap starts no activity.
        assertNull(shadowOf(login).peekNextStartedActivity());

        // Canned account that UMShareAPI returns from here on. No student is linked to openid
        // wx-openid-1, so the tap asks for a phone to be bound.
        Map<String, String> account = new HashMap<>();
        account.put("openid", "wx-openid-1");
        account.put("name", "微信同学");
        account.put("iconurl", "");
        UMShareAPI.setTestAnswer(account);
        // leaving the bind screen without binding revokes the authorisation
        ActivityController<BindPhoneActivity> left = bindScreen(login);
        assertTrue(UMShareAPI.get(login).isAuthorize(login, SHARE_MEDIA.WEIXIN));
        left.get().findViewById(R.id.btn_back).performClick();
        // The controller from Robolectric.buildActivity doesn't advance its lifecycle by itself,
        // so pause, stop and destroy are driven here before the authorisation is checked again.
        left.pause().stop().destroy();
        assertFalse(UMShareAPI.get(login).isAuthorize(login, SHARE_MEDIA.WEIXIN));

        // A second bind screen for the same openid completes binding. Phone 13900000003 gets a
        // student with the MD5 of abc123, its Nick from the third-party name, and login type 3.
        BindPhoneActivity bind = bindScreen(login).get();
        type(bind, R.id.et_phone, "13900000003");
        clickFor(bind.findViewById(R.id.btn_code), "验证码已发送");
        type(bind, R.id.et_code, smsCode("13900000003"));
        type(bind, R.id.et_password, "abc123");
        clickFor(bind.findViewById(R.id.btn_reset), "登录成功");
        assertTrue(AppTestSupport.follow(bind) instanceof MainActivity);
        JsonObject student = student("13900000003");
        assertEquals(AppUtils.md5LowerCase("abc123"), student.get("PassWord").getAsString());
        assertEquals("微信同学", student.get("Nick").getAsString());
        assertEquals(student.get("Id").getAsString(), AppUtil.getUserId());
        assertEquals(3, AppUtil.getCurrentUser().getLoginType());

        // the bound account now signs in at once
        AppUtil.logout();
        // After logout, a fresh login screen with the same canned answer signs in without binding,
        // because the openid now has a student.
        login = AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.btn_select).performClick();
        clickFor(login.findViewById(R.id.btn_wechat), "登录成功");
        assertEquals(student.get("Id").getAsString(), AppUtil.getUserId());
    }

    @Test
    public void agreementLinksOpenTheTexts() throws Exception {
        Activity login = openLogin(AppTestSupport.startMain());
        // openLink taps the span in tv_tips; the opened page is checked by its title view and the
        // HTML loaded into its WebView.
        Activity page = openLink(login, "《用户协议》");
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(html(page).contains("欢迎使用本学习应用"));

        // tv_right leads to the password login screen, whose tips carry the same links.
        login.findViewById(R.id.tv_right).performClick();
        page = openLink(AppTestSupport.follow(login), "《隐私协议》");
        assertEquals("隐私协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(html(page).contains("不会向第三方出售"));
    }

    @Test
    public void guardedButtonsSendGuestsToLogin() throws Exception {
        Activity main = mineTab(AppTestSupport.startMain());
        main.findViewById(R.id.btn_my_order).performClick();
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // start caused by the second tap.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.loginAs("1001");
        main.findViewById(R.id.btn_my_order).performClick();
        assertEquals(MyOrderListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A code serves once; a new phone typed digit by digit gets an account by code login. */
    @Test
    public void codeServesOnceAndANewPhoneGetsAnAccount() throws Exception {
        Activity login = AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        EditText phone = login.findViewById(R.id.et_phone);
        // Appending one digit at a time, the field groups the number 3-4-4 with spaces:
        // 13900000002 shows as 139 0000 0002.
        for (char digit : "13900000002".toCharArray()) {
            phone.append(String.valueOf(digit));
        }
        assertEquals("139 0000 0002", phone.getText().toString());
        clickFor(login.findViewById(R.id.btn_code), "验证码已发送");
        String code = smsCode("13900000002");
        type(login, R.id.et_code, code);
        login.findViewById(R.id.btn_select).performClick();
        clickFor(login.findViewById(R.id.btn_login), "登录成功");
        // 13900000002 had no student before; code login created one and the session takes its Id.
        assertEquals(student("13900000002").get("Id").getAsString(), AppUtil.getUserId());

        AppUtil.logout();
        login = AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.et_phone, "13900000002");
        // The same code, typed again after serving one login, is refused with the wrong-code
        // toast.
        type(login, R.id.et_code, code);
        login.findViewById(R.id.btn_select).performClick();
        clickFor(login.findViewById(R.id.btn_login), "验证码错误");
        assertFalse(AppUtil.isLoggedIn());
    }

    /** Binding a phone that has an account links the sign-in to it and keeps its password. */
    @Test
    public void bindingAKnownPhoneLinksItsAccount() throws Exception {
        // The bind screen is launched directly with the third-party data as a JSON data extra,
        // Type 4, without a sign-in tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("data", "{\"OpenId\":\"qq-openid-9\",\"Nick\":\"QQ同学\",\"HeadImg\":\"\",\"Type\":4}");
        Activity bind = AppTestSupport.launch(intent);
        type(bind, R.id.et_phone, "13800000001");
        clickFor(bind.findViewById(R.id.btn_code), "验证码已发送");
        type(bind, R.id.et_code, smsCode("13800000001"));
        type(bind, R.id.et_password, "other");
        // Phone 13800000001 already belongs to 1001, so binding logs in as 1001 with login type 4.
        // The typed password "other" is not stored; the MD5 of 123456 stays. A ThirdPartyAccounts
        // row links the openid to 1001.
        clickFor(bind.findViewById(R.id.btn_reset), "登录成功");
        assertEquals("1001", AppUtil.getUserId());
        assertEquals(4, AppUtil.getCurrentUser().getLoginType());
        assertEquals(AppUtils.md5LowerCase("123456"), student("13800000001").get("PassWord").getAsString());
        assertEquals("1001", backend.store().find("ThirdPartyAccounts", "OpenId", "qq-openid-9").get("StudentId").getAsString());
    }

    /**
     * Selects the tab at index 4 of main's TabLayout and idles the looper so its fragment's views
     * exist before lookup.
     */
    private static Activity mineTab(Activity main) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(4).select();
        AppTestSupport.idle();
        return main;
    }

    /**
     * From tab 4 taps btn_to_login and returns the started screen, asserting it is a
     * LoginActivity.
     */
    private static Activity openLogin(Activity main) throws Exception {
        mineTab(main).findViewById(R.id.btn_to_login).performClick();
        Activity login = AppTestSupport.follow(main);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    /**
     * Starts a new main activity each call, goes to login, then through tv_right to
     * PasswordLoginActivity.
     */
    private static Activity openPasswordLogin() throws Exception {
        Activity login = openLogin(AppTestSupport.startMain());
        login.findViewById(R.id.tv_right).performClick();
        Activity screen = AppTestSupport.follow(login);
        assertTrue(screen instanceof PasswordLoginActivity);
        return screen;
    }

    /** Taps Wechat on the login screen and builds the bind screen it opens for an unknown account. */
    private static ActivityController<BindPhoneActivity> bindScreen(Activity login) {
        // Expects the bind-first toast. setup runs create, start and resume on the started intent,
        // and the caller owns every later lifecycle step.
        clickFor(login.findViewById(R.id.btn_wechat), "请先绑定手机号");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<BindPhoneActivity> controller = Robolectric.buildActivity(BindPhoneActivity.class, next).setup();
        AppTestSupport.idle();
        return controller;
    }

    /** Taps the link with this label in the screen's tips and follows the page it opens. */
    private static Activity openLink(Activity screen, String label) throws Exception {
        TextView tips = screen.findViewById(R.id.tv_tips);
        Spanned text = (Spanned) tips.getText();
        // Clicks only the span that starts at the label's first index in the text; a label not in
        // the text gives -1, and no span is clicked.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.getSpanStart(span) == text.toString().indexOf(label)) {
                span.onClick(tips);
            }
        }
        // The page may start after an asynchronous step, so the helper waits until an activity is
        // started before following it.
        AppTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return AppTestSupport.follow(screen);
    }

    private static String html(Activity page) {
        // Returns the HTML last passed to loadDataWithBaseURL on the page's WebView, found by the
        // webView id from com.umeng.R.
        return shadowOf((WebView) page.findViewById(com.umeng.R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    private static EditText type(Activity screen, int id, String text) {
        // Returns the field so callers can change its text again later with setText.
        EditText edit = screen.findViewById(id);
        edit.setText(text);
        return edit;
    }

    /** Clicks the view and waits for the toast that the click (or the answer it brings) shows. */
    private static void clickFor(View view, String toast) {
        // The reset keeps an earlier toast with the same text from ending the wait before this
        // click's toast arrives.
        ShadowToast.reset();
        view.performClick();
        AppTestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The SMS code the backend stand-in made for the phone. */
    private String smsCode(String phone) {
        // Reads the Code column of the phone's SmsCodes row, which only exists after a send-code
        // request for that phone.
        return backend.store().find("SmsCodes", "Phone", phone).get("Code").getAsString();
    }

    private JsonObject student(String phone) {
        // The phone's Students row; tests read its Id, PassWord and Nick columns.
        return backend.store().find("Students", "Phone", phone);
    }
}
