/*
 * One tab of the coupon list, where a 1-based position argument selects which coupons are
 * requested and is also handed to the adapter. Each refresh sends page, size, user id and the
 * tab's status filters through DetailPresenter as a ROWS list of CouponBean. A coupon's use button
 * either opens the detail of its first product or, when it lists no products, posts a ProductEvent
 * and closes the host activity. An empty first page gets the coupon empty view after the base
 * class has applied the data.
 */
package com.pelralia.educationproject.mvp.mine.fragment;

import android.os.Bundle;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.pelralia.educationproject.adapter.MineCouponListAdapter;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.bean.CouponBean;
import com.pelralia.educationproject.module.user.contract.ShareContract;
import com.pelralia.educationproject.presenter2.DetailPresenter;
import com.pelralia.educationproject.mvp.base.BaseRefreshListFragment;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.pelralia.educationproject.mvp.product.event.ProductEvent;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.widget.EmptyView;
import com.yst.education.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券
 */
public class MyCouponListFragment extends BaseRefreshListFragment<CouponBean, MineCouponListAdapter, DetailPresenter> implements ShareContract.View2 {
    /**
     * Tab position from the fragment arguments; readPosition sets it in both createAdapter and
     * initView.
     */
    private int position;
    /**
     * The position given here is stored in the arguments, which readPosition reads back.
     */
    public static MyCouponListFragment newInstance(int position) {
        MyCouponListFragment fragment = new MyCouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MineCouponListAdapter createAdapter() {
        // Reads the argument itself rather than relying on the field, so the adapter always gets
        // the tab's position.
        return new MineCouponListAdapter(readPosition());
    }

    private int readPosition(){
        // Missing arguments or a missing key fall back to tab 1.
        position = getArguments() != null ? getArguments().getInt("position",1) : 1;
        return position;
    }


    @Override
    public void doHttpForRefresh(boolean isManualRefresh, boolean isShowProgess) {
        Map<String,Object> map = new HashMap<>();
        map.put("page", PAGE_NO);
        map.put("rows", PAGE_SIZE);
        map.put("StudentId", AppUtil.getUserId());
        map.put("sort", "CreateTime");
        // The order is sent as the string "true", not as "asc" or "desc".
        map.put("order", "true");
        // Tab 1 sends StatusId 1 with IsAvailable 1, tab 2 sends StatusId 2 with IsAvailable 1,
        // and tab 3 sends only IsAvailable 0; any other position sends no filter at all.
        if (position == 1){
            map.put("StatusId", "1");
            //是否可用
            map.put("IsAvailable", "1");
        }else if (position == 2){
            map.put("StatusId", "2");
            map.put("IsAvailable", "1");
        }else if (position == 3){
            map.put("IsAvailable", "0");
        }
        String json = new Gson().toJson(map);
        Logger.d("json====="+json);
        mPresenter.loadData(isManualRefresh, isShowProgess, json, CouponBean.class, BasePresenter.JsonType.ROWS);
    }

    @Override
    public void initView() {
        super.initView();
        // Adds 10dp of bottom padding so the last coupon does not sit flush against the screen
        // edge.
        recyclerView.setPadding(0, 0, 0, AppUtils.dpToPx(mContext, 10f));
        readPosition();
        getAdapter().setOnItemChildClickListener((adapter, view, position) -> {

            switch (view.getId()) {
                case R.id.tv_use:
                    CouponBean bean = getAdapter().getData().get(position);
                    // A coupon with a null or empty product list posts ProductEvent code 10086
                    // tagged "MyCouponListActivity" and finishes the host when one is attached;
                    // otherwise only its first product id is opened.
                    if (bean.getProductId() == null || bean.getProductId().size() == 0) {
                        RxBus.getInstance().post(new ProductEvent(10086,"MyCouponListActivity"));
                        if(getActivity() != null){
                            getActivity().finish();
                        }
                    } else {
                        FirstProductDetailActivity.startFirstProductDetailById(mContext, bean.getProductId().get(0), "");
                    }
                    break;
            }
        });
    }

    @Override
    public void setDataList(boolean isSuccess, List dataList) {
        super.setDataList(isSuccess, dataList);
        // Runs after the base class has applied the data, so the empty view is set on top of its
        // result for an empty first page.
        if((dataList == null || dataList.size() == 0) && PAGE_NO == 1){
            getAdapter().setEmptyView(new EmptyView(mContext).setEmptyInfo(R.mipmap.empty_my_coupon2,"暂无优惠券~"));
        }
    }

    @Override
    protected DetailPresenter createPresenter() {
        return new DetailPresenter(this);
    }

}
