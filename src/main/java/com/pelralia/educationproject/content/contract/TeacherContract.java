/*
 * Declares one request for teacher data and the callback that shows the returned TeacherBean,
 * which is reached only on success.
 */
package com.pelralia.educationproject.content.contract;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.TeacherBean;

public class TeacherContract {

    public interface Presenter {
        void loadTeacher(boolean showLoading,String paramStr);
    }

    public interface View2 extends BaseView {
        void showTeacher(TeacherBean teacher);
    }

}
