/*
 * Posts params to submitCourseStudyNote for a PasswordContract view; on success it dismisses the
 * view's dialog, and on error it shows the server message as a toast.
 */
package com.pelralia.educationproject.presenter2;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.module.user.contract.PasswordContract;
import common.log.core.Logger;

public class SubmitPresenter extends BasePresenter<PasswordContract.View2> implements PasswordContract.Presenter {

    public SubmitPresenter(PasswordContract.View2 view) {
        super(view);
    }

    @Override
    public void submitPassword(boolean showLoading, String params) {
        // Here the two-argument addDisposable is used with no JsonType, and the String result is
        // only logged before dismissDialog is called.
        addDisposable(getApi().submitCourseStudyNote(getRequestBody(params)), new BaseObserver<String>(getView(), showLoading) {
            @Override
            public void onSuccess(String result) {
                Logger.d("onSuccess==" + result);
                if (isViewNull()) {
                    return;
                }
                getView().dismissDialog();
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.d("onError==" + msg);
                if (isViewNull()) {
                    return;
                }
                getView().showToast(msg);
            }
        });
    }
}
