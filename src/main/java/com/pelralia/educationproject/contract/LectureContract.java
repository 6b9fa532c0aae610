/*
 * Declares a view that shows lecture lists and lecture product lists, each with a success flag. It
 * is paired with a presenter whose two loaders take a loading flag and a JSON request string.
 */
package com.pelralia.educationproject.contract;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.LectureBean;
import com.pelralia.educationproject.bean.ProductDetailBean;

import java.util.List;

/**
 * 讲师详情——讲座/商品列表
 */
public class LectureContract {

    public interface LectureView extends BaseView {

        void showLectures(boolean success, List<LectureBean> lectures);

        void showLectureProducts(boolean success, List<ProductDetailBean> products);
    }

    public interface LecturePresenter {

        void loadLectures(boolean isLoading, String json);

        void loadLectureDetail(boolean isLoading, String json);
    }
}
