/*
 * Handles two teacher requests for one view. loadTeacherInfo sends data to getTeacherInfo and
 * passes the returned bean to showTeacher, while loadTeacher posts data to addStudentToFavorite
 * and ends in showEmpty. Both show errors as a toast and stop when isViewNull() is true.
 */
package com.pelralia.educationproject.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.TeacherBean;
import com.pelralia.educationproject.contract.TeacherContract;

import common.log.core.Logger;

public class TeacherDetailPresenterImpl extends BasePresenter<TeacherContract.TeacherView> implements TeacherContract.TeacherPresenter {

    public TeacherDetailPresenterImpl(TeacherContract.TeacherView view) {
        super(view);
    }

    /**
     * Sends data to addStudentToFavorite, the teacher's follow request. The response body is
     * ignored, and success only calls showEmpty().
     */
    @Override
    public void loadTeacher(boolean isShowDialog, String data) {
                // This is the same endpoint as CourseDetailPresenterImpl.submitAndReport, but
                // success is reported through showEmpty rather than through a typed result.
                addDisposable(getApi().addStudentToFavorite(getRequestBody(data)),new BaseObserver<Object>(getView(),isShowDialog) {
                    @Override
                    public void onError(int errorCode,String errorMsg) {
                        Logger.d("onError==" + errorMsg);
                        if (isViewNull()) return;
                        getView().showToast( errorMsg);
                    }

                    @Override
                    public void onSuccess(Object model) {
                        Logger.d("onSuccess==" + model);
                        if (isViewNull()) return;
                        getView().showEmpty();
                    }
                });
    }

    @Override
    public void loadTeacherInfo(boolean isShowDialog, String data) {
        // The body is built from data as in loadTeacher; the observer expects a TeacherBean, and
        // no JsonType argument is given to addDisposable.
        addDisposable(getApi().getTeacherInfo(getRequestBody(data)), new BaseObserver<TeacherBean>(getView(), isShowDialog) {
            @Override
            public void onError(int errorCode,String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                // A failure only produces a toast, and showTeacher is not called.
                getView().showToast(errorMsg);
            }

            @Override
            public void onSuccess(TeacherBean model) {
                Logger.d("onSuccess==" + model);
                if (isViewNull()) return;
                getView().showTeacher(model);
            }
        });
    }
}
