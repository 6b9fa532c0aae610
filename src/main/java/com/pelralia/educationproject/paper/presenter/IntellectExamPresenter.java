/*
 * Fetches an intellect exam paper for the attached view. loadIntellectExam sends the caller's
 * param string as the request body, then passes either the parsed IntellectExamBean or the
 * server's error message to the view.
 */
package com.pelralia.educationproject.paper.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.IntellectExamBean;
import com.pelralia.educationproject.contract2.IntellectExamContract;
import common.log.core.Logger;

public class IntellectExamPresenter extends BasePresenter<IntellectExamContract.View2>
        implements IntellectExamContract.Callback2
{

    public IntellectExamPresenter(IntellectExamContract.View2 rootView)
    {
        super(rootView);
    }

    @Override
    public void loadIntellectExam(boolean isShowLoading, String param)
    {
        // The JsonType argument selects how the base presenter parses the reply before it reaches
        // the BaseObserver typed to IntellectExamBean. isShowLoading is handed to that observer
        // together with the view.
        addDisposable(getApi()
                        .getXueYuanFormPaper(getRequestBody(param))
                , JsonType.DATASTRING,
                new BaseObserver<IntellectExamBean>(getView(), isShowLoading) {
                    @Override
                    public void onSuccess(IntellectExamBean intellectExamBean) {
                        Logger.d("onSuccess=="+ intellectExamBean);
                        // The reply can arrive after the view has gone, so both callbacks check
                        // isViewNull before they touch it.
                        if(isViewNull()){return;}
                        getView().showIntellectExam(intellectExamBean);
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
