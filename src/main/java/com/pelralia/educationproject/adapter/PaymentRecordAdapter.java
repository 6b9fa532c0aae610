/*
 * Binds either payment records or orders into the same row layout, choosing by the runtime class
 * of each item. Items of any other class bind nothing. Both branches show a title, a date cut to
 * at most 19 characters, and an amount prefixed by the currency symbol resource. The divider line
 * is shown only on the first row.
 */
package com.pelralia.educationproject.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.MyOrderBean;
import com.pelralia.educationproject.bean.PayMentRecordBean;
import com.pelralia.educationproject.mvp.base.BaseRefreshAdapter;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

public class PaymentRecordAdapter<T> extends BaseRefreshAdapter<T> {
    public PaymentRecordAdapter() {
        super(R.layout.item_payment_record_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if (item instanceof PayMentRecordBean) {
            PayMentRecordBean baseBean = (PayMentRecordBean) item;

            // The divider is visible only for adapter position 0.
            helper.setVisible(R.id.view_line, helper.getAdapterPosition() == 0);

            helper.setText(R.id.tv_title, String.format("充值 - %s支付", baseBean.getPaymentTypeName()));
            String dataStr = AppUtils.formatIsoDate(baseBean.getCreateTime());
            // The formatted date is cut to its first 19 characters when longer.
            if (dataStr.length() > 19) {
                dataStr = dataStr.substring(0, 19);
            }
            helper.setText(R.id.tv_date, dataStr);
            helper.setText(R.id.tv_price, mContext.getResources().getString(R.string.rmb_symbol) + AppUtils.toStringSafe((Object) baseBean.getAmount()));
        } else if (item instanceof MyOrderBean) {
            MyOrderBean myOrderBean = (MyOrderBean) item;

            helper.setVisible(R.id.view_line, helper.getAdapterPosition() == 0);

            if (myOrderBean.getOrderDetails() != null && myOrderBean.getOrderDetails().size() > 0) {
                // The title comes from the first order detail's product name; with no details the
                // title is not set on this bind.
                helper.setText(R.id.tv_title, AppUtils.toStringSafe((Object) ((MyOrderBean.OrderDetailsBean) myOrderBean.getOrderDetails().get(0)).getProductName()));
            }
            String dataStr = AppUtils.formatIsoDate(myOrderBean.getOrderTime());
            if (dataStr.length() > 19) {
                dataStr = dataStr.substring(0, 19);
            }
            helper.setText(R.id.tv_date, dataStr);
            // The paid amount uses the non-cast toStringSafe overload.
            helper.setText(R.id.tv_price, mContext.getResources().getString(R.string.rmb_symbol) + AppUtils.toStringSafe(myOrderBean.getPaid()));
        }
    }
}
