/*
 * Binds purchasable practice products with their name, expiry text and price.
 */
package com.pelralia.educationproject.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.PracticeCatalogBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.List;

public class PracticeBuyAdapter extends BaseQuickAdapter<PracticeCatalogBean.ProjectListBean.ProjectProductistBean, BaseViewHolder> {

    public PracticeBuyAdapter(List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean> beans) {
        // The given list is handed to the base adapter as is, with no null replacement.
        super(R.layout.item_practice_buy_layout, beans);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PracticeCatalogBean.ProjectListBean.ProjectProductistBean projectProductistBean) {
        baseViewHolder.setText(R.id.tv_title, AppUtils.toStringSafe((Object) projectProductistBean.getProductName()));
        baseViewHolder.setText(R.id.tv_date, AppUtils.toStringSafe((Object) projectProductistBean.getProductExpireTimeStr()));

        // The price goes through formatYuanWithZeroTrim instead of plain text conversion.
        baseViewHolder.setText(R.id.tv_price, AppUtils.formatYuanWithZeroTrim(projectProductistBean.getPrice()));

    }
}
