/*
 * Binds order settlement rows: product name, order price, campus, class, formatted expiry, a
 * coupon text and a product image. The coupon text comes from the list's string form with its
 * brackets removed. Image loading goes through ImageLoader with the product URL.
 */
package com.pelralia.educationproject.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.ProductSettlementBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.ImageLoader;
import com.yst.education.R;

import java.util.List;

public class ProductBuyAdapter extends BaseQuickAdapter<ProductSettlementBean, BaseViewHolder> {

    public ProductBuyAdapter(List<ProductSettlementBean> orderDetailsBeans) {
        super(R.layout.item_product_buy_top_layout, orderDetailsBeans);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProductSettlementBean settlementBean) {
        baseViewHolder.setText(R.id.tv_title, AppUtils.toStringSafe((Object) settlementBean.getProductName()));
        baseViewHolder.setText(R.id.tv_price, AppUtils.toStringSafe(settlementBean.getOrderPrice()));
        baseViewHolder.setText(R.id.tv_school, AppUtils.toStringSafe((Object) settlementBean.getCampusName()));
        baseViewHolder.setText(R.id.tv_class, AppUtils.toStringSafe((Object) settlementBean.getClassName()));
        // The expiry time goes through formatIsoDate rather than plain text conversion.
        baseViewHolder.setText(R.id.tv_productexpiretime, AppUtils.formatIsoDate(settlementBean.getProductExpireTime()));
        // The list's string form loses its brackets, e.g. [A, B] shows "A, B". A null list sets
        // empty text so a recycled row does not keep earlier coupons.
        if (settlementBean.getCouponList()!=null)
        baseViewHolder.setText(R.id.tv_gif, settlementBean.getCouponList().toString().replace("[","").replace("]",""));
        else
            baseViewHolder.setText(R.id.tv_gif, "");
        ImageLoader.loadImage(mContext, baseViewHolder.getView(R.id.iv_icon), settlementBean.getProductImgUrl());


    }
}
