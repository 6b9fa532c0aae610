/*
 * Loads the user's practice score history. loadPracticeScore sends the caller's param string as
 * the request body and gives the view either a parsed PracticeScoreBean or the server's error
 * message.
 */
package com.pelralia.educationproject.paper.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.PracticeScoreBean;
import com.pelralia.educationproject.contract2.PracticeScoreContract;
import common.log.core.Logger;

public class PracticeScorePresenter extends BasePresenter<PracticeScoreContract.View2>
        implements PracticeScoreContract.Callback2
{

    public PracticeScorePresenter(PracticeScoreContract.View2 rootView)
    {
        super(rootView);
    }

    @Override
    public void loadPracticeScore(boolean isShowLoading, String param)
    {
        // JsonType.ROWS selects how the base presenter parses the reply into the single
        // PracticeScoreBean that this BaseObserver expects.
        addDisposable(getApi()
                        .getZnSubmitHistoryList(getRequestBody(param))
                , JsonType.ROWS,
                new BaseObserver<PracticeScoreBean>(getView(), isShowLoading) {
                    @Override
                    public void onSuccess(PracticeScoreBean practiceScoreBean) {
                        Logger.d("onSuccess=="+ practiceScoreBean);
                        // Both callbacks stop if the view is gone by the time the reply arrives.
                        if(isViewNull()){return;}
                        getView().showPracticeScore(practiceScoreBean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Logger.d("onError=="+msg);
                        if(isViewNull()){return;}
                        getView().showToast(msg);
                    }
                });

    }
}
