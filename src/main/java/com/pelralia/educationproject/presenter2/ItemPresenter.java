/*
 * Drives a CommentListContract view: list pages come from getMyOrder, and two actions keyed by a
 * list position post params to other endpoints. loadReplies calls deleteOrder and reports the
 * returned message and the position to the view. loadComments calls getSystemInfoByKey and hands
 * the returned string to the view with that position. On error both show the server message as a
 * toast, and both skip every view call when isViewNull reports no view.
 */
package com.pelralia.educationproject.presenter2;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.mvp.base.BaseRefreshPresenter;
import com.pelralia.educationproject.module.user.contract.CommentListContract;

import io.reactivex.Observable;
import common.log.core.Logger;

public class ItemPresenter extends BaseRefreshPresenter<CommentListContract.View2> implements CommentListContract.Presenter {

    public ItemPresenter(CommentListContract.View2 view) {
        super(view);
    }

    @Override
    public Observable<String> createObservable(int page, String params) {
        return getApi().getMyOrder(getRequestBody(params));
    }


    @Override
    public void loadReplies(boolean showLoading, String params, final int position) {
        // The MSGCONTENT json type makes the success value a message string, which is toasted
        // before showCommentCount is called with true and the captured position.
        addDisposable(getApi().deleteOrder(getRequestBody(params)), BasePresenter.JsonType.MSGCONTENT, new BaseObserver<String>(getView(), showLoading) {
            @Override
            public void onSuccess(String result) {
                Logger.d("onSuccess==" + result);
                if (isViewNull()) {
                    return;
                }
                getView().showToast(result);
                getView().showCommentCount(true, position);
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.d("onError==" + msg);
                if (isViewNull()) {
                    return;
                }
                getView().showToast(msg);
            }
        });

    }

    @Override
    public void loadComments(boolean showLoading, String params, final int position) {
        // The DATA part of the response arrives as a String, and showResultMessage receives it
        // together with the position captured when the call was made.
        addDisposable(getApi().getSystemInfoByKey(getRequestBody(params)), BasePresenter.JsonType.DATA, new BaseObserver<String>(getView(), showLoading) {
            @Override
            public void onSuccess(String result) {
                Logger.d("onSuccess==" + result);
                if (isViewNull()) {
                    return;
                }
                getView().showResultMessage(position, result);
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.d("onError==" + msg);
                if (isViewNull()) {
                    return;
                }
                getView().showToast(msg);
            }
        });
    }
}
