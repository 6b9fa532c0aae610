/*
 * Pairs a teacher view, which shows either a TeacherBean or an empty state, with a presenter whose
 * two loaders each take a dialog flag and a data string.
 */
package com.pelralia.educationproject.contract;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.TeacherBean;

/**
 * 讲师详情
 */
public class TeacherContract {

    public interface TeacherView extends BaseView {

        void showEmpty();

        void showTeacher(TeacherBean teacher);
    }

    public interface TeacherPresenter {

        /**
         * 收藏/取消收藏讲师
         */
        void loadTeacher(boolean isShowDialog, String data);

        void loadTeacherInfo(boolean isShowDialog, String data);
    }
}
