/*
 * Pairs four comment requests, each taking a showLoading flag and a parameter string, with view
 * callbacks that report success, a refreshed position or the loaded list of nested adapter items.
 */
package com.pelralia.educationproject.content.contract;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.base.BaseView;

import java.util.List;

public class CommentContract {

    public interface Presenter {
        void submitComment(boolean showLoading,String paramStr);
        void removeComment(boolean showLoading,String paramStr);
        /**
         * position is not part of the request; it is handed back unchanged in onItemRefreshed.
         */
        void refreshItem(boolean showLoading,String paramStr,int position);
        void loadComments(boolean showLoading,String paramStr);
    }

    public interface View2 extends BaseView {
        void onSubmitted(boolean success);
        void onRemoved(boolean success);
        void onItemRefreshed(int position);
        void showComments(boolean success, List<MultiItemEntity> data);
    }

}
