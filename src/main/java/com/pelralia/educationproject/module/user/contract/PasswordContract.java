/*
 * Lets a presenter submit a password JSON request for checking, setting or changing, and close the
 * view's dialog through dismissDialog.
 */
package com.pelralia.educationproject.module.user.contract;

import com.pelralia.educationproject.base.BaseView;

public class PasswordContract {

    public interface Presenter {
        /**
         * 验证密码或设置/修改密码
         *
         */
        void submitPassword(boolean showDialog, String json);
    }

    public interface View2 extends BaseView {
        /**
         * 关闭窗口
         *
         */
        void dismissDialog();
    }
}
