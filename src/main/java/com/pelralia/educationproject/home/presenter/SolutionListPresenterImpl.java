/*
 * Loads the solution list. data becomes the request body for getSolutionList, addDisposable
 * receives JsonType.ROWS, and the observer reports through showSolutions with a success flag.
 */
package com.pelralia.educationproject.home.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.SolutionBean;
import com.pelralia.educationproject.contract.content.SolutionListContract;

import java.util.List;

import common.log.core.Logger;

public class SolutionListPresenterImpl extends BasePresenter<SolutionListContract.SolutionListView> implements SolutionListContract.SolutionListPresenter {

    public SolutionListPresenterImpl(SolutionListContract.SolutionListView view) {
        super(view);
    }

    @Override
    public void loadSolutions(boolean isShowDialog, String data) {
        addDisposable(getApi().getSolutionList(getRequestBody(data)), JsonType.ROWS, new BaseObserver<List<SolutionBean>>(getView(), isShowDialog) {
            @Override
            public void onError(int errorCode,String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
                // On failure the view gets both a toast and showSolutions(false, null), so its
                // list callback runs on both paths unless isViewNull() is true.
                getView().showSolutions(false, null);
            }

            @Override
            public void onSuccess(List<SolutionBean> model) {
                Logger.d("onSuccess==" + model);
                if (isViewNull()) return;
                getView().showSolutions(true, model);
            }
        });
    }
}
