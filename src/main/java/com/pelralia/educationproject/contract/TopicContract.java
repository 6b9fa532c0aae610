/*
 * Pairs a topic view, which receives a TopicInfoBean with an isOk flag, and a presenter that loads
 * it from a data string.
 */
package com.pelralia.educationproject.contract;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.TopicInfoBean;

/**
 * 话题详情
 */
public class TopicContract {

    public interface TopicView extends BaseView {

        void showTopic(boolean isOk, TopicInfoBean topicBean);
    }

    public interface TopicPresenter {

        void loadTopic(boolean isShowDialog, String data);
    }
}
