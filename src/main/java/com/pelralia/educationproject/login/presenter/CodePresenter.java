/*
 * Sends an SMS verification code and runs a 61-second countdown on the view's code button, generic
 * over any code view so the login, reset and third-party presenters inherit it. sendCode starts
 * the timer and disables the button before the request goes out. The timer relabels the button
 * each second and, when done, restores its text and enables it. The request's outcome only decides
 * which toast is shown.
 */
package com.pelralia.educationproject.login.presenter;

import android.os.CountDownTimer;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.login.contract.CodeContract;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import common.log.core.Logger;

/**
 * 获取验证码
 */
public class CodePresenter<V extends CodeContract.CodeView> extends BasePresenter<V> implements CodeContract.SendCodeCallback {

    /**
     * 定时器
     */
    private CountDownTimer countDownTimer = new CountDownTimer(61000L, 1000L) {

        // Shows whole seconds left, truncated by integer division: with 59,400 ms left the button
        // reads 59.
        @Override
        public void onTick(long millisUntilFinished) {
            if(isViewNull()){
                return;
            }
            getView().getCodeButton().setText(String.format("%s", millisUntilFinished / 1000));

        }

        @Override
        public void onFinish() {
            if(isViewNull()){
                return;
            }
            // Restoring the label and re-enabling the button here means another code can be
            // requested only once the countdown has run out.
            getView().getCodeButton().setText(getView().getContext().getResources().getString(com.yst.education.R.string.get_phone_code));
            getView().getCodeButton().setEnabled(true);

        }
    };

    public CodePresenter(V view) {
        super(view);
    }

    @Override
    public void sendCode(boolean isLoading, String phone, String type) {
        // The map keys become the JSON field names; type is passed through as the caller's string.
        Map<String, Object> map = new HashMap<>();
        map.put("Phone", phone);
        map.put("type", type);
        //开启定时器
        countDownTimer.start();
        //当点击获取验证码时，按钮不可用
        getView().getCodeButton().setEnabled(false);
        Logger.d("map=====" + map.toString());

        // Gson turns the map into a JSON object with Phone and type fields before it is wrapped in
        // a request body.
        RequestBody requestBody = getRequestBody(new com.google.gson.Gson().toJson(map));

        addDisposable(getApi().sendCode(requestBody), new BaseObserver<String>(getView(), isLoading) {

            @Override
            public void onSuccess(String info) {
                Logger.d("onSuccess==" + info);
                if(isViewNull()){
                    return;
                }
                getView().showToast(com.yst.education.R.string.get_phone_code_success);
            }

            @Override
            public void onError(int code, String msg) {
                Logger.d("onError==" + msg);
                if(isViewNull()){
                    return;
                }
                // Only a toast changes here; the countdown started above keeps running whether the
                // request succeeds or fails.
                getView().showToast(com.yst.education.R.string.get_phone_code_fail);
            }
        });
    }
}
