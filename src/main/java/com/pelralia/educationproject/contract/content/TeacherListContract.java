/*
 * Declares the teacher list pair. loadTeacherPage takes an extra int type that loadTeacherList
 * lacks, and the view shows the list with a success flag and, separately, a count.
 */
package com.pelralia.educationproject.contract.content;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.TeacherBean;

import java.util.List;

public class TeacherListContract {
    public interface TeacherListView extends BaseView {
        void showTeacherList(boolean result, List<TeacherBean> teacherList);
        void showTeacherCount(int count);

    }

    public interface TeacherListPresenter {
        void loadTeacherPage(boolean isLoading, String data, int type);
        void loadTeacherList(boolean isShowDialog, String data);
    }
}
