/*
 * Loads one topic. data becomes the request body for getTopicInfo, and the observer either shows
 * the error as a toast or passes the TopicInfoBean to showTopic.
 */
package com.pelralia.educationproject.presenter;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.TopicInfoBean;
import com.pelralia.educationproject.contract.TopicContract;

import common.log.core.Logger;

public class TopicInfoPresenterImpl extends BasePresenter<TopicContract.TopicView> implements TopicContract.TopicPresenter {

    public TopicInfoPresenterImpl(TopicContract.TopicView view) {
        super(view);
    }

    @Override
    public void loadTopic(boolean isShowDialog, String data) {
        addDisposable(getApi().getTopicInfo(getRequestBody(data)), new BaseObserver<TopicInfoBean>(getView(), isShowDialog) {
            @Override
            public void onError(int errorCode,String errorMsg) {
                Logger.d("onError==" + errorMsg);
                if (isViewNull()) return;
                getView().showToast(errorMsg);
            }

            @Override
            public void onSuccess(TopicInfoBean topicInfoBean) {
                Logger.d("onSuccess==" + topicInfoBean);
                if (isViewNull()) return;
                // showTopic is only reached with true here; a failed request ends at the toast in
                // onError and never calls it.
                getView().showTopic(true,topicInfoBean);
            }
        });
    }
}
