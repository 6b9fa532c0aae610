/*
 * Shows a paged list of the user's orders for one product type, where the tab position picks a
 * status filter for the request. newInstance writes both values into the arguments, and onCreate
 * reads them back before the base class's own onCreate runs. Taps on a row's status button are
 * routed by its status id: pay, invoice or contract, or a delete confirmation. On success,
 * showCommentCount removes that row by its index. The tips button asks for HTML with key 4, and
 * showResultMessage opens that HTML in a web view. clearInvoiceFlag lets outside callers clear the
 * invoice mark on a loaded row.
 */
package com.pelralia.educationproject.mvp.mine.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.google.gson.Gson;
import common.log.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelralia.educationproject.base.BasePresenter;
import com.pelralia.educationproject.base.BaseRefreshFragment;
import com.pelralia.educationproject.base.MyOrderAdapter;
import com.pelralia.educationproject.bean.MyOrderBean;
import com.pelralia.educationproject.module.user.contract.CommentListContract;
import com.pelralia.educationproject.presenter2.ItemPresenter;
import com.pelralia.educationproject.mvp.base.BaseRefreshListFragment;
import com.pelralia.educationproject.mvp.course.activity.ProductBuyActivity;
import com.pelralia.educationproject.mvp.mine.activity.InvoiceActvity;
import com.pelralia.educationproject.mvp.mine.activity.MyOrderListActivity;
import com.pelralia.educationproject.mvp.others.activity.WebViewActivity;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.EmptyView;
import com.pelralia.educationproject.widget.TipsDialog;
import com.yst.education.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单
 */
