/*
 * Declares the article detail pair: loadArticle fetches one article from the given data, and
 * showArticle hands the result to the view.
 */
package com.pelralia.educationproject.contract.content;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.ArticleBean;

public class ArticleDetailContract {
    public interface ArticleDetailView extends BaseView {

        void showArticle(ArticleBean articleBean);

    }

    public interface ArticleDetailPresenter {
        void loadArticle(boolean isShowDialog, String data);
    }
}
