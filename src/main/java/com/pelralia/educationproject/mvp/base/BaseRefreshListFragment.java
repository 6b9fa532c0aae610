/*
 * Builds a pull-to-refresh list screen: the subclass supplies the adapter, the first lazy load
 * starts a refresh request, and setDataList merges each result into the adapter. PAGE_NO decides
 * whether results replace the list or are appended to it, and PAGE_SIZE decides whether load-more
 * stays enabled.
 */
package com.pelralia.educationproject.mvp.base;

import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

import common.log.core.Logger;

public abstract class BaseRefreshListFragment<T,V extends BaseRefreshAdapter<T>,P extends BasePresenter> extends BaseRefreshFragment<P> implements RefreshContract.RefreshView {

    private V adapter;

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_refresh_layout;
    }

    @Override
    public void initView() {
        super.initView();
        adapter=createAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void lazyInit() {
        if(!isInitData) {
            doHttpForRefresh(false, true);
        }
    }

    public abstract V createAdapter();

    @Override
    public void setDataList(boolean isSuccess, List datas) {
        Logger.d("setDataList======="+refreshLayout.isRefreshing());
        Logger.d("setDataList======="+refreshLayout.isLoading());
        // Both the refresh indicator and the load-more indicator are stopped first, whichever of
        // them started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if(isSuccess){
            if(datas!=null){
                if(PAGE_NO!=1){
                    adapter.addData(datas);
                }else{
                    adapter.setNewData((List<T>) datas);
                }
                // Only a full page keeps load-more enabled. For example, with PAGE_SIZE 10, a page
                // of 10 allows another request, while a page of 7 ends paging.
                refreshLayout.setEnableLoadMore(datas.size()==PAGE_SIZE);
            }else{
                if(PAGE_NO==1){
                    adapter.setNewData(new ArrayList<T>());
                }else{
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        }else{
            // On failure only the first page clears the list. Later pages keep the rows already
            // shown and just turn load-more off.
            if(PAGE_NO==1){
                adapter.setNewData(new ArrayList<T>());
            }
            refreshLayout.setEnableLoadMore(false);
        }

    }

    @Override
    public void showRefreshLoading(boolean isRefresh) {
        Logger.d("showRefreshLoading==="+isRefresh);
        if(isRefresh){
            // Only a refresh starts the refresh animation; false leaves the layout unchanged.
            refreshLayout.autoRefresh();
        }
    }

    public V getAdapter() {
        return adapter;
    }
}
