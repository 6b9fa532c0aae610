/*
 * Password reset screen. The user enters a phone number, a verification code and a new password,
 * and the presenter sends the code or submits the reset. Button states follow the text watchers.
 * The presenter can reach the get-code button through getCodeButton(). updateButtonStates changes
 * that button only while its label is the default get_phone_code text, so text set elsewhere keeps
 * typing from re-enabling it. On success, the activity stack is handed to MyApplication to unwind
 * toward PasswordLoginActivity.
 */
package com.pelralia.educationproject.mvp.others.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.pelralia.educationproject.MyApplication;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.login.contract.ResetPasswordContract;
import com.pelralia.educationproject.login.presenter.ResetPasswordPresenter;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.ClearEditText;
import com.yst.education.R;

/**
 * 密码重置
 */
public class ResetPasswordActivity extends BaseMvpActivity<ResetPasswordPresenter> implements ResetPasswordContract.ResetPasswordView {
    private ClearEditText phoneEdit;
    private ClearEditText codeEdit;
    private ClearEditText newPasswordEdit;
    private Button getCodeButton;
    private Button resetButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_reset_layout;
    }

    @Override
    protected ResetPasswordPresenter createPresenter() {
        return new ResetPasswordPresenter(this);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void initView() {
        initTitle(R.string.activity_title_reset_password);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        newPasswordEdit = findViewById(R.id.et_password);
        getCodeButton = (Button) findViewByIdAndClickListener(R.id.btn_code);
        resetButton = (Button) findViewByIdAndClickListener(R.id.btn_reset);
        findViewByIdAndClickListener(R.id.btn_pwd_status);
        // Both buttons start disabled because every field is empty until the watchers report
        // input.
        disableButtons();
        bindTextWatchers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pwd_status:
                v.setSelected(!v.isSelected());
                AppUtils.setPasswordVisible(newPasswordEdit, v.isSelected());
                break;
            case R.id.btn_code:
                // "2" is passed as the send-code type argument to the presenter.
                mPresenter.sendCode(true, phoneEdit.getTextString(), "2");
                break;
            case R.id.btn_reset:
                mPresenter.resetPassword(true, phoneEdit.getTextString(),
                        codeEdit.getTextString(), newPasswordEdit.getTextString());
                break;
            default:
                break;
        }
    }

    private void disableButtons() {
        resetButton.setEnabled(false);
        getCodeButton.setEnabled(false);
    }

    private void bindTextWatchers() {
        phoneEdit.setPhoneType(new ClearEditText.TextCallback() {
            @Override
            public void onCallBack(String text) {
                updateButtonStates();
            }
        });
        codeEdit.addTextCallback(new ClearEditText.TextCallback() {
            @Override
            public void onCallBack(String text) {
                updateButtonStates();
            }
        });
        newPasswordEdit.addTextCallback(new ClearEditText.TextCallback() {
            @Override
            public void onCallBack(String text) {
                updateButtonStates();
            }
        });
    }

    /**
     * Example: phone "13000000002", code "123456" and password "abc" enable reset. A 5-digit code
     * or a 2-character password disables it. The get-code button needs only a valid phone.
     */
    private void updateButtonStates() {
        boolean phoneValid = phoneEdit.getTextString().length() == 11
                && phoneEdit.getTextString().startsWith("1");
        boolean enabled = phoneValid
                && codeEdit.getTextString().length() == 6
                && newPasswordEdit.getTextString().length() >= 3;
        resetButton.setEnabled(enabled);
        // Compares the button's current label with the default string, so the button is enabled or
        // disabled only while it shows that label.
        if (getCodeButton.getText().toString().equals(getResourcesString(R.string.get_phone_code))) {
            getCodeButton.setEnabled(phoneValid);
        }
    }

    @Override
    public void onResetPasswordSuccess() {
        MyApplication.getInstance().finishActivitiesUntil(PasswordLoginActivity.class, false);
    }

    @Override
    public Button getCodeButton() {
        return getCodeButton;
    }
}
