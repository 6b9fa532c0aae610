/*
 * Declares the course detail pair, which has three separate requests: teachers, products and a
 * submission. Each load method reports through its matching show method, and the int passed to
 * submitAndReport is returned through showSubmitResult.
 */
package com.pelralia.educationproject.contract.content;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.bean.TeacherBean;

import java.util.List;

public class CourseDetailContract {
    public interface CourseDetailView extends BaseView {
        void showTeachers(boolean result, List<TeacherBean> teacherList);
        void showSubmitResult(int type);
        void showProducts(boolean result, List<ProductDetailBean> productList);

    }

    public interface CourseDetailPresenter {
        void loadTeachers(boolean isShowDialog, String data);
        void submitAndReport(boolean isShowDialog, String data, int type);
        void loadProducts(boolean isShowDialog, String data);

    }
}
