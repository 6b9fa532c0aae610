/*
 * Loads lecture data for a LectureListContract view with one getFamousTeacherLectureList request,
 * whose ROWS part is parsed into a list of LectureBean. It extends BasePresenter directly rather
 * than BaseRefreshPresenter, so no page number is involved.
 */
package com.pelralia.educationproject.presenter2;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.LectureBean;
import com.pelralia.educationproject.module.user.contract.LectureListContract;

import java.util.List;
import common.log.core.Logger;

public class LectureListPresenter extends BasePresenter<LectureListContract.View2> implements LectureListContract.Presenter {

    public LectureListPresenter(LectureListContract.View2 view) {
        super(view);
    }

    @Override
    public void loadLectures(boolean showLoading, String params) {
        addDisposable(getApi().getFamousTeacherLectureList(getRequestBody(params)), JsonType.ROWS, new BaseObserver<List<LectureBean>>(getView(), showLoading) {
            @Override
            public void onSuccess(List<LectureBean> result) {
                Logger.d("onSuccess==" + result);
                if (isViewNull()) {
                    return;
                }
                getView().showLectures(true, result);
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.d("onError==" + msg);
                if (isViewNull()) {
                    return;
                }
                getView().showToast(msg);
                // On error the view gets both a toast and showLectures(false, null), so the view's
                // showLectures must accept a null list when the flag is false.
                getView().showLectures(false, null);
            }
        });

    }
}
