/*
 * Shows one page of lectures as a two-column grid and loads it page by page, using the category
 * filter meant for its tab position. Filters arrive through RxBus, subscribed in onCreate. A
 * matching filter is stored, marks the page as not loaded, resets paging and triggers
 * doHttpForRefresh if the page is visible. doHttpForRefresh turns the filter and paging values
 * into a JSON request for the presenter, and showLectures puts the result into the adapter and
 * decides whether more pages can be loaded.
 */
package com.pelralia.educationproject.mvp.lecture.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.MoreLectureListAdapter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.bean.LectureBean;
import com.pelralia.educationproject.content.contract.LectureContract;
import com.pelralia.educationproject.content.presenter.LecturePresenter;
import com.pelralia.educationproject.mvp.base.BaseRefreshListFragment;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.pelralia.educationproject.utils.RxBus;
import com.yst.education.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import common.log.core.Logger;

public class MoreLectureListFragment extends BaseRefreshListFragment<LectureBean, MoreLectureListAdapter, LecturePresenter> implements LectureContract.View2 {

    /**
     * Tab index from the arguments, compared with each posted filter's position to pick out the
     * filters for this page.
     */
    private int position;

    private CategoryFilter categoryFilter;

    public static MoreLectureListFragment newInstance(int position) {
        MoreLectureListFragment fragment = new MoreLectureListFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void doHttpForRefresh(boolean aBoolean, boolean showLoadDialog) {
        // Before any matching filter has arrived there is nothing to query, so only the refresh
        // indicator is stopped.
        if (categoryFilter == null) {
            finishRefresh();
            return;
        }
        Map<String,Object> map = new HashMap<>();
        // Request body keys: the current page number, the page size, the category id as
        // ProjectCode and the tab's item id as ProductNature.
        map.put("page", PAGE_NO);
        map.put("rows", BaseRefreshFragment.PAGE_SIZE);
        map.put("ProjectCode", categoryFilter.getProjectCode());
        map.put("ProductNature", categoryFilter.getProductNature());
        String json = new Gson().toJson(map);
        Logger.d("getProductList json=====" + json.toString());
        // When showLoadDialog is set, the refresh layout's own refresh animation is started before
        // the request.
        if (showLoadDialog) {
            refreshLayout.autoRefresh();
        }
        mPresenter.loadLectures(aBoolean, json);
    }

    @Override
    protected LecturePresenter createPresenter() {
        return new LecturePresenter(this);
    }

    @Override
    public MoreLectureListAdapter createAdapter() {
        return new MoreLectureListAdapter();
    }

    @Override
    public void initView() {
        super.initView();

        recyclerView.setBackgroundColor(getColor(R.color.my_lecture_background_color));
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // A child click on a card opens the product detail screen with that lecture's product id
        // and name.
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LectureBean lecture = (LectureBean) adapter.getData().get(position);

                FirstProductDetailActivity.startFirstProductDetail(mContext, 2, lecture.getProductId(),lecture.getName());
            }
        });
    }

    @Override
    public void lazyInit() {
        // Skips the base lazy load once data has been loaded, so returning to the tab does not
        // reload the list.
        if (!isInitData) {
            super.lazyInit();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
        // The subscription is made in onCreate, so a filter posted while the page is not visible
        // is still stored; only the request waits for visibility.
        addDisposable(RxBus.getInstance().subscribe(CategoryFilter.class, new Consumer<CategoryFilter>() {
            @Override
            public void accept(CategoryFilter categoryFilter) throws Exception {
                if (MoreLectureListFragment.this.position == categoryFilter.getPosition()) {
                    // A new filter replaces the stored one when none is stored yet, or when both
                    // project codes are non-null and differ. A filter with a null project code
                    // never replaces an existing one, and the same project code again keeps the
                    // current data.
                    if (MoreLectureListFragment.this.categoryFilter == null||(MoreLectureListFragment.this.categoryFilter.getProjectCode()!=null
                            &&categoryFilter.getProjectCode()!=null&&!MoreLectureListFragment.this.categoryFilter.getProjectCode().equals(categoryFilter.getProjectCode()))) {
                        MoreLectureListFragment.this.categoryFilter = categoryFilter;
                        isInitData = false;
                    }
                    // If the page has not loaded yet, paging restarts at page 1, and a request is
                    // sent only while the page is visible to the user.
                    if (!isInitData) {
                        PAGE_NO = 1;
                        if (isVisibleToUser) {
                            doHttpForRefresh(false, true);
                        }
                    }
                }
            }
        }));
    }

    @Override
    public void showLectures(boolean isSuccess, List<LectureBean> data) {
        finishRefresh();
        if (data!=null){
            Logger.d("setProductList==================="+data.size());
        }
        // On failure the first page is emptied and load-more is turned off; later pages keep what
        // they already show.
        if (!isSuccess) {
            if (PAGE_NO == 1) {
                getAdapter().setNewData(new ArrayList<LectureBean>());
            }
            refreshLayout.setEnableLoadMore(false);
            return;
        }
        isInitData = true;
        if (data != null) {
            // Page 1 replaces the list and later pages append to it. Load-more stays on only when
            // a full page of PAGE_SIZE items came back, so a shorter page ends paging.
            if (PAGE_NO != 1) {
                getAdapter().addData(data);
            } else {
                getAdapter().setNewData(data);
            }
            refreshLayout.setEnableLoadMore(data.size() == BaseRefreshFragment.PAGE_SIZE);
        } else {
            // A successful null response clears the list on page 1 and stops paging on later
            // pages.
            if (PAGE_NO == 1) {
                getAdapter().setNewData(new ArrayList<LectureBean>());
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    public static class CategoryFilter {

        private int position;
        private String projectCode;
        private String productNature;

        /**
         * The category id is stored as the project code, the name the request body uses for it.
         */
        public CategoryFilter(int position, String categoryId,String productNature) {
            this.projectCode = categoryId;
            this.position = position;
            this.productNature = productNature;
        }

        public String getProjectCode() {
            return projectCode;
        }

        public int getPosition() {
            return position;
        }

        public String getProductNature(){
            return productNature;
        }
    }
}
