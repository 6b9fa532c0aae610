/*
 * Declares the view and presenter pair for article categories: loadCategories starts the request,
 * and the view receives the result through showCategories.
 */
package com.pelralia.educationproject.contract.content;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.ArticleCategoryBean;

import java.util.List;

public class ArticleCategoryContract {
    public interface ArticleCategoryView extends BaseView {

        void showCategories(List<ArticleCategoryBean> categoryBeans);

    }

    public interface ArticleCategoryPresenter {
        void loadCategories(boolean isShowDialog, String data);
    }
}
