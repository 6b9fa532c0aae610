/*
 * Base screen for one paged list. initView wires a RecyclerView, using the adapter from
 * setAdapter, to a RefreshLayout whose pull-down and pull-up listeners set PAGE_NO and call
 * doHttpForRefresh. The subclass fetches that page and reports back through setDataList.
 * setDataList stops both indicators, replaces the rows on page 1 or appends them on later pages,
 * and decides whether more pages may load. setDataList reads PAGE_NO when the result arrives, so
 * PAGE_NO ties each result to the listener that asked for it.
 */
package com.pelralia.educationproject.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.educationproject.mvp.base.BaseRefreshAdapter;
import com.pelralia.educationproject.mvp.base.RefreshContract;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yst.education.R;

import common.log.core.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认为recycleView页面 复杂页面重写所需方法
 */
public abstract class BaseRefreshListActivity<T, V extends BaseRefreshAdapter<T>, P extends BasePresenter> extends BaseMvpActivity<P> implements RefreshContract.RefreshView {

    /**
     * Rows in a full page; setDataList keeps load-more on only when a page returns exactly this
     * many rows.
     */
    public static int PAGE_SIZE = 10;


    //默认为recycleView页面 复杂页面重写所需方法
    public RecyclerView recyclerView;

    public RefreshLayout refreshLayout;
    /**
     * Page counter that starts at 1; pull-down resets it and pull-up increments it before the
     * request, so during a request it names the page being fetched.
     */
    public int PAGE_NO = 1;
    public V adapter;

    private void initRefresh() {

        //设置 Footer 为经典样式
        refreshLayout.setRefreshFooter((RefreshFooter) new ClassicsFooter(this.mContext));
        //刷新事件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarts from the first page and turns load-more back on, because setDataList
                // turns it off after a short, empty or failed page.
                PAGE_NO = 1;
                BaseRefreshListActivity.this.refreshLayout.setEnableLoadMore(true);
                doHttpForRefresh(false, true);
            }
        });
        //加载更多事件
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request so doHttpForRefresh and the later setDataList see
                // the new page; after pages 1 and 2 are shown, this asks for page 3.
                PAGE_NO++;
                doHttpForRefresh(false, false);
            }
        });
    }

    /**
     * 执行请求
     */
    public abstract void doHttpForRefresh(boolean showLoading, boolean isRefreshing);

    /**
     * 设置适配器
     */
    public abstract V setAdapter();

    /**
     * 结束刷新
     */
    public void finishRefresh() {
        // Stops only the indicator that is running; if neither is active, nothing happens.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();//结束下拉刷新
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();//结束上拉加载
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_default_refresh_layout;
    }

    @Override
    public void initView() {
        // The layout from getLayoutId must contain the ids recyclerView and refreshLayout, or a
        // RuntimeException is thrown below.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        if (recyclerView == null || refreshLayout == null) {
            throw new RuntimeException("what are you 弄啥呢?!");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // setAdapter is called once, after the layout manager is set, and its result is kept in
        // adapter for setDataList to fill.
        adapter = setAdapter();
        recyclerView.setAdapter(adapter);

        initRefresh();
    }


    @Override
    public void setDataList(boolean isSuccess, List list) {
        Logger.d("setDataList=======" + refreshLayout.isRefreshing());
        Logger.d("setDataList=======" + refreshLayout.isLoading());
        // Both indicators are stopped, whichever one started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (isSuccess) {
            if (list != null) {
                if (PAGE_NO != 1) {
                    adapter.addData(list);
                } else {
                    adapter.setNewData(list);
                }
                // With PAGE_SIZE 10, a page of 10 rows keeps load-more on and a page of 7 rows
                // turns it off.
                refreshLayout.setEnableLoadMore(list.size() == PAGE_SIZE);
            } else {
                if (PAGE_NO == 1) {
                    adapter.setNewData(new ArrayList<T>());
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        } else {
            // On failure, page 1 shows an empty list and a later page keeps the rows already
            // shown; either way load-more stays off until the next pull-down.
            if (PAGE_NO == 1) {
                adapter.setNewData(new ArrayList<T>());
            }
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void showRefreshLoading(boolean isLoading) {
        Logger.d("showRefreshLoading===" + isLoading);
        // autoRefresh shows the header and fires the refresh listener, which resets to page 1 and
        // calls doHttpForRefresh(false, true); false does nothing here.
        if (isLoading) {
            refreshLayout.autoRefresh();
        }
    }


}
