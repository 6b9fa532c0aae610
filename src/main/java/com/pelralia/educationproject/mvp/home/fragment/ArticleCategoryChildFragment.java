/*
 * Shows a paged list of articles for one article type id, which newInstance passes in through the
 * arguments. lazyInit sends the first request only while isInitData is false. doHttpForRefresh
 * builds a JSON body from the base class's PAGE_NO and PAGE_SIZE plus the type id and hands it to
 * the presenter, which answers through showArticleList. That callback replaces or appends rows
 * depending on PAGE_NO and switches load-more on or off. Tapping a row opens the article detail
 * screen with that row's ArticleId.
 */
package com.pelralia.educationproject.mvp.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.ArticleCategoryChildAdapter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.bean.ArticleBean;
import com.pelralia.educationproject.contract.content.ArticleContract;
import com.pelralia.educationproject.home.presenter.ArticleListPresenterImpl;
import com.pelralia.educationproject.mvp.home.activity.ArticleDetailActivity;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description：文章分类子列表页面
 */
public class ArticleCategoryChildFragment extends BaseRefreshFragment<ArticleListPresenterImpl> implements ArticleContract.ArticleListView {

    private String articleTypeId;
    private ArticleCategoryChildAdapter articleAdapter;

    public static ArticleCategoryChildFragment newInstance(String id) {

        Bundle args = new Bundle();
        args.putString("id",id);
        ArticleCategoryChildFragment fragment = new ArticleCategoryChildFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void doHttpForRefresh(boolean isLoading, boolean isReload) {
        // With isReload the refresh layout's auto-refresh also starts; the request below is sent
        // in both cases.
        if (isReload) {
            refreshLayout.autoRefresh();
        }
        Map<String, Object> map = new HashMap<>();
        // PAGE_NO and PAGE_SIZE belong to BaseRefreshFragment; this method only reads them and
        // does not advance the page itself.
        map.put("page", PAGE_NO);
        map.put("rows", PAGE_SIZE);
        //栏目ID
        map.put("ArticleTypeId", articleTypeId);
        Logger.d("map=====" + map.toString());
        String json = new Gson().toJson(map);
        mPresenter.loadArticles(isLoading, json);

    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_search_content_layout;
    }

    @Override
    public void initView() {
        super.initView();
        articleAdapter = new ArticleCategoryChildAdapter();
        recyclerView.setAdapter(articleAdapter);
        // articleTypeId stays null when the fragment was created without arguments.
        if (getArguments() != null) {
            articleTypeId = getArguments().getString("id");
        }
        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                // position indexes the adapter's current data, so this reads the bean shown at the
                // tapped row.
                intent.putExtra("ArticleId", articleAdapter.getData().get(position).getArticleId());
                startActivity(intent);
            }
        });
    }


    @Override
    public void lazyInit() {
        // isInitData becomes true only after a successful response, so a failed first load is
        // tried again the next time lazyInit runs.
        if (!isInitData) {
            doHttpForRefresh(true, false);
        }
    }


    @Override
    public void showArticleList(boolean isOK, List<ArticleBean> dataArr) {
        // The refresh and load-more indicators are stopped first, in every outcome.
        finishRefresh();
        if (isOK) {
            isInitData = true;
            if (dataArr != null) {
                if (PAGE_NO != 1) {
                    articleAdapter.addData(dataArr);
                } else {
                    articleAdapter.setNewData(dataArr);
                }
                // A full page means more may exist. For example, if PAGE_SIZE were 10, a page of
                // 10 rows keeps load-more on and a page of 7 turns it off.
                refreshLayout.setEnableLoadMore(dataArr.size() == PAGE_SIZE);
            } else {
                if (PAGE_NO == 1) {
                    articleAdapter.setNewData(new ArrayList<>());
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        } else {
            // A failed first page clears the list, while a failed later page keeps the rows
            // already shown; load-more is disabled in both cases.
            if (PAGE_NO == 1) {
                articleAdapter.setNewData(new ArrayList<>());
            }
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    protected ArticleListPresenterImpl createPresenter() {
        return new ArticleListPresenterImpl(this);
    }
}
