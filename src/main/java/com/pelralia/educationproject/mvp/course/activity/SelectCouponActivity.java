/*
 * Lists the user's available coupons page by page and returns the chosen one to the calling
 * screen. doHttpForRefresh builds the JSON query and DetailPresenter loads it as CouponBean rows.
 * The title's confirm button sends back the adapter's selection with result code 10001, which is
 * the code ProductBuyActivity checks.
 */
package com.pelralia.educationproject.mvp.course.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.pelralia.educationproject.adapter.SelectCouponAdapter;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.base.BaseRefreshListActivity;
import com.pelralia.educationproject.bean.CouponBean;
import com.pelralia.educationproject.module.user.contract.ShareContract;
import com.pelralia.educationproject.presenter2.DetailPresenter;
import com.pelralia.educationproject.utils.AppUtil;
import com.yst.education.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择优惠券
 */
public class SelectCouponActivity extends BaseRefreshListActivity<CouponBean, SelectCouponAdapter, DetailPresenter> implements ShareContract.View2 {
    /**
     * from is set only when a caller passes the extra; ProductBuyActivity passes just productId.
     */
    private String productId, from;
    private String unusedLabel;

    @Override
    protected DetailPresenter createPresenter() {
        return new DetailPresenter(this);
    }

    @Override
    public SelectCouponAdapter setAdapter() {
        return new SelectCouponAdapter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_coupon_layout;
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(R.string.activity_title__select_coupon, R.string.sure);
        from = getIntent().getStringExtra("from");
        productId = getIntent().getStringExtra("productId");
        doHttpForRefresh(true, false);
    }

    @Override
    public void onClick(View v) {
        // The selected coupon may be null; ProductBuyActivity ignores a null selection.
        if (v.getId() == R.id.tv_right) {
            Intent intent = new Intent();
            intent.putExtra("data", adapter.getSelectedCoupon());
            setResult(10001, intent);
            finish();
        }
    }

    @Override
    public void doHttpForRefresh(boolean isRefresh, boolean isFromError) {
        Map<String, Object> map = new HashMap<>();
        // PAGE_NO and PAGE_SIZE come from BaseRefreshListActivity.
        map.put("page", PAGE_NO);
        map.put("rows", PAGE_SIZE);
        map.put("StudentId", AppUtil.getUserId());//我的学员Id
        map.put("StatusId", "1");//优惠券状态
        map.put("IsAvailable", "1");
        // In PracticeBuyActivity mode, productId holds a product list and is sent as
        // ProductListJosn.
        if (from != null && from.equals("PracticeBuyActivity")) {
            map.put("productId", "");
            map.put("ProductListJosn", productId);//商品列表
        } else {
            map.put("productId", productId);//商品ID
        }
        map.put("sort", "CreateTime");
        map.put("order", "asc");
        String json = new Gson().toJson(map);
        if (from != null && from.equals("PracticeBuyActivity")) {
            // For that caller, the whole query built above is then replaced by the couponJson
            // extra.
            json = getIntent().getStringExtra("couponJson");
        }

        Logger.d("json=====" + json);
        mPresenter.loadData(isRefresh, isFromError, json, CouponBean.class, BasePresenter.JsonType.ROWS);
    }


}
