/*
 * Runs paged list loads for a RefreshView. Subclasses build the request Observable for a page and
 * a parameter, and loadData subscribes to it, with items parsed as clazz under the given JsonType.
 * A success passes the list to setDataList with true. An error shows a toast and passes false with
 * null.
 */
package com.pelralia.educationproject.mvp.base;

import com.pelralia.educationproject.base.BaseObserver;
import com.pelralia.educationproject.base.BasePresenter;

import io.reactivex.Observable;

import java.util.List;

import common.log.core.Logger;

public abstract class BaseRefreshPresenter<V extends RefreshContract.RefreshView> extends BasePresenter<V> {



    public BaseRefreshPresenter(V view) {
        super(view);
    }

    public abstract Observable<String> createObservable(int page, String param);


    public void loadData(boolean isShowDialog,final boolean isRefresh, final String param, final Class clazz, JsonType jsonType){
        // The shorter overload always requests page 0.
        loadData(isShowDialog,isRefresh,param,clazz,jsonType,0);
    }


    public void loadData(boolean isShowDialog,final boolean isRefresh, final String param, final Class clazz, JsonType jsonType, int page){
        if(getView()!=null){
            // The view hears about the load before the request starts. When isRefresh is true,
            // BaseRefreshListFragment starts its refresh animation.
            getView().showRefreshLoading(isRefresh);
        }
        addDisposable(createObservable(page,param), jsonType,  new BaseObserver<List<Object>>(getView(),clazz, isShowDialog) {

            @Override
            public void onSuccess( List<Object> data) {
                if(BaseRefreshPresenter.this.isViewNull())return;
                BaseRefreshPresenter.this.getView().setDataList(true,data);

            }

            @Override
            public void onError(int code,String errorMsg) {
                Logger.d("onError=="+errorMsg);
                if(BaseRefreshPresenter.this.isViewNull())return;
                BaseRefreshPresenter.this.getView().showToast(errorMsg);
                BaseRefreshPresenter.this.getView().setDataList(false,null);
            }
        });
    }

}
