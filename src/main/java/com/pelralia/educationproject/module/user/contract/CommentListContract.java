/*
 * Defines a refreshable comment list screen. Its presenter loads comments and replies, and its
 * view reports the result of posting a comment and a total count with a success flag.
 */
package com.pelralia.educationproject.module.user.contract;

import com.pelralia.educationproject.mvp.base.RefreshContract;

public class CommentListContract {

    public interface Presenter extends RefreshContract.RefreshPresenter {
        /**
         * loadComments and loadReplies take the same arguments: a dialog flag, a JSON request
         * string and an int method.
         */
        void loadComments(boolean showDialog, String json, int method);

        void loadReplies(boolean showDialog, String json, int method);
    }

    public interface View2 extends RefreshContract.RefreshView {

        /**
         * 发表点评结果
         *
         */
        void showResultMessage(int code, String msg);

        /**
         * 点评总数
         *
         */
        void showCommentCount(boolean isSuccess,int count);
    }
}
