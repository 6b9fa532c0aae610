/*
 * Lists purchasable products for a switch list, one title per row.
 */
package com.pelralia.educationproject.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.PracticeCatalogBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

public class PaperChangeListAdapter extends BaseQuickAdapter<PracticeCatalogBean.ProjectListBean.ProjectProductistBean, BaseViewHolder> {

    public PaperChangeListAdapter(List<PracticeCatalogBean.ProjectListBean.ProjectProductistBean> beans) {
        // A null list is replaced with an empty one so the adapter always has data to hold.
        super(R.layout.item_paper_change_list_layout, beans == null ? new ArrayList<PracticeCatalogBean.ProjectListBean.ProjectProductistBean>() : beans);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PracticeCatalogBean.ProjectListBean.ProjectProductistBean projectProductistBean) {
        // Level name and product name are joined with no separator, so "Level1" and "Math" show as
        // "Level1Math".
        baseViewHolder.setText(R.id.tv_title, AppUtils.toStringSafe((Object) projectProductistBean.getProjectLevelName())+AppUtils.toStringSafe((Object) projectProductistBean.getProductName()));
    }
}
