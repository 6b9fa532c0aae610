/*
 * Pairs a presenter that requests course category data with a view that receives it. The view gets
 * the right-hand panel result and the left-hand lecture category list, each with a success flag.
 */
package com.pelralia.educationproject.module.lecture.contract;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.CourseCategoryRightBean;
import com.pelralia.educationproject.bean.LectureCategoryBean;

import java.util.List;

public class CourseCategoryContract {

    public interface Presenter {
        /**
         * 讲座分类——右边数据
         *
         */
        void loadCategoryRight(boolean showDialog,String ptid);
        /**
         * 讲座分类——左边讲座分类
         *
         */
        void loadLectureCategories(boolean showDialog,String adid);
    }

    public interface View2 extends BaseView {
        /**
         * 讲座分类——右边数据
         *
         */
        void showCategoryRight(boolean isSuccess, CourseCategoryRightBean bean);

        /**
         * 讲座分类——左边讲座分类
         *
         */
        void showLectureCategories(boolean isSuccess, List<LectureCategoryBean> list);
    }
}
