/*
 * Finishes a social-platform login by attaching a phone number, SMS code and password to the
 * account JSON passed in the "data" extra. initView reads that JSON and its Type. The three text
 * fields drive updateButtonStates, which enables the get-code and bind buttons. The bind button
 * merges the fields into the JSON and hands it to LoginPresenter.loginByCode. On success loginType
 * is cleared; on any other exit onDestroy revokes the platform authorization that Type names.
 */
package com.pelralia.educationproject.mvp.others.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import common.log.core.Logger;

import com.pelralia.educationproject.MyApplication;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.login.contract.LoginContract;
import com.pelralia.educationproject.login.presenter.LoginPresenter;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.SpUtils;
import com.pelralia.educationproject.widget.ClearEditText;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yst.education.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.LoginView {

    private Button codeButton;
    private ClearEditText phoneEdit;
    private ClearEditText codeEdit;
    private ClearEditText passwordEdit;
    private Button bindButton;
    private String userJson;
    /**
     * Social login type read from the incoming JSON, where -1 means none. onDestroy revokes
     * authorization for this type, so onLoginSuccess resets it to keep the authorization after a
     * successful bind.
     */
    private int loginType = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone_layout;
    }

    @Override
    protected void initView() {
        initTitle(R.string.activity_title_bind_phone);
        phoneEdit = (ClearEditText) findViewById(R.id.et_phone);
        codeEdit = (ClearEditText) findViewById(R.id.et_code);
        passwordEdit = (ClearEditText) findViewById(R.id.et_password);
        codeButton = (Button) findViewByIdAndClickListener(R.id.btn_code);
        bindButton = (Button) findViewByIdAndClickListener(R.id.btn_reset);
        findViewByIdAndClickListener(R.id.btn_pwd_status);

        // JSON built by LoginActivity.loginWithThirdParty with OpenId, Nick, HeadImg and Type. It
        // is null when the extra is absent.
        userJson = getIntent().getStringExtra("data");
        loginType = readLoginType();

        // Both buttons start disabled; only the text callbacks below turn them on, once the fields
        // pass updateButtonStates.
        disableButtons();
        addTextWatchers();
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    private void disableButtons() {
        bindButton.setEnabled(false);
        codeButton.setEnabled(false);
    }

    private void addTextWatchers() {
        phoneEdit.setPhoneType(text -> updateButtonStates());
        codeEdit.addTextCallback(text -> updateButtonStates());
        passwordEdit.addTextCallback(text -> updateButtonStates());
    }

    private void updateButtonStates() {
        // A phone counts as valid when it has exactly 11 characters and starts with "1", e.g.
        // "13000000000"; the other characters are not checked.
        boolean validPhone = phoneEdit.getTextString().length() == 11 && phoneEdit.getTextString().startsWith("1");
        // Binding needs a valid phone, a 6-character code and a password of at least 3 characters;
        // e.g. code "12345" keeps the bind button disabled.
        boolean ready = validPhone
                && codeEdit.getTextString().length() == 6
                && passwordEdit.getTextString().length() >= 3;
        bindButton.setEnabled(ready);
        // The get-code button is switched only while it shows the get_phone_code label; with any
        // other label its enabled state is left as it is here.
        if (codeButton.getText().toString().equals(getResourcesString(R.string.get_phone_code))) {
            codeButton.setEnabled(validPhone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                // Requests a code for the typed phone; the button is clickable only after
                // updateButtonStates found the number valid.
                mPresenter.sendCode(true, phoneEdit.getTextString(), "2");
                break;
            case R.id.btn_pwd_status:
                // The eye button's selected flag holds the visibility state: each click flips it
                // and shows or masks the password to match.
                v.setSelected(!v.isSelected());
                AppUtils.setPasswordVisible(passwordEdit, v.isSelected());
                break;
            case R.id.btn_reset:
                submitBindPhone();
                break;
            default:
                break;
        }
    }

    private void submitBindPhone() {
        // Without the platform data there is nothing to bind, so the screen just closes; loginType
        // is then -1 and onDestroy revokes nothing.
        if (userJson == null) {
            finish();
            return;
        }
        try {
            // Adds Phone, Code and PassWord next to the platform fields. If the stored JSON cannot
            // be parsed, the error is only printed and the unchanged string is still sent below.
            JSONObject userData = new JSONObject(userJson);
            userData.put("Phone", phoneEdit.getTextString());
            userData.put("Code", codeEdit.getTextString());
            userData.put("PassWord", passwordEdit.getTextString());
            userJson = userData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPresenter.loginByCode(true, userJson);
    }

    private int readLoginType() {
        try {
            // LoginActivity sets Type to 3, 4 or 5 for WeChat, QQ or Sina. A missing key gives -1,
            // and any failure, including a null extra, falls through to the -1 below.
            return new JSONObject(userJson).optInt("Type", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public Button getCodeButton() {
        return codeButton;
    }

    @Override
    public void onLoginSuccess() {
        // Clearing the type stops onDestroy from revoking the platform authorization now that the
        // account is bound.
        loginType = -1;
        MyApplication.getInstance().finishAllActivities();
        // Saves the current time under key_last_login_time, as LoginActivity also does on its own
        // successful login.
        SpUtils.getDefault().putLong2("key_last_login_time", System.currentTimeMillis());
        gotoActivity(MainActivity.class);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * 删除第三方授权
     */
    private void deleteThirdPartyAuth(int loginType) {
        // DOUBAN serves only as a "no platform" marker: 3, 4 and 5 map to WeChat, QQ and Sina, and
        // any other value, e.g. -1, skips the revoke call below.
        SHARE_MEDIA shareMedia = SHARE_MEDIA.DOUBAN;
        if (loginType == 3) {
            shareMedia = SHARE_MEDIA.WEIXIN;
        } else if (loginType == 4) {
            shareMedia = SHARE_MEDIA.QQ;
        } else if (loginType == 5) {
            shareMedia = SHARE_MEDIA.SINA;
        }
        if (shareMedia != SHARE_MEDIA.DOUBAN) {
            // The listener only logs each outcome; nothing else in this screen depends on whether
            // the revoke succeeds.
            UMShareAPI.get(this).deleteOauth(this,
                    shareMedia,
                    new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            Logger.d("share_media=onStart==" + share_media.toString());
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                            Logger.d("share_media===" + share_media.toString());
                            if (map != null) {
                                Logger.d("share_media===" + map.toString());
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                            Logger.d("share_media=onError==" + share_media.toString());
                            Logger.d("share_media=onError==" + throwable.toString());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {
                            Logger.d("share_media=onCancel==" + share_media.toString());
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every exit except a successful bind revokes the platform authorization here; e.g.
        // pressing back after a WeChat login revokes WEIXIN.
        deleteThirdPartyAuth(loginType);
    }
}
