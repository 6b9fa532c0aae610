/*
 * Pairs a course-filter view with a presenter. The view shows categories, the right-hand filter
 * data and product lists, and each list method carries a refresh flag. The presenter loads each of
 * these, and takes the filter and product requests as JSON strings.
 */
package com.pelralia.educationproject.contract;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.CourseCategoryBean;
import com.pelralia.educationproject.bean.CourseCategoryRightBean;
import com.pelralia.educationproject.bean.ProductDetailBean;

import java.util.List;

/**
 * 课程筛选(分类、筛选条件、商品列表)
 */
public class CourseCategoryContract {

    public interface CourseCategoryView extends BaseView {

        void showCategories(boolean refresh, List<CourseCategoryBean> datas);

        void showProducts(boolean refresh, List<ProductDetailBean> datas);

        void showCategoryRight(CourseCategoryRightBean rightBean);
    }

    public interface CourseCategoryPresenter {

        void loadCategories(boolean isLoading);

        void loadCategoryRight(boolean isLoading, String json);

        void loadProducts(boolean isLoading, String json);
    }
}
