/*
 * Describes a refreshable message screen. The presenter posts a message built from JSON or deletes
 * one by fbid. The view shows the posted MyMsgBean or an empty state when there are no messages.
 */
package com.pelralia.educationproject.module.user.contract;

import com.pelralia.educationproject.bean.MyMsgBean;
import com.pelralia.educationproject.mvp.base.RefreshContract;

public class MessageContract {

    public interface Presenter extends RefreshContract.RefreshPresenter {
        /**
         * 发表留言
         *
         */
        void sendMessage(String json);

        /**
         * 删除留言
         *
         */
        void deleteMessage(String fbid);
    }

    public interface View2 extends RefreshContract.RefreshView {
        /**
         * 发表留言后
         *
         */
        void showMessage(MyMsgBean bean);

        /**
         * 没有留言
         *
         */
        void showEmptyView();
    }
}
