/*
 * Declares one course-list request and the view callback that gets both the built adapter items
 * and the raw beans they were built from.
 */
package com.pelralia.educationproject.content.contract;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.ProductDetailCourseListBean;

import java.util.List;

public class CourseListContract {

    public interface Presenter {
        void loadCourseList(boolean showLoading,String paramStr,boolean isBrowse);
    }

    public interface View2 extends BaseView {
        void showCourseList(boolean success, List<MultiItemEntity> items, List<ProductDetailCourseListBean> raw);
    }

}
