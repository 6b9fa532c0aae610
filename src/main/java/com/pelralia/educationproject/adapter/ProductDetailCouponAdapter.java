/*
 * Lists up to three product coupons, each showing its price as formatted by
 * AppUtils.formatYuanLogged in a text view whose width is recomputed on each row to fit that text.
 */
package com.pelralia.educationproject.adapter;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.List;

public class ProductDetailCouponAdapter extends BaseQuickAdapter<ProductDetailBean.ProductCouponsBean, BaseViewHolder> {
    public ProductDetailCouponAdapter() {
        super(R.layout.item_product_detail_coupon_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductDetailBean.ProductCouponsBean item) {
        String couponPrice = AppUtils.formatYuanLogged(item.getCouponPrice());
        helper.setText(R.id.tv_coupon_price, couponPrice);

        TextView tvCoupon = helper.getView(R.id.tv_coupon_price);
        ViewGroup.LayoutParams layoutParams = tvCoupon.getLayoutParams();
        // The width is set on every bind because rows are recycled and prices differ in length.
        layoutParams.width = measureTextWidth(couponPrice, tvCoupon); // 设置文本视图的宽度
        tvCoupon.setLayoutParams(layoutParams);
    }

    @Override
    public void setNewData(List<ProductDetailBean.ProductCouponsBean> data) {
        List<ProductDetailBean.ProductCouponsBean> newList;
        if (data == null || data.size() < 3){
            newList = data;
        }else {
            // subList keeps the first three coupons as a view of the caller's list, not a copy. A
            // null list, or one with fewer than three coupons, passes through unchanged.
            newList = data.subList(0, 3);
        }
        super.setNewData(newList);
    }

    private int measureTextWidth(String text, TextView textView) {
        Rect bounds = new Rect();
        Paint paint = textView.getPaint();
        // getTextBounds measures the text with the view's own paint, and the padding of 14dp on
        // each side is added on top.
        paint.getTextBounds(text, 0, text.length(), bounds);
        int textWidth = bounds.width();
        int padding = AppUtils.dpToPx(mContext, 14 * 2); // 左右各14dp的内边距
        return textWidth + padding;
    }
}
