/*
 * Lists the logged-in user's order products in a paged, pull-to-refresh list and opens a detail
 * screen when a row is tapped. doHttpForRefresh builds a JSON query from the user id, fixed status
 * and type values, and the inherited PAGE_NO and PAGE_SIZE, then hands it to the presenter. The
 * presenter answers through showProductDetail, which replaces the list on page 1, appends on later
 * pages, and enables load-more only when a full page came back. The add-course button posts a bus
 * event and closes the host if it is MyStudyActivity.
 */
package com.pelralia.educationproject.mvp.study.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.StudyTabChildAdapter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.feature.product.contract.ProductDetailContract;
import com.pelralia.educationproject.feature.product.presenter.ProductDetailPresenterImpl;
import com.pelralia.educationproject.mvp.mine.activity.MyStudyActivity;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.pelralia.educationproject.mvp.product.event.ProductEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.RxBus;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyTabChildFragment extends BaseRefreshFragment<ProductDetailPresenterImpl> implements ProductDetailContract.ProductDetailView {

    public static StudyTabChildFragment newInstance() {
        StudyTabChildFragment studyTabChildFragment = new StudyTabChildFragment();
        Bundle bundle = new Bundle();
        studyTabChildFragment.setArguments(bundle);
        return studyTabChildFragment;
    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_study_tab_child_layout;
    }

    private StudyTabChildAdapter adapter;

    @Override
    public void initView() {
        super.initView();
        findViewByIdAndClickListener(R.id.btn_add_course);
        adapter = new StudyTabChildAdapter();
        recyclerView.setAdapter(adapter);
        // The position indexes the adapter's data directly, so the cast expects every item to be a
        // ProductDetailBean; the constant 1 is passed through unchanged to the detail screen.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductDetailBean productBean = (ProductDetailBean) adapter.getData().get(position);
                FirstProductDetailActivity.startFirstProductDetail(mContext, 1, productBean.getProductId(), productBean.getName());
            }
        });
    }

    @Override
    public void lazyInit() {
        // Both flags are false here, which makes doHttpForRefresh start the refresh layout's
        // animation before sending the request.
        doHttpForRefresh(false, false);
    }

    @Override
    protected ProductDetailPresenterImpl createPresenter() {
        return new ProductDetailPresenterImpl(this);
    }

    @Override
    public void showProductDetail(boolean success, List<ProductDetailBean> list) {
        // The refresh animation is stopped first, so it ends on success and failure alike.
        finishRefresh();
        if (success) {
            isInitData = true;
            if (list != null) {
                if (PAGE_NO != 1) {
                    adapter.addData(list);
                } else {
                    adapter.setNewData(list);
                }
                // A short page marks the end: if PAGE_SIZE were 10, a reply of 10 items enables
                // load-more and a reply of 7 disables it.
                if (list.size() == PAGE_SIZE) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                if (PAGE_NO == 1) {
                    adapter.setNewData(new ArrayList());
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        } else {
            // On failure page 1 is cleared so stale items do not stay on screen, and load-more is
            // switched off on every page.
            if (PAGE_NO == 1) {
                adapter.setNewData(new ArrayList());
            }
            refreshLayout.setEnableLoadMore(false);
        }
        // ll_refresh is hidden only when page 1 came back null or empty; on a later page it stays
        // visible even when no new items arrived.
        findViewById(R.id.ll_refresh).setVisibility((list == null || list.size() == 0) ? (PAGE_NO == 1 ? View.GONE : View.VISIBLE) : View.VISIBLE);
    }

    @Override
    public void doHttpForRefresh(boolean isShowLoading, boolean isCache) {
        Map<String, Object> map = new HashMap<>();
        // Without a login nothing is sent and the refresh layout is left untouched.
        if (!AppUtil.isLoggedIn()) {
            return;
        }
        if (AppUtil.isLoggedIn()) {
            map.put("studentId", AppUtil.getUserId());
        }
        map.put("orderStatusId", 1);
        map.put("orderType", 1);
        map.put("page", PAGE_NO);
        map.put("rows", PAGE_SIZE);
        String json = new Gson().toJson(map);
        Logger.d("json=====" + json);
        // Auto-refresh starts only when both flags are false, as in the call from lazyInit.
        if (!isShowLoading && !isCache) {
            refreshLayout.autoRefresh();
        }
        mPresenter.loadProductDetail(isShowLoading, json);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_course) {
            // The event is posted before finish so it is sent while this screen is still open;
            // finish runs only when the host is MyStudyActivity, and any other host stays open.
            RxBus.getInstance().post(new ProductEvent(10086, "StudyTabChildFragment"));
            // the course tab lies behind My study
            if (getActivity() instanceof MyStudyActivity) {
                getActivity().finish();
            }
        }
    }
}