public class MyOrderFragment extends BaseRefreshListFragment<MyOrderBean, MyOrderAdapter, ItemPresenter>
        implements CommentListContract.View2{

    /**
     * Tab index turned into a StatusId filter by doHttpForRefresh: 1 sends "1", 2 sends "2", 3
     * sends "0", and any other value sends no filter.
     */
    private int position;
    /**
     * Sent as ProductType in every list request and handed to the adapter; it is 1 when no
     * argument was given.
     */
    private int productType;

    /**
     * Values go into the arguments Bundle rather than fields, so they are restored when the
     * framework recreates the fragment.
     */
    public static MyOrderFragment newInstance(int productType,int position) {
        MyOrderFragment fragment = new MyOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ProductType", productType);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.tab_home_divider_shape);
        // ContextCompat.getDrawable may return null; in that case the decoration keeps its default
        // divider instead of being given null.
        if (drawable != null) {
            decoration.setDrawable(drawable);
        }
        recyclerView.addItemDecoration(decoration);
        // The position here is the adapter row index. It shadows the position field, which is the
        // tab index.
        getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn_status) {
                    handleOrderStatus(position);
                } else if (view.getId() == R.id.btn_tips) {
                    // Key 4 is the only key that showResultMessage acts on, so this number and
                    // that check must stay in step.
                    requestOrderTips(4);
                }
            }
        });
    }

    @Override
    public void lazyInit() {
        // Loads only until isInitData is set, so returning to the tab does not refetch; the first
        // load shows the loading dialog and is not a pull-to-refresh.
        if (!isInitData) {
            doHttpForRefresh(false, true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Missing arguments fall back to tab 0 (no status filter) and product type 1.
        position = getArguments() != null ? getArguments().getInt("position", 0) : 0;
        productType = getArguments() != null ? getArguments().getInt("ProductType", 1) : 1;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ItemPresenter createPresenter() {
        return new ItemPresenter(this);
    }

    @Override
    public MyOrderAdapter createAdapter() {
        return new MyOrderAdapter(productType,position);
    }

    @Override
    public void setDataList(boolean success, List data) {
        super.setDataList(success, data);
        // The empty view is set only when the first page has no rows; an empty later page leaves
        // the rows already shown untouched.
        if ((data == null || data.size() == 0) && PAGE_NO == 1) {
            getAdapter().setEmptyView(new EmptyView(mContext).setEmptyInfo(R.mipmap.empty_my_order2, "暂无订单~"));
        }
    }

    @Override
    public void doHttpForRefresh(boolean isPullToRefresh, boolean showLoadingDialog) {
        // Example: with position 2 and productType 1, the map holds the page and page size, the
        // user id, sort OrderTime desc, ProductType 1 and StatusId "2"; Gson turns it into one
        // JSON object.
        Map<String,Object> map=new HashMap<>();
        map.put("page",PAGE_NO);
        map.put("rows",BaseRefreshFragment.PAGE_SIZE);
        map.put("XueYuanId",AppUtil.getUserId());
        map.put("sort","OrderTime");
        map.put("order","desc");
        map.put("ProductType",productType);
        if(position==1){
            map.put("StatusId","1");
        }else if(position==2){
            map.put("StatusId","2");
        }else if(position==3){
            map.put("StatusId","0");
        }

        String json = new Gson().toJson(map);
        Logger.d("json=====" + json);
        // JsonType.ROWS with MyOrderBean.class tells the presenter which type to parse the
        // returned rows into.
        mPresenter.loadData(isPullToRefresh, showLoadingDialog, json, MyOrderBean.class, BasePresenter.JsonType.ROWS);
    }

    private TipsDialog deleteDialog;

    /**
     * 订单状态按钮点击：去支付、开发票/签约或删除订单
     */
    private void handleOrderStatus(final int position) {
        // The position is the tapped row index in the adapter's data, and the status id is
        // compared as a trimmed string.
        final MyOrderBean bean = ((MyOrderAdapter) getAdapter()).getData().get(position);
        String key = AppUtils.toStringSafe(bean.getStatusId()).trim();
        if (key.equals("0")) {
            // 此状态不做处理
        } else if (key.equals("1")) {// 去支付
            String time = AppUtils.formatIsoDate(bean.getOrderTime());
            time = AppUtils.formatDate(time, "yyyy-MM-dd HH:mm:ss");
            long now = System.currentTimeMillis();
            // Opens the purchase screen for the existing order code and passes
            // MyOrderListActivity's class name along with it.
            ProductBuyActivity.startForOrder(mContext, bean.getOrderCode(), MyOrderListActivity.class.getName());
        } else if (key.equals("2")) {// 签约/发票
            String contractStatus = AppUtils.toStringSafe(bean.getContractStatusId());
            // The invoice screen needs all three conditions: paid above zero, a non-empty contract
            // status and the invoice flag. Otherwise a non-empty contract URL is opened, and if
            // neither holds nothing happens.
            if (bean.getPaid() > 0 && contractStatus.length() > 0 && bean.isInvoice()) {//开发票
                InvoiceActvity.start(getActivity(), bean);
            } else if ((bean.getContractUrl() != null && bean.getContractUrl().length() > 0)) {//签约
                AppUtils.openUrl(mContext, bean.getContractUrl());
            }
        }
        else {           //删除一条数据
            // Any status other than "0", "1" and "2" leads to a delete confirmation. A new dialog
            // is built unless one is already showing, so the listener captures the current row's
            // bean and index.
            if (deleteDialog == null || !deleteDialog.isShowing()) {
                deleteDialog = new TipsDialog(mContext).setMessage("您是否要删除这个订单?").setRightButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String,Object>  map=new HashMap<>();
                        map.put("XueYuanId",AppUtil.getUserId());
                        map.put("OrderId",bean.getOrderCode());
                        Logger.d("map====="+map.toString());
                        String json = new Gson().toJson(map);
                        // The row index travels with the request; showCommentCount receives it
                        // back and removes that row on success.
                        mPresenter.loadReplies(true, json, position);
                    }
                });
            }
            if (!deleteDialog.isShowing())
                deleteDialog.show();
        }
    }

    /**
     * 请求温馨提示html文本
     */
    private void requestOrderTips(int key) {
        // The key is sent both in the body and as the request tag, and IsHtml "1" asks for the
        // text as HTML.
        Map<String,Object>  map=new HashMap<>();
        map.put("Key",key);
        map.put("IsHtml","1");
        mPresenter.loadComments(true, new Gson().toJson(map), key);
    }

    @Override
    public void showResultMessage(int key, String value) {
        if (key == 4) {
            // The returned HTML string is handed over directly, with isHtmlStr true and the
            // pay_tips string as the title.
            Intent h5Intent = new Intent(mContext, WebViewActivity.class);
            h5Intent.putExtra("title", getResourcesString(R.string.pay_tips));
            h5Intent.putExtra("HtmlStr", value);
            h5Intent.putExtra("isHtmlStr", true);
            startActivity(h5Intent);
        }
    }

    @Override
    public void showCommentCount(boolean success, int position) {
        if (success) {
            getAdapter().remove(position);
        }
    }

    /**
     * 清除订单的发票标记
     */
    public void clearInvoiceFlag(String orderId) {
        // A probe bean holding only the order code; indexOf finds a row only if MyOrderBean's
        // equals treats it as equal to that row.
        MyOrderBean bean = new MyOrderBean();
        bean.setOrderCode(orderId);
        // The method returns quietly if the adapter is missing or the list is empty, so it can be
        // called before any data has loaded.
        if (getAdapter() == null) return;
        List<MyOrderBean> beans = ((MyOrderAdapter) getAdapter()).getData();
        if (beans == null || beans.size() <= 0) return;
        int position = beans.indexOf(bean);
        if (position >= 0) {//已经发票过了
            bean = beans.get(position);
            // The matched row is changed in place and then written back with setData at the same
            // index so the adapter redraws that item.
            bean.setInvoice(false);
            ((MyOrderAdapter) getAdapter()).setData(position, bean);
        }
    }
}
