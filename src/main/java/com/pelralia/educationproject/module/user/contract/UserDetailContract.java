/*
 * Pairs a user detail presenter, which loads the user from JSON and separately loads a message
 * list, with a view that provides a Context and an avatar path. The view shows the user together
 * with label and grade lists.
 */
package com.pelralia.educationproject.module.user.contract;

import android.content.Context;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.MessageEidtListBean;
import com.pelralia.educationproject.bean.UserDetailBean;

import java.util.List;

public class UserDetailContract {

    public interface Presenter {
        void loadUserDetail(boolean showDialog, String json);

        void loadMessageList(boolean showDialog);
    }

    public interface View2 extends BaseView {
        Context getContext();

        String getAvatarPath();

        /**
         * Reports only the load outcome and bean; showUserDetail below also carries the two option
         * lists.
         */
        void showUserDetailResult(boolean isSuccess, UserDetailBean bean);

        void showUserDetail(UserDetailBean bean, List<MessageEidtListBean> lableList, List<MessageEidtListBean> gradeList);
    }
}
