/*
 * Defines a generic paged list screen. The presenter loads a detail and the main or sub pages,
 * each from a JSON request with an int answer. The view, typed by its item class T, receives
 * items, a count and a page total, each with a success flag.
 */
package com.pelralia.educationproject.module.user.contract;

import com.pelralia.educationproject.base.BaseView;

import java.util.List;

public class PagedListContract {

    public interface Presenter {
        /**
         * 详情
         *
         */
        void loadDetail(boolean showDialog, String json);

        void loadPage(boolean showDialog, String json, int answer);

        void loadSubPage(boolean showDialog, String json, int answer);
    }

    public interface View2<T> extends BaseView {
        void showItems(boolean isSuccess, List<T> questionsPageDetailBeanList);

        void showCount(boolean isSuccess, int rightCount);


        void showPage(boolean isSuccess, int questionsCount);
    }
}
