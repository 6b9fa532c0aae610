/*
 * Binds the product rows of a topic page into the course search row layout. Each row shows the
 * title, price, teacher name, title text, learner count and cover image, and the gift tag is
 * always hidden.
 */
package com.pelralia.educationproject.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.TopicInfoBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.ImageLoader;
import com.yst.education.R;

/**
 * 专题课列表
 */

public class TopicListAdapter extends BaseQuickAdapter<TopicInfoBean.ProductListBean, BaseViewHolder> {
    public TopicListAdapter() {
        super(R.layout.item_course_search_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicInfoBean.ProductListBean item) {
        helper.setText(R.id.tv_title, AppUtils.toStringSafe((Object) item.getName()));
        helper.setText(R.id.tv_coins, AppUtils.formatYuanLogged(item.getPrice()));
        helper.setText(R.id.tv_name, AppUtils.toStringSafe((Object) item.getTechName()));
        helper.setText(R.id.tv_profession, AppUtils.toStringSafe((Object) item.getTitle()));
        // Shows the count followed by "学过"; for example, 12 gives "12学过".
        helper.setText(R.id.tv_learn_number, item.getSellCount() + "学过");
        helper.getView(R.id.tv_has_gift).setVisibility(View.GONE);

        /**如果老师和简介为空，那么显示2行*/
        boolean isNotIntroduction = (item.getTechName() == null || item.getTechName().length() == 0) && (item.getTitle() == null || item.getTitle().length() == 0);
        ((TextView) helper.getView(R.id.tv_title)).setMaxLines(isNotIntroduction ? 2 : 1);
        // When the teacher name and the title are both null or empty, the product title may span
        // two lines and the teacher block is hidden. Otherwise the title is kept to one line.
        helper.setVisible(R.id.ll_teacher_content, !isNotIntroduction);

        ImageLoader.loadImage(mContext, helper.getView(R.id.iv_icon), item.getProductImgUrl());
    }

}
