/*
 * Loads a list of papers for a simple list view: loadSimpleList sends paperType through
 * getRequestBody to getLnztOrMntPaperList and passes the decoded PaperListBean list to
 * showSimpleList.
 */
package com.pelralia.educationproject.paper.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.PaperListBean;
import com.pelralia.educationproject.contract2.SimpleListContract;

import java.util.List;
import common.log.core.Logger;

/**
 * 试卷列表
 *
 */

public class PaperListPresenter extends BasePresenter<SimpleListContract.View2> implements SimpleListContract.Callback2 {
    public PaperListPresenter(SimpleListContract.View2 view) {
        super(view);
    }

    @Override
    public void loadSimpleList(boolean isLoading,String paperType) {
        addDisposable(getApi().getLnztOrMntPaperList(getRequestBody(paperType)), JsonType.DATA, new BaseObserver<List<PaperListBean>>(getView(),isLoading) {
            @Override
            public void onSuccess(List<PaperListBean> bean) {
                Logger.d("onSuccess==" + bean);
                if (isViewNull()) return;
                getView().showSimpleList(bean);
            }

            // On error the view receives a toast and then showSimpleList(null), so view
            // implementations must accept null there. Neither call happens when isViewNull()
            // reports true.
            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
                getView().showSimpleList(null);
            }

        });
    }

}
