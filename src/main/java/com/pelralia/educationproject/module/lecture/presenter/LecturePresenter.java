/*
 * Loads a famous-teacher lecture list for a refreshable list screen. loadLectures posts json as
 * the request body and passes JsonType.ROWS to addDisposable. The outcome goes to the view, with a
 * null list on failure.
 */
package com.pelralia.educationproject.module.lecture.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.LectureBean;
import com.pelralia.educationproject.module.lecture.contract.LectureContract;
import com.pelralia.educationproject.mvp.base.BaseRefreshPresenter;

import io.reactivex.Observable;

import java.util.List;
import common.log.core.Logger;

public class LecturePresenter extends BaseRefreshPresenter<LectureContract.View2> implements LectureContract.Presenter {

    public LecturePresenter(LectureContract.View2 view) {
        super(view);
    }

    @Override
    public Observable<String> createObservable(int page, String json) {
        return null;
    }

    @Override
    public void loadLectures(boolean showDialog, String json) {
        addDisposable(getApi().getFamousTeacherLectureList(getRequestBody(json)),
                BasePresenter.JsonType.ROWS,
                new BaseObserver<List<LectureBean>>(getView(),showDialog) {
                    @Override
                    public void onSuccess(List<LectureBean> data) {
                        Logger.d("onSuccess==" + data);
                        if (isViewNull()) return;
                        // The data is handed on as received, without the null-to-empty copy that
                        // CourseCategoryPresenter makes.
                        getView().showLectures(true, data);
                    }
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Logger.d("onError==" + errorMsg);
                        if (isViewNull()) return;
                        // After the toast the view still gets a failure callback,
                        // showLectures(false, null), so it must accept a null list.
                        getView().showToast(errorMsg);
                        getView().showLectures(false, null);
                    }
                });
    }
}
