/*
 * Serves a MessageContract view. List pages come from getStudentBroadcast. deleteMessage fetches a
 * MyMsgBean from getStudentBroadcastTopSum and passes it to showMessage. sendMessage posts to
 * updateXueYuanBroadcast and then calls showEmptyView. Both actions pass false as showLoading, and
 * both only log their errors.
 */
package com.pelralia.educationproject.presenter2;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.MyMsgBean;
import com.pelralia.educationproject.mvp.base.BaseRefreshPresenter;
import com.pelralia.educationproject.module.user.contract.MessageContract;

import io.reactivex.Observable;
import common.log.core.Logger;

public class MyMsgPresenter extends BaseRefreshPresenter<MessageContract.View2> implements MessageContract.Presenter {

    public MyMsgPresenter(MessageContract.View2 view) {
        super(view);
    }

    @Override
    public Observable<String> createObservable(int page, String params) {
        return getApi().getStudentBroadcast(getRequestBody(params));
    }

    @Override
    public void deleteMessage(String params) {
        // The DATA part of the response is parsed into a single MyMsgBean, and the false flag is
        // given to BaseObserver in place of a caller's showLoading value.
        addDisposable(getApi().getStudentBroadcastTopSum(getRequestBody(params)), BasePresenter.JsonType.DATA, new BaseObserver<MyMsgBean>(getView(), false) {
            @Override
            public void onSuccess(MyMsgBean result) {
                Logger.d("onSuccess==" + result);
                if (isViewNull()) {
                    return;
                }
                getView().showMessage(result);
            }

            // Failures are only logged; the view is neither notified nor toasted.
            @Override
            public void onError(int errorCode, String msg) {
                Logger.d("onError==" + msg);
                if (isViewNull()) {
                    return;
                }
            }
        });
    }

    @Override
    public void sendMessage(String params) {
        // The MSGCONTENT string is ignored, and success alone triggers showEmptyView; unlike the
        // other callbacks in this file, the result is not logged here.
        addDisposable(getApi().updateXueYuanBroadcast(getRequestBody(params)), BasePresenter.JsonType.MSGCONTENT, new BaseObserver<String>(getView(),false) {
            @Override
            public void onSuccess(String result) {
                if (isViewNull()) {
                    return;
                }
                getView().showEmptyView();
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.d("onError==" + msg);
                if (isViewNull()) {
                    return;
                }
            }
        });
    }
}
