/*
 * Binds one order per row. convert fills the order code, the status text and the status button,
 * then nests a RecyclerView that lists the order's detail lines through MyOrderChildAdapter.
 * productType picks the child row layout and what tapping a child row does: type 1 opens product
 * detail, and other types open the paper catalog only for orders with status id "2". Taps on
 * btn_status, and on btn_tips for type 1, are registered as child clicks, so the host handles them
 * through the adapter's item child click listener.
 */
package com.pelralia.educationproject.base;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.log.core.Logger;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.MyOrderBean;
import com.pelralia.educationproject.bean.PracticeCatalogBean;
import com.pelralia.educationproject.mvp.base.BaseRefreshAdapter;
import com.pelralia.educationproject.mvp.practice.activity.CatalogPaperActivity;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.ToastUtil;
import com.yst.education.R;

import java.util.List;

public class MyOrderAdapter extends BaseRefreshAdapter<MyOrderBean> {

    private OnCallBackListener onCallBackListener;
    /**
     * Only written to the log in setBtnStatus; it is not the row position passed to click
     * callbacks.
     */
    private int position;

    public void setOnCallBackListener(OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    public interface OnCallBackListener {
        void onBtnStatusClickListener();
    }

    /**
     * 1 selects item_my_order_child_layout and product detail navigation; any other value selects
     * item_my_paper_order_child_layout and CatalogPaperActivity.
     */
    private int productType;

    public MyOrderAdapter(int productType, int position) {
        super(R.layout.item_my_order_all_layout);
        this.position = position;
        this.productType = productType;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final MyOrderBean item) {
        helper.setText(R.id.tv_order_code, String.format(mContext.getResources().getString(R.string.my_order_code_format),
                AppUtils.toStringSafe(item.getOrderCode())));
        helper.setText(R.id.tv_order_status, AppUtils.toStringSafe(item.getStatusIdStr()));
        setBtnStatus(helper, item);

        helper.getView(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies item.getOrderCode() as it is, while the shown text went through
                // toStringSafe.
                AppUtils.copyText(mContext, item.getOrderCode());
                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.my_order_code_has_copy));
            }
        });
        // A new layout manager and child adapter are made on each bind, so a recycled row never
        // shows a previous order's details.
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        MyOrderChildAdapter adapter = new MyOrderChildAdapter(productType,
                item.getOrderDetails());
        recyclerView.setAdapter(adapter);
        // The tips button is visible only for type 1, and its click is registered only in that
        // branch.
        helper.getView(R.id.btn_tips).setVisibility(productType == 1 ? View.VISIBLE : View.GONE);
        if (productType == 1) {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // position here is the child row within this order and hides the field of the
                    // same name.
                    MyOrderBean.OrderDetailsBean orderDetailsBean = adapter.getData().get(position);
                    FirstProductDetailActivity.startFirstProductDetailById(mContext, orderDetailsBean.getProductId(),
                            orderDetailsBean.getProductName());
                }
            });
            helper.addOnClickListener(R.id.btn_tips);
        } else {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    MyOrderBean.OrderDetailsBean orderDetailsBean = adapter.getData().get(position);
                    // item is captured on each bind, so this check uses the order that the tapped
                    // child row belongs to.
                    if (AppUtils.toStringSafe(item.getStatusId()).trim().equals("2")) {
                        // Builds a ProjectProductistBean with only productId and subjectDetailId
                        // set, and passes it to CatalogPaperActivity with the subject detail id
                        // and product name.
                        PracticeCatalogBean.ProjectListBean.ProjectProductistBean bean =
                                new PracticeCatalogBean.ProjectListBean.ProjectProductistBean();
                        bean.setProductId(orderDetailsBean.getProductId());
                        bean.setSubjectDetailId(orderDetailsBean.getSubjectDetailId());
                        CatalogPaperActivity.start(mContext, orderDetailsBean.getSubjectDetailId(), orderDetailsBean.getProductName(),
                                bean, null);
                    } else {
                        ToastUtil.showToast(mContext, "亲,你还没购买这个课程呢!");
                    }
                }
            });

        }

    }

    private double getPaid(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            Logger.d(e.toString());
            return 0;
        }
    }

    private void setBtnStatus(BaseViewHolder helper, MyOrderBean item) {
        // Status ids are compared as trimmed strings, so " 2 " matches "2".
        String statusId = AppUtils.toStringSafe(item.getStatusId()).trim();
        String contractStatusId = AppUtils.toStringSafe(item.getContractStatusId());
        String btnText = "";
        boolean isSelected = false;
        // Rows are recycled, so the button area and divider are made visible first and then hidden
        // by status; otherwise a status-0 row would leave them hidden for the rows bound after it.
        helper.getView(R.id.ll_btn_status).setVisibility(View.VISIBLE);
        helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
        // Status "0" hides the button area and divider; "1" shows pay text with the button
        // selected; "2" picks invoice or protocol text; any other id shows delete order.
        if (statusId.equals("0")) {
            helper.getView(R.id.ll_btn_status).setVisibility(View.GONE);
            helper.getView(R.id.view_line).setVisibility(View.GONE);
        } else if (statusId.equals("1")) {
            btnText = mContext.getResources().getString(R.string.pay_quickly);
            isSelected = true;
        } else if (statusId.equals("2")) {
            // For status "2", a positive paid amount with a non-empty contract status id gives the
            // invoice branch. Otherwise the protocol text needs a non-empty contract URL; without
            // one only the button area is hidden, and the divider stays.
            if (item.getPaid() > 0 && contractStatusId.length() > 0) {
                btnText = mContext.getResources().getString(R.string.invoice);
                if (!item.isInvoice()) {
                    btnText = ("已经申请发票");
                }
            } else {
                if (item.getContractUrl() != null && item.getContractUrl().length() > 0) {
                    btnText = mContext.getResources().getString(R.string.watch_protocol);
                } else {
                    helper.getView(R.id.ll_btn_status).setVisibility(View.GONE);

                }
            }
        } else {
            btnText = mContext.getResources().getString(R.string.delete_order);
        }
        Logger.d("StatusId=====" + statusId + "=====" + item.getContractStatus() + "====" + position);
        helper.setText(R.id.btn_status, btnText);
        // isSelected starts false on each bind, so only status "1" rows show the selected style.
        helper.getView(R.id.btn_status).setSelected(isSelected);

        // Registered for every status, including "0", where the button area is hidden.
        helper.addOnClickListener(R.id.btn_status);
    }

    private static class MyOrderChildAdapter extends BaseQuickAdapter<MyOrderBean.OrderDetailsBean, BaseViewHolder> {
        private int productType;


        private MyOrderChildAdapter(int productType, List<MyOrderBean.OrderDetailsBean> list) {
            // The row layout is fixed per adapter from productType, so each layout must contain
            // the ids its branch of convert sets.
            super(productType == 1 ? R.layout.item_my_order_child_layout : R.layout.item_my_paper_order_child_layout, list);
            this.productType = productType;
        }

        @Override
        protected void convert(BaseViewHolder helper, MyOrderBean.OrderDetailsBean item) {
            if (productType == 1) {
                helper.setText(R.id.tv_title, AppUtils.toStringSafe(item.getProductName()));
                helper.setText(R.id.tv_name, AppUtils.toStringSafe(item.getTeacherName()));
                helper.setText(R.id.tv_profession, AppUtils.toStringSafe(item.getTitle()));
                helper.setText(R.id.tv_price, "¥" + AppUtils.toStringSafe(item.getProductPrice()));
                // The teacher block becomes INVISIBLE, keeping its space, unless both teacher name
                // and title are non-null.
                helper.getView(R.id.ll_teacher_content).setVisibility(item.getTeacherName() != null && item.getTitle() != null ?
                        View.VISIBLE : View.INVISIBLE);
                Glide.with(mContext).load(AppUtils.toStringSafe(item.getProductImgUrl())).into((ImageView) helper.getView(R.id.iv_icon));
            } else {
                helper.setText(R.id.tv_title, AppUtils.toStringSafe(item.getProductName()));
                helper.setText(R.id.tv_price, "¥" + AppUtils.toStringSafe(item.getProductPrice()));
                String date = AppUtils.toStringSafe(item.getValidity());
                // Shows only the first 10 characters of the validity text, so a 19-character value
                // is cut to its first 10; shorter text is shown whole.
                helper.setText(R.id.tv_date, "有效截至时间:" + (date.length() > 10 ? date.substring(0, 10) : date));
            }


        }
    }
}
