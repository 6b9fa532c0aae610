/*
 * Connects a presenter that sends a user info update as a JSON request, with a dialog flag, to a
 * view that displays a UserDetailBean.
 */
package com.pelralia.educationproject.module.user.contract;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.UserDetailBean;

public class UserInfoContract {

    public interface Presenter{
        /**修改用户信息
         *
         */
        void updateInfo(boolean showDialog, String json);

    }

    public interface View2 extends BaseView{
        /**
         * 用户信息
         *
         */
        void showUserInfo(UserDetailBean bean);
    }
}
