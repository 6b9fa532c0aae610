/*
 * Declares the article list pair: loadArticles starts a request, and showArticleList reports
 * success or failure along with the list.
 */
package com.pelralia.educationproject.contract.content;

import com.pelralia.educationproject.base.BaseView;
import com.pelralia.educationproject.bean.ArticleBean;

import java.util.List;

public class ArticleContract {
    public interface ArticleListView extends BaseView {

        void showArticleList(boolean result, List<ArticleBean> articleList);

    }

    public interface ArticleListPresenter {
        void loadArticles(boolean isShowDialog, String data);
    }
}
