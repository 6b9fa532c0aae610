/*
 * Loads a user's paper submission records: loadPaperRecords posts the JSON to
 * getPaperSubmitHistory, decodes the response with JsonType.ROWS into a PaperRecordBean list and
 * hands it to showPaperRecords.
 */
package com.pelralia.educationproject.paper.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.PaperRecordBean;
import com.pelralia.educationproject.contract2.PaperRecordContract;

import java.util.List;
import common.log.core.Logger;

/**
 * 试卷记录
 *
 */

public class PaperRecordPresenter extends BasePresenter<PaperRecordContract.View2> implements PaperRecordContract.Callback2 {
    public PaperRecordPresenter(PaperRecordContract.View2 view) {
        super(view);
    }

    @Override
    public void loadPaperRecords(boolean isLoading, String json) {
        addDisposable(getApi().getPaperSubmitHistory(getRequestBody(json)), JsonType.ROWS, new BaseObserver<List<PaperRecordBean>>(getView(), isLoading) {
            @Override
            public void onSuccess(List<PaperRecordBean> bean) {
                Logger.d("onSuccess==" + bean);
                if (isViewNull()) return;
                getView().showPaperRecords(bean);
            }

            // Failures show the message and also call showPaperRecords(null), so the view's list
            // handler must accept null. When isViewNull() reports true, nothing reaches the view.
            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
                getView().showPaperRecords(null);
            }

        });
    }
}
