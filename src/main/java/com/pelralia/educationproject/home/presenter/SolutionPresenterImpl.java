/*
 * Loads a single solution and submits a student's project for it. loadSolution sends data to
 * getSolutionInfo and passes the bean to showSolution with true. submitSolution sends the JSON to
 * addSolutionStudentProject with JsonType.MSGCONTENT and receives a String. Both methods report
 * errors only through a toast.
 */
package com.pelralia.educationproject.home.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.SolutionBean;
import com.pelralia.educationproject.contract.content.SolutionContract;

import common.log.core.Logger;

public class SolutionPresenterImpl extends BasePresenter<SolutionContract.SolutionView> implements SolutionContract.SolutionPresenter {

    public SolutionPresenterImpl(SolutionContract.SolutionView view) {
        super(view);
    }

    @Override
    public void loadSolution(boolean isShowDialog, String data) {
        addDisposable(getApi().getSolutionInfo(getRequestBody(data)), new BaseObserver<SolutionBean>(getView(), isShowDialog) {
            @Override
            public void onError(int errorCode,String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                // A failure never calls showSolution, so every call this class makes to it passes
                // isSuccess as true.
                getView().showToast(errorMsg);
            }

            @Override
            public void onSuccess(SolutionBean model) {
                Logger.d("onSuccess==" + model);
                if (isViewNull()) return;
                getView().showSolution(true, model);
            }
        });
    }

    @Override
    public void submitSolution(boolean isShowDialog, String json) {
        // The reply arrives as a String under JsonType.MSGCONTENT, and onSuccess shows it to the
        // user as a toast.
        addDisposable(getApi().addSolutionStudentProject(getRequestBody(json)),JsonType.MSGCONTENT,new BaseObserver<String>(getView(), isShowDialog) {
            @Override
            public void onError(int errorCode,String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
            }

            @Override
            public void onSuccess(String data) {
                Logger.d("onSuccess==" + data);
                if (isViewNull()) return;
                getView().showToast(data);
                // onSubmitted is called only with true, after the toast; errors never reach it.
                getView().onSubmitted(true);
            }
        });
    }
}
