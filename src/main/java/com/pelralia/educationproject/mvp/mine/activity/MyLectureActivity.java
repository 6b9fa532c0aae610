/*
 * Shows the signed-in user's own lectures in a two-column staggered grid with pull-to-refresh and
 * paging. doHttpForRefresh sends the page request through LectureListPresenter, and the presenter
 * answers in showLectures. showLectures either replaces or extends the adapter data, depending on
 * PAGE_NO. Tapping a card opens the product detail screen for that lecture.
 */
package com.pelralia.educationproject.mvp.mine.activity;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.adapter.MyLectureAdapter;
import com.pelralia.educationproject.base.BaseRefreshActivity;
import com.pelralia.educationproject.bean.LectureBean;
import com.pelralia.educationproject.module.user.contract.LectureListContract;
import com.pelralia.educationproject.presenter2.LectureListPresenter;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.EmptyView;
import com.pelralia.educationproject.widget.StaggeredDividerItemDecoration;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的讲座
 */
public class MyLectureActivity extends BaseRefreshActivity<LectureListPresenter> implements LectureListContract.View2 {

    /**
     * Created in initView before the first request, so showLectures always has an adapter to fill.
     */
    private MyLectureAdapter lectureAdapter;

    @Override
    public void doHttpForRefresh(boolean isRefresh, boolean hasLoadManager) {
        // The request body uses the base class's PAGE_NO and PAGE_SIZE plus the user id, and sets
        // IsMyorder to "1". It is serialized with Gson and handed to the presenter, whose reply
        // arrives in showLectures.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("page", PAGE_NO);
        requestMap.put("rows", PAGE_SIZE);
        requestMap.put("XueYuanId", AppUtil.getUserId());
        requestMap.put("IsMyorder", "1");
        String json = new Gson().toJson(requestMap);
        Logger.d("json=====" + json);
        mPresenter.loadLectures(isRefresh, json);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_default_refresh_layout;
    }

    @Override
    public void initView() {
        initTitle(R.string.mine_my_lectures);
        // recyclerView is only used after super.initView() has run.
        super.initView();
        lectureAdapter = new MyLectureAdapter();
        recyclerView.setAdapter(lectureAdapter);
        recyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.my_lecture_background_color));
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE, items are not moved between the two columns to close gaps.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // The leftover width after two cards is split into sixths, and the cast happens before the
        // integer division. For example, 1080px minus 2×480px is 120, and 120 / 6 gives a spacing
        // of 20px.
        int divideSpace = (int) (AppUtils.getScreenWidth(mContext) - getResources().getDimension(R.dimen.lecture_width) * 2) / 6;
        StaggeredDividerItemDecoration decoration = new StaggeredDividerItemDecoration(this, divideSpace);
        recyclerView.addItemDecoration(decoration);

        lectureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, so it stays valid while pages are
                // appended.
                LectureBean bean = (LectureBean) lectureAdapter.getData().get(position);
                FirstProductDetailActivity.startFirstProductDetail(mContext, 2, bean.getProductId(), bean.getName());
            }
        });
        // The first load runs last, once the adapter and click listener are in place.
        doHttpForRefresh(true, false);
    }

    @Override
    protected LectureListPresenter createPresenter() {
        return new LectureListPresenter(this);
    }


    @Override
    public void showLectures(boolean isSuccess, List<LectureBean> dataList) {
        // Page 1 replaces the list and later pages append to it. Load-more stays enabled only when
        // a full page came back. For example, with PAGE_SIZE 10, receiving 7 items turns it off.
        finishRefresh();
        if (isSuccess) {
            if (dataList != null) {
                if (PAGE_NO != 1) {
                    lectureAdapter.addData(dataList);
                } else {

                    lectureAdapter.setNewData(dataList);
                }
                refreshLayout.setEnableLoadMore(dataList.size() == PAGE_SIZE);
            } else {
                // A successful but null result clears the list on page 1. On later pages it only
                // stops load-more.
                if (PAGE_NO == 1) {
                    lectureAdapter.setNewData(new ArrayList<LectureBean>());
                } else refreshLayout.setEnableLoadMore(false);
            }
        } else {
            // On failure, only page 1 is cleared, and load-more is disabled on every page.
            if (PAGE_NO == 1) {
                lectureAdapter.setNewData(new ArrayList<LectureBean>());
            }
            refreshLayout.setEnableLoadMore(false);
        }
        //设置空布局
        if (dataList == null || dataList.size() == 0) {
            //判断是不是第一页
            if (PAGE_NO == 1) {
                // The empty view is set only for a null or empty first page, so an empty later
                // page keeps the rows already shown.
                lectureAdapter.setEmptyView(new EmptyView(mContext).setEmptyInfo(R.mipmap.empty_my_lecture2, "暂无讲座~"));
            }
        }
    }

}
