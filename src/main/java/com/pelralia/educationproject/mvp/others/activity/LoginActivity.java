/*
 * Runs the login screen: phone login with an SMS code, plus WeChat, Sina and QQ login through the
 * Umeng social SDK. Every login path first requires the agreement image to be selected. Code login
 * and platform login both go through ThirdPartyLoginPresenter.thirdPartyLogin, passing a JSON
 * payload and a type: 1 for code, 3 for WeChat, 4 for QQ, 5 for Sina. The view callbacks
 * onThirdPartyLoginSuccess and onPhoneBindRequired handle the outcome, and the second one passes
 * the stored platform JSON to BindPhoneActivity. The agreement links fetch HTML, which
 * onThirdPartyInfo opens in WebViewActivity.
 */
package com.pelralia.educationproject.mvp.others.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.pelralia.educationproject.MyApplication;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.login.contract.ThirdPartyLoginContract;
import com.pelralia.educationproject.login.presenter.ThirdPartyLoginPresenter;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.SpUtils;
import com.pelralia.educationproject.widget.ClearEditText;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yst.education.R;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseMvpActivity<ThirdPartyLoginPresenter> implements ThirdPartyLoginContract.ThirdPartyLoginView {

    private ClearEditText phoneEdit, codeEdit;
    private ImageView agreeCheck;
    private Button codeButton;
    private Button loginButton;
    private TextView agreementText;
    /**
     * The last platform login payload, kept so that onPhoneBindRequired can pass it on. It is
     * replaced on each platform login and stays null before the first one.
     */
    private String thirdLoginData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_layout;
    }

    @Override
    protected void initView() {

        // The second string labels the right title button; its tv_right click opens password login
        // in onClick.
        initTitle(R.string.activity_title_login, R.string.activity_title_password_login);

        phoneEdit = (ClearEditText) findViewById(R.id.et_phone);
        codeEdit = (ClearEditText) findViewById(R.id.et_code);
        agreementText = (TextView) findViewById(R.id.tv_tips);
        agreeCheck = (ImageView) findViewById(R.id.btn_select);
        codeButton = (Button) findViewByIdAndClickListener(R.id.btn_code);
        loginButton = (Button) findViewByIdAndClickListener(R.id.btn_login);
        findViewByIdAndClickListener(R.id.btn_wechat);
        findViewByIdAndClickListener(R.id.btn_sina);
        findViewByIdAndClickListener(R.id.btn_qq);
        findViewByIdAndClickListener(R.id.btn_select);

        // Both buttons start disabled, and only updateLoginButtons enables them as the fields
        // change.
        disableLoginButtons();
        setupAgreementText();
        bindTextWatchers();

        // In debug mode the phone field is pre-filled with a sample number of the accepted
        // 11-digit form.
        if (AppUtil.isDebugMode()) {
            phoneEdit.setText("13000000000");
        }
        // Hiding the platform row leaves code login and password login as the only ways in.
        if (AppUtil.isThirdLoginHidden()) {
            findViewById(R.id.ll_third_login).setVisibility(View.GONE);
        }
    }

    @Override
    protected ThirdPartyLoginPresenter createPresenter() {
        return new ThirdPartyLoginPresenter(this);
    }

    private void disableLoginButtons() {
        loginButton.setEnabled(false);
        codeButton.setEnabled(false);
    }

    private void bindTextWatchers() {
        phoneEdit.setPhoneType(text -> updateLoginButtons());
        codeEdit.addTextCallback(text -> updateLoginButtons());
    }

    private void updateLoginButtons() {
        // Uses the same phone rule as the bind screen, 11 characters starting with "1". Login also
        // needs a 6-character code, e.g. a 5-character code keeps login disabled.
        boolean validPhone = phoneEdit.getTextString().length() == 11 && phoneEdit.getTextString().startsWith("1");
        boolean ready = validPhone && codeEdit.getTextString().length() == 6;
        loginButton.setEnabled(ready);
        // The get-code button is switched only while it shows the get_phone_code label; with any
        // other label its state is left alone.
        if (codeButton.getText().toString().equals(getResourcesString(R.string.get_phone_code))) {
            codeButton.setEnabled(validPhone);
        }
    }

    private void setupAgreementText() {
        // A transparent highlight hides the background color normally drawn behind a pressed link.
        agreementText.setHighlightColor(getResourcesColor(R.color.transparent));
        String text = getResourcesString(R.string.login_tips);
        SpannableString spannableString = new SpannableString(text);
        // Each link covers the six characters of its bracketed title, located by indexOf.
        // login_tips must contain both exact titles: a missing one gives -1, and setSpan rejects a
        // negative start.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openAgreement(1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResourcesColor(R.color.themeColor));
            }
        }, text.indexOf("《用户协议》"), text.indexOf("《用户协议》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openAgreement(2);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResourcesColor(R.color.themeColor));
            }
        }, text.indexOf("《隐私协议》"), text.indexOf("《隐私协议》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the titles are colored
        // but do not respond.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 打开服务协议
     */
    private void openAgreement(int key) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("Key", key);
        // Sends {"Key":key,"IsHtml":"1"} with the same key passed alongside; onThirdPartyInfo then
        // picks the page title from type 1 or 2.
        paramsMap.put("IsHtml", "1");
        mPresenter.requestThirdPartyInfo(true, new Gson().toJson(paramsMap), key);
    }

    @Override
    public Button getCodeButton() {
        return codeButton;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the Umeng SDK as well, so that the platform
        // authorization started in thirdPartyLogin can report back through its listener.
        UMShareAPI.get(this)
                .onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                mPresenter.sendCode(true, phoneEdit.getTextString(), "2");
                break;
            case R.id.btn_wechat:
                // Each login entry checks the agreement image's selected flag first and stops with
                // a toast when it is clear; only sending a code skips this check.
                if (!agreeCheck.isSelected()) {
                    showToast("请阅读并同意《用户协议》和《隐私协议》!");
                    return;
                }
                // The type passed along is 3 for WeChat, 5 for Sina and 4 for QQ;
                // BindPhoneActivity maps the same numbers back to platforms when it revokes
                // authorization.
                thirdPartyLogin(SHARE_MEDIA.WEIXIN, 3);
                break;
            case R.id.btn_sina:
                if (!agreeCheck.isSelected()) {
                    showToast("请阅读并同意《用户协议》和《隐私协议》!");
                    return;
                }
                thirdPartyLogin(SHARE_MEDIA.SINA, 5);
                break;
            case R.id.btn_qq:
                if (!agreeCheck.isSelected()) {
                    showToast("请阅读并同意《用户协议》和《隐私协议》!");
                    return;
                }
                thirdPartyLogin(SHARE_MEDIA.QQ, 4);
                break;
            case R.id.btn_select:
                // The image's selected flag is the only record of agreement, and each tap flips
                // it.
                agreeCheck.setSelected(!agreeCheck.isSelected());
                break;
            case R.id.btn_login:
                if (!agreeCheck.isSelected()) {
                    showToast("请阅读并同意《用户协议》和《隐私协议》!");
                    return;
                }
                loginWithCode();
                break;
            case R.id.tv_right:
                gotoActivity(PasswordLoginActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 第三方登录
     */
    private void thirdPartyLogin(SHARE_MEDIA shareMedia, int loginType) {
        // Fetches the user's platform profile. Only onComplete continues the login; errors and
        // cancels are just logged, and the screen stays as it was.
        UMShareAPI.get(this)
                .getPlatformInfo(this,
                        shareMedia,
                        new UMAuthListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                Logger.d("onStart 授权开始");
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                Logger.d("onComplete 授权完成");
                                // Of the returned fields, only openid, name and iconurl are sent
                                // on; the rest are only logged.
                                String uid = map.get("uid");
                                String openId = map.get("openid");
                                String unionId = map.get("unionid");
                                String expiresIn = map.get("expires_in");
                                String name = map.get("name");
                                String gender = map.get("gender");
                                String iconUrl = map.get("iconurl");

                                Logger.d("openid: " + uid);
                                Logger.d("openid: " + openId);
                                Logger.d("unionid: " + unionId);
                                Logger.d("expires_in: " + expiresIn);
                                Logger.d("name: " + name);
                                Logger.d("gender: " + gender);
                                Logger.d("iconurl: " + iconUrl);
                                // loginType here is the value captured from the button that
                                // started this request.
                                loginWithThirdParty(openId, name, iconUrl, loginType);
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                Logger.d("onError 授权失败");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                Logger.d("onCancel 授权取消");
                            }
                        });
    }

    private void loginWithThirdParty(String openId, String name, String iconUrl, int type) {
        Map<String, Object> params = new HashMap<>();
        // The payload keys are OpenId, Nick, HeadImg and Type. BindPhoneActivity later reads Type
        // from this same JSON and adds Phone, Code and PassWord to it.
        params.put("OpenId", openId);
        params.put("Nick", name);
        params.put("HeadImg", iconUrl);
        params.put("Type", type);
        thirdLoginData = new Gson().toJson(params);
        Logger.d("loginThird=============" + thirdLoginData);
        mPresenter.thirdPartyLogin(true, thirdLoginData, type);
    }

    @Override
    public void onPhoneBindRequired() {
        // Hands over the last platform payload. If no platform login has run yet, the extra is
        // null and the bind screen closes on submit.
        Intent intent = new Intent(mContext, BindPhoneActivity.class);
        intent.putExtra("data", thirdLoginData);
        startActivity(intent);
    }

    @Override
    public void onThirdPartyLoginSuccess() {
        // Like password and bind login: the main screen the login was opened from goes too.
        MyApplication.getInstance().finishAllActivities();
        // Saves the current time under key_last_login_time, as the bind screen also does on
        // success.
        SpUtils.getDefault().putLong2("key_last_login_time", System.currentTimeMillis());
        gotoActivity(MainActivity.class, true);
    }

    private void loginWithCode() {
        Map<String, Object> params = new HashMap<>();
        // The code login payload holds Phone, code and type 1, and goes through the same presenter
        // call as platform logins with type 1.
        params.put("Phone", phoneEdit.getTextString());
        params.put("code", codeEdit.getTextString());
        params.put("type", 1);
        String json = new Gson().toJson(params);

        Logger.d("json========================" + json);

        mPresenter.thirdPartyLogin(true, json, 1);
    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the context.
        return this;
    }

    @Override
    public void onThirdPartyInfo(int type, String html) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        // Type 1 uses the activity_user_register title and type 2 uses activity_privacy_policy.
        // Any other type opens the page with no title extra, and the HTML always travels as
        // HtmlStr with isHtmlStr set to true.
        if (type == 1) {
            intent.putExtra("title", getResourcesString(R.string.activity_user_register));
        } else if (type == 2) {
            intent.putExtra("title", getResourcesString(R.string.activity_privacy_policy));
        }
        intent.putExtra("HtmlStr", html);
        intent.putExtra("isHtmlStr", true);
        startActivity(intent);
    }
}
