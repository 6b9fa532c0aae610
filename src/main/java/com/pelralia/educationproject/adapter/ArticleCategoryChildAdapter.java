/*
 * Binds each ArticleBean to one row of the article category child layout, showing the item's title
 * and its creation date as reformatted by AppUtils.formatIsoDate.
 */
package com.pelralia.educationproject.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.ArticleBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

public class ArticleCategoryChildAdapter extends BaseQuickAdapter<ArticleBean, BaseViewHolder> {


    /**
     * The single row layout is fixed here, and convert fills it for every item in the list.
     */
    public ArticleCategoryChildAdapter() {
        super(R.layout.item_article_category_child_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleBean item) {
        helper.setText(R.id.tv_title, AppUtils.toStringSafe(item.getTitle()));
        helper.setText(R.id.tv_date, AppUtils.formatIsoDate(item.getCreateDateStr()));
    }
}
