/*
 * Backs a StudyProgressContract view in two ways. As a BaseRefreshPresenter it supplies the
 * getCourseStudyNoteList request for list pages. loadProgress posts params to
 * deleteCourseStudyNote and, on success, hands the caller's progress value back to the view. A
 * failed call shows the server message as a toast.
 */
package com.pelralia.educationproject.presenter2;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.CommentBean;
import com.pelralia.educationproject.mvp.base.BaseRefreshPresenter;
import com.pelralia.educationproject.module.user.contract.StudyProgressContract;

import io.reactivex.Observable;

import java.util.List;
import common.log.core.Logger;

public class CommentPresenter extends BaseRefreshPresenter<StudyProgressContract.View2> implements StudyProgressContract.Presenter {

    public CommentPresenter(StudyProgressContract.View2 view) {
        super(view);
    }

    @Override
    public Observable<String> createObservable(int page, String params) {
        return getApi().getCourseStudyNoteList(getRequestBody(params));
    }

    @Override
    public void loadProgress(boolean showLoading, String params, final int progress) {
        // progress is captured as a final value so the success callback can pass it back
        // unchanged; the List<CommentBean> result is only logged and never reaches the view.
        addDisposable(getApi().deleteCourseStudyNote(getRequestBody(params)), BasePresenter.JsonType.DATA, new BaseObserver<List<CommentBean>>(getView(), showLoading) {
            @Override
            public void onSuccess(List<CommentBean> result) {
                Logger.d("onSuccess==" + result);
                if (isViewNull()) {
                    return;
                }
                getView().showProgress(progress);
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
