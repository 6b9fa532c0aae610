/*
 * Fetches teacher information and shows it through a TeacherContract view. loadTeacher sends
 * paramStr to getTeacherInfo using the addDisposable overload without a JsonType, and the observer
 * receives a TeacherBean.
 */
package com.pelralia.educationproject.content.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.TeacherBean;
import com.pelralia.educationproject.content.contract.TeacherContract;
import common.log.core.Logger;

public class TeacherPresenter extends BasePresenter<TeacherContract.View2>
        implements TeacherContract.Presenter {
    public TeacherPresenter(TeacherContract.View2 view) {
        super(view);
    }

    @Override
    public void loadTeacher(boolean showLoading, String paramStr) {
        addDisposable(getApi().getTeacherInfo(getRequestBody(paramStr)),
                new BaseObserver<TeacherBean>(getView(),showLoading) {
                    @Override
                    public void onSuccess(TeacherBean s) {
                        Logger.d("onSuccess=="+s);
                        if (isViewNull()) return;
                        getView().showTeacher(s);
                    }

                    // showTeacher is not called on failure, so the view's only sign of an error is
                    // the toast with the server message.
                    @Override
                    public void onError(int status, String message) {
                        Logger.d("onError=="+message);
                        if (isViewNull()) return;
                        getView().showToast(message);
                    }
                }
        );
    }
}
