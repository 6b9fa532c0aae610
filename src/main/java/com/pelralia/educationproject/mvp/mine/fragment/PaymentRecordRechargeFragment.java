/*
 * Shows the user's recharge records page by page, newest CreateTime first, with no status or
 * payment filter. Rows are parsed as PayMentRecordBean through ListPresenter. The adapter is the
 * same PaymentRecordAdapter class that the order record fragment uses, here typed to this bean.
 */
package com.pelralia.educationproject.mvp.mine.fragment;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.pelralia.educationproject.adapter.PaymentRecordAdapter;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.bean.PayMentRecordBean;
import com.pelralia.educationproject.module.user.contract.ReportContract;
import com.pelralia.educationproject.presenter2.ListPresenter;
import com.pelralia.educationproject.mvp.base.BaseRefreshListFragment;
import com.pelralia.educationproject.utils.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值记录
 */
public class PaymentRecordRechargeFragment
        extends BaseRefreshListFragment<PayMentRecordBean, PaymentRecordAdapter<PayMentRecordBean>, ListPresenter>
        implements ReportContract.View2{

    /**
     * Takes no arguments; the request depends only on the user id and the page number kept by the
     * base class.
     */
    public static PaymentRecordRechargeFragment newInstance() {
        PaymentRecordRechargeFragment fragment = new PaymentRecordRechargeFragment();
        return fragment;
    }

    @Override
    public PaymentRecordAdapter<PayMentRecordBean> createAdapter() {
        return new PaymentRecordAdapter<>();
    }

    @Override
    public void doHttpForRefresh(boolean isPullToRefresh, boolean showLoadingDialog) {
        Map<String,Object> map=new HashMap<>();
        map.put("page",PAGE_NO);
        map.put("rows",BaseRefreshFragment.PAGE_SIZE);
        map.put("XueYuanId", AppUtil.getUserId());
        // Sorting uses CreateTime here, while the order-based record lists sort by OrderTime.
        map.put("sort", "CreateTime");
        map.put("order", "desc");
        String json = new Gson().toJson(map);
        Logger.d("json=====" + json);
        // Unlike the order lists, this call adds a trailing argument of 1, which is passed through
        // to ListPresenter.loadData.
        mPresenter.loadData(isPullToRefresh, showLoadingDialog, json, PayMentRecordBean.class, BasePresenter.JsonType.ROWS, 1);
    }


    @Override
    protected ListPresenter createPresenter() {
        return new ListPresenter(this);
    }
}
