/*
 * Fetches a famous-teacher lecture list and hands it to a LectureContract view. The response is
 * read with JsonType.ROWS as a list of LectureBean. Success passes the list on unchanged, while
 * failure shows the server message and calls showLectures(false, null). Both callbacks log first
 * and stop when isViewNull() is true.
 */
package com.pelralia.educationproject.content.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.LectureBean;
import com.pelralia.educationproject.content.contract.LectureContract;

import java.util.List;
import common.log.core.Logger;

public class LecturePresenter extends BasePresenter<LectureContract.View2>
        implements LectureContract.Presenter {
    public LecturePresenter(LectureContract.View2 view) {
        super(view);
    }

    @Override
    public void loadLectures(boolean showLoading, String paramStr) {
        addDisposable(getApi().getFamousTeacherLectureList(getRequestBody(paramStr)),JsonType.ROWS,
                new BaseObserver<List<LectureBean>>(getView(),showLoading) {
                    @Override
                    public void onSuccess(List<LectureBean> s) {
                        Logger.d("onSuccess=="+s);
                        if (isViewNull()) return;
                        getView().showLectures(true, s);
                    }

                    @Override
                    public void onError(int status, String message) {
                        Logger.d("onError=="+message);
                        if (isViewNull()) return;
                        getView().showToast(message);
                        // The toast comes before showLectures(false, null), and the view must
                        // handle the null list.
                        getView().showLectures(false,null);
                    }
                }
        );
    }
}
