/*
 * Shows the user's paid order records page by page, newest OrderTime first. doHttpForRefresh
 * always filters on StatusId "2" and PaymentType "6" and has the rows parsed as MyOrderBean
 * through PageDataPresenter. The fragment takes no arguments, so the page number kept by the base
 * class is the only value that changes between requests.
 */
package com.pelralia.educationproject.mvp.mine.fragment;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.pelralia.educationproject.adapter.PaymentRecordAdapter;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.bean.MyOrderBean;
import com.pelralia.educationproject.module.user.contract.FavoriteContract;
import com.pelralia.educationproject.presenter2.PageDataPresenter;
import com.pelralia.educationproject.mvp.base.BaseRefreshListFragment;
import com.pelralia.educationproject.utils.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付记录
 */
public class PaymentRecordOrderFragment extends BaseRefreshListFragment<MyOrderBean, PaymentRecordAdapter<MyOrderBean>, PageDataPresenter>
        implements FavoriteContract.View2{

    /**
     * Nothing is put in the arguments; every filter is fixed inside doHttpForRefresh.
     */
    public static PaymentRecordOrderFragment newInstance() {
        PaymentRecordOrderFragment fragment = new PaymentRecordOrderFragment();
        return fragment;
    }

    @Override
    protected PageDataPresenter createPresenter() {
        return new PageDataPresenter(this);
    }

    @Override
    public PaymentRecordAdapter<MyOrderBean> createAdapter() {
        return new PaymentRecordAdapter<>();
    }

    @Override
    public void doHttpForRefresh(boolean isPullToRefresh, boolean showLoadingDialog) {
        Map<String,Object> map=new HashMap<>();
        map.put("page",PAGE_NO);
        map.put("rows",BaseRefreshFragment.PAGE_SIZE);
        map.put("XueYuanId", AppUtil.getUserId());
        map.put("sort", "OrderTime");
        map.put("order", "desc");
        // The fixed StatusId "2" matches what MyOrderFragment sends for its tab 2.
        map.put("StatusId","2");
        map.put("PaymentType","6");
        String json = new Gson().toJson(map);
        Logger.d("json=====" + json);
        // ROWS tells the presenter to read the list of rows from the response and parse each into
        // MyOrderBean.
        mPresenter.loadData(isPullToRefresh, showLoadingDialog, json, MyOrderBean.class, BasePresenter.JsonType.ROWS);
    }
}
