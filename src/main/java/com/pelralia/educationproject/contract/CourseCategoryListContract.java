/*
 * Pairs a view that receives course categories together with a success flag, and a presenter that
 * loads them on request.
 */
package com.pelralia.educationproject.contract;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.CourseCategoryBean;

import java.util.List;

/**
 * 课程分类(课程tab)
 */
public class CourseCategoryListContract {

    public interface CourseCategoryListView extends BaseView {

        void showCategories(boolean success, List<CourseCategoryBean> categories);
    }

    public interface CourseCategoryListPresenter {

        void loadCourseCategories(boolean isLoading);
    }
}
