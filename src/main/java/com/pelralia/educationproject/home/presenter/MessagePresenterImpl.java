/*
 * Loads the message list from getStudentBroadcast. data is logged, wrapped in a request body and
 * sent through addDisposable with JsonType.ROWS. The observer calls showMessages with true and the
 * list, or with false and null after a toast.
 */
package com.pelralia.educationproject.home.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.MessageBean;
import com.pelralia.educationproject.contract.content.MessageContract;

import java.util.List;

import common.log.core.Logger;

public class MessagePresenterImpl extends BasePresenter<MessageContract.MessageView> implements MessageContract.MessagePresenter{

    public MessagePresenterImpl(MessageContract.MessageView view) {
        super(view);
    }

    @Override
    public void loadMessages(boolean isLoading, String data) {
        Logger.d("getMessageList===" + data);
        // The parameter is named isLoading here, but it fills the same BaseObserver slot that the
        // other presenters fill with isShowDialog.
        addDisposable(getApi().getStudentBroadcast(getRequestBody(data)), JsonType.ROWS, new BaseObserver<List<MessageBean>>(getView(), isLoading) {
            @Override
            public void onError(int errorCode,String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
                getView().showMessages(false, null);
            }

            @Override
            public void onSuccess(List<MessageBean> model) {
                Logger.d("onSuccess==" + model);
                if (isViewNull()) return;
                getView().showMessages(true, model);
            }
        });
    }

}
