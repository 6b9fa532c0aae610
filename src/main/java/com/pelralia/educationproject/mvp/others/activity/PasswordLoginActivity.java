/*
 * Password login screen. The phone and password fields decide whether the login button is enabled,
 * and the agreement toggle must be selected before the presenter is asked to log in. Tapping a
 * linked agreement phrase asks the presenter for that agreement's HTML. The HTML returns through
 * onUserInfo and opens in WebViewActivity. On a successful login every activity is finished, the
 * login time is stored and MainActivity opens.
 */
package com.pelralia.educationproject.mvp.others.activity;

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

import com.google.gson.Gson;

import com.pelralia.educationproject.MyApplication;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.login.contract.PasswordLoginContract;
import com.pelralia.educationproject.login.presenter.PasswordLoginPresenter;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.SpUtils;
import com.pelralia.educationproject.widget.ClearEditText;
import com.yst.education.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码登录
 */
public class PasswordLoginActivity extends BaseMvpActivity<PasswordLoginPresenter> implements PasswordLoginContract.UserView {
    private ClearEditText phoneEdit;
    private ClearEditText passwordEdit;
    private Button loginButton;
    private TextView tipsText;
    /**
     * Its selected state is the agreement-accepted flag that onClick checks before a login
     * request.
     */
    private ImageView agreeCheck;


    /**
     * Key 1 is the user agreement and key 2 the privacy agreement. For key 1 the request body is a
     * JSON object with Key 1 and IsHtml "1". The key is passed along so onUserInfo can choose the
     * page title.
     */
    private void openAgreement(int key) {
        Map<String, Object> map = new HashMap<>();
        map.put("Key", key);
        map.put("IsHtml", "1");

        mPresenter.requestUserInfo(true, new Gson().toJson(map), key);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_login_layout;
    }

    @Override
    protected PasswordLoginPresenter createPresenter() {
        return new PasswordLoginPresenter(this);
    }


    private void bindTextWatchers() {
        // Both fields re-run updateLoginButton on every text change, so the button always reflects
        // the current input.
        phoneEdit.setPhoneType(new ClearEditText.TextCallback() {
            @Override
            public void onCallBack(String text) {
                updateLoginButton();
            }
        });
        passwordEdit.addTextCallback(new ClearEditText.TextCallback() {
            @Override
            public void onCallBack(String text) {
                updateLoginButton();
            }
        });
    }

    private void setupAgreementText() {
        // A transparent highlight stops a tapped link from drawing a coloured background.
        tipsText.setHighlightColor(getResourcesColor(R.color.transparent));
        String tips = getResourcesString(R.string.login_tips);
        SpannableString spannableString = new SpannableString(tips);

        ClickableSpan protocolClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openAgreement(1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The default link paint is kept and only its colour is replaced with the theme
                // colour.
                super.updateDrawState(ds);
                ds.setColor(PasswordLoginActivity.this.getResourcesColor(R.color.themeColor));
            }
        };
        // The span covers the 6 characters of 《用户协议》, brackets included. login_tips must contain
        // that phrase, otherwise indexOf returns -1 and setSpan throws.
        spannableString.setSpan(protocolClick, tips.indexOf("《用户协议》"), tips.indexOf("《用户协议》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openAgreement(2);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(PasswordLoginActivity.this.getResourcesColor(R.color.themeColor));
            }
        };
        // Same 6-character rule for 《隐私协议》, which opens key 2.
        spannableString.setSpan(privacyClick, tips.indexOf("《隐私协议》"), tips.indexOf("《隐私协议》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipsText.setText(spannableString);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void updateLoginButton() {
        // A valid phone has exactly 11 characters and starts with "1". For example, "13000000002"
        // passes and "23000000002" fails. The password needs at least 3 characters.
        boolean phoneValid = phoneEdit.getTextString().length() == 11
                && phoneEdit.getTextString().startsWith("1");
        boolean enabled = phoneValid && passwordEdit.getTextString().length() >= 3;
        loginButton.setEnabled(enabled);
    }

    @Override
    public void onLoginSuccess() {
        // All earlier activities are finished before MainActivity opens, so Back cannot return to
        // the login screen.
        MyApplication.getInstance().finishAllActivities();
        // Stored in milliseconds since the epoch under key_last_login_time.
        SpUtils.getDefault().putLong2("key_last_login_time", System.currentTimeMillis());
        gotoActivity(MainActivity.class);
    }

    @Override
    protected void initView() {
        initTitle(R.string.activity_title_password_login);
        phoneEdit = findViewById(R.id.et_phone);
        passwordEdit = findViewById(R.id.et_password);
        tipsText = findViewById(R.id.tv_tips);
        agreeCheck = (ImageView) findViewByIdAndClickListener(R.id.btn_select);
        loginButton = (Button) findViewByIdAndClickListener(R.id.btn_login);
        findViewByIdAndClickListener(R.id.btn_pwd_status);
        findViewByIdAndClickListener(R.id.btn_forget_password);

        // Runs before the watchers are bound, so the button starts disabled while both fields are
        // empty.
        updateLoginButton();
        bindTextWatchers();

        // Only in debug mode the fields are prefilled; the last value set in each field is what
        // remains.
        if (AppUtil.isDebugMode()) {
            phoneEdit.setText("13000000001");
            passwordEdit.setText("test_password_1");
            passwordEdit.setText("test_password_2");
            phoneEdit.setText("13000000002");
            passwordEdit.setText("test_password_3");
        }

        setupAgreementText();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select:
                agreeCheck.setSelected(!agreeCheck.isSelected());
                break;
            case R.id.btn_pwd_status:
                // The eye button's selected state doubles as the password-visible flag.
                v.setSelected(!v.isSelected());
                AppUtils.setPasswordVisible(passwordEdit, v.isSelected());
                break;
            case R.id.btn_login:
                // An enabled button is not enough: the login request is sent only after the
                // agreement toggle is selected.
                if (!agreeCheck.isSelected()) {
                    showToast("请阅读并同意《用户协议》和《隐私协议》!");
                    return;
                }
                mPresenter.loginByPassword(true, phoneEdit.getTextString(), passwordEdit.getTextString());
                break;
            case R.id.btn_forget_password:
                gotoActivity(ResetPasswordActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserInfo(int key, String htmlData) {
        Intent intent = new Intent(mContext, WebViewActivity.class);//跳转到内容页面
        if (key == 1) {
            intent.putExtra("title", getResourcesString(R.string.activity_user_register));
        } else if (key == 2) {
            intent.putExtra("title", getResourcesString(R.string.activity_privacy_policy));
        }
        intent.putExtra("HtmlStr", htmlData);
        intent.putExtra("isHtmlStr", true);//本地
        startActivity(intent);
    }
}
