/*
 * Fetches exercise statistics for a view: loadStatistics wraps the given JSON as the request body,
 * sends it through getPaperExercisesStatistics, and passes the decoded ExercisesStatisticsBean to
 * showStatistics, or the error message to showToast.
 */
package com.pelralia.educationproject.paper.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.ExercisesStatisticsBean;
import com.pelralia.educationproject.contract2.StatisticsContract;
import common.log.core.Logger;

/**
 * 练习统计
 *
 */

public class ExercisesStatisticsPresenter extends BasePresenter<StatisticsContract.View2> implements StatisticsContract.Callback2 {
    public ExercisesStatisticsPresenter(StatisticsContract.View2 view) {
        super(view);
    }

    @Override
    public void loadStatistics(boolean isLoading, String json) {
        // isLoading is handed to BaseObserver unchanged. Both callbacks log first, then return
        // without touching the view once isViewNull() reports true; on error nothing but the toast
        // reaches the view.
        addDisposable(getApi().getPaperExercisesStatistics(getRequestBody(json)), JsonType.DATA, new BaseObserver<ExercisesStatisticsBean>(getView(), isLoading) {
            @Override
            public void onSuccess(ExercisesStatisticsBean bean) {
                Logger.d("onSuccess==" + bean);
                if (isViewNull()) return;
                getView().showStatistics(bean);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
            }

        });
    }


}
