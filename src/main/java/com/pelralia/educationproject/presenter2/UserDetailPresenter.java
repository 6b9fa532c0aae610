/*
 * Loads student details through getStudentDetail for a UserInfoContract view, parses the DATA part
 * of the response into a UserDetailBean and passes it to showUserInfo.
 */
package com.pelralia.educationproject.presenter2;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.UserDetailBean;
import com.pelralia.educationproject.module.user.contract.UserInfoContract;
import common.log.core.Logger;

public class UserDetailPresenter extends BasePresenter<UserInfoContract.View2> implements UserInfoContract.Presenter {

    public UserDetailPresenter(UserInfoContract.View2 view) {
        super(view);
    }

    @Override
    public void updateInfo(boolean showLoading, String params) {
        addDisposable(getApi().getStudentDetail(getRequestBody(params)), JsonType.DATA, new BaseObserver<UserDetailBean>(getView(), showLoading) {
            @Override
            public void onSuccess(UserDetailBean result) {
                // The bean is logged before the view check, so it is logged even when no view is
                // attached.
                Logger.d("onSuccess==" + result);
                if (isViewNull()) {
                    return;
                }
                getView().showUserInfo(result);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // On failure nothing is passed to showUserInfo; only a toast carries the server
                // message.
                Logger.d("onError==" + msg);
                if (isViewNull()) {
                    return;
                }
                getView().showToast(msg);
            }
        });

    }
}
