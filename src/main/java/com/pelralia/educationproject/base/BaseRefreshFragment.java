/*
 * Fragment version of the paged list base. initView binds the RecyclerView and the refresh layout,
 * and pull-down resets PAGE_NO to 1 while load-more advances it before doHttpForRefresh.
 * setDataList fills the adapter and gates further loading. Unlike the activity, this class lets
 * load-more be switched back on through setEnableLoadMore, which updates both the flag and the
 * layout.
 */
package com.pelralia.educationproject.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshFragment<P extends BasePresenter> extends BaseMvpFragment<P> {

    public RecyclerView recyclerView;
    public RefreshLayout refreshLayout;
    /**
     * Holds the page that the next doHttpForRefresh call should fetch.
     */
    public int PAGE_NO = 1;
    /**
     * Static and mutable, so changing it changes the full-page test for every instance.
     */
    public static int PAGE_SIZE = 10;

    /**
     * When false, pull-down refresh does not pass true to refreshLayout.setEnableLoadMore.
     */
    private boolean isEnableLoadMore = true;//是否可以上拉加载更多

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        // Throws when the fragment's layout lacks either id.
        if(recyclerView == null || refreshLayout == null)
            throw new RuntimeException("what are you 弄啥呢?!");

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        initRefresh();
    }

    private void initRefresh(){

        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes setDataList replace the adapter content instead of
                // appending to it.
                PAGE_NO = 1;
                if(isEnableLoadMore){
                    BaseRefreshFragment.this.refreshLayout.setEnableLoadMore(true);
                }
                doHttpForRefresh(false,true);
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so the subclass reads the new page number in
                // doHttpForRefresh.
                PAGE_NO++;
                doHttpForRefresh(false,false);
            }
        });

    }

    /**
     * setDataList calls this first. Other response paths need to call it to stop both indicators.
     */
    public void finishRefresh(){
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * The listeners pass isAdd false in both cases and showDialog true only for pull-down.
     */
    public abstract void doHttpForRefresh(boolean isAdd,boolean showDialog);

    /**
     * Sets isInitData once any non-null list arrives, even an empty one. Page 1 replaces the list
     * and later pages append. refreshLayout.setEnableLoadMore gets true only for a full page, for example 10 of
     * PAGE_SIZE 10.
     */
    public void setDataList(BaseQuickAdapter adapter, List dataList){
        if(adapter == null) return;

        finishRefresh();
        if(dataList != null){
            isInitData = true;
            if(PAGE_NO !=1){
                adapter.addData(dataList);
            }else{
                adapter.setNewData(dataList);
            }

            refreshLayout.setEnableLoadMore(isEnableLoadMore && dataList.size() == PAGE_SIZE);
        }else{
            if(PAGE_NO ==1){
                adapter.setNewData(new ArrayList());
            }
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Also passes the new value straight to refreshLayout.setEnableLoadMore.
     */
    public void setEnableLoadMore(boolean enableLoadMore) {
        // Works only after initView, which assigns refreshLayout.
        isEnableLoadMore = enableLoadMore;
        refreshLayout.setEnableLoadMore(isEnableLoadMore);
    }

}
