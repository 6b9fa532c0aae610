/*
 * Payment record screen. BaseViewpagerActivity builds a pager from the fragments returned by
 * getFragments, with tab titles from the paymentRecordArrays array resource. The list holds order
 * payments first and recharges second.
 */
package com.pelralia.educationproject.mvp.mine.activity;

import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.mvp.base.BaseViewpagerActivity;
import com.pelralia.educationproject.mvp.mine.fragment.PaymentRecordOrderFragment;
import com.pelralia.educationproject.mvp.mine.fragment.PaymentRecordRechargeFragment;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 支付记录的界面
 */
public class MyPaymentRecordActivity extends BaseViewpagerActivity {

    @Override
    protected void initView() {
        // The title is set after super.initView().
        super.initView();
        initTitle(R.string.activity_title__payment_record);
    }

    @Override
    public List<BaseFragment> getFragments() {
        // This order must match the order of titles in paymentRecordArrays.
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(PaymentRecordOrderFragment.newInstance());
        fragments.add(PaymentRecordRechargeFragment.newInstance());
        return fragments;
    }

    @Override
    public int getTitleArrayId() {
        return R.array.paymentRecordArrays;
    }
}
