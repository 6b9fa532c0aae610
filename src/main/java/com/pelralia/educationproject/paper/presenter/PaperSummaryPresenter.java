/*
 * Fetches the answer statistics of a paper: loadPaperSummary posts the JSON to
 * getPaperAnswerStatistics and passes the decoded PaperSummaryBean to showPaperSummary.
 */
package com.pelralia.educationproject.paper.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.PaperSummaryBean;
import com.pelralia.educationproject.contract2.PaperSummaryContract;
import common.log.core.Logger;

/**
 * 试卷结果汇总
 *
 */

public class PaperSummaryPresenter extends BasePresenter<PaperSummaryContract.View2> implements PaperSummaryContract.Callback2 {
    public PaperSummaryPresenter(PaperSummaryContract.View2 view) {
        super(view);
    }

    @Override
    public void loadPaperSummary(boolean isLoading, String json) {
        addDisposable(getApi().getPaperAnswerStatistics(getRequestBody(json)), JsonType.DATA, new BaseObserver<PaperSummaryBean>(getView(), isLoading) {
            @Override
            public void onSuccess(PaperSummaryBean bean) {
                Logger.d("onSuccess==" + bean);
                if (isViewNull()) return;
                getView().showPaperSummary(bean);
            }

            // Unlike the list presenters, an error here only shows the toast. showPaperSummary is
            // not called, so the view keeps whatever it last displayed.
            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
            }

        });
    }
}
