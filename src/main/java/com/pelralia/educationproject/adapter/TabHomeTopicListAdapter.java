/*
 * Binds a topic's products as vertical rows showing name, formatted price, study count and image,
 * with a divider line between rows.
 */
package com.pelralia.educationproject.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.TopicDetailBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.ImageLoader;
import com.yst.education.R;

import java.util.List;

/**
 * 核心专题 item
 */

public class TabHomeTopicListAdapter extends BaseQuickAdapter<TopicDetailBean, BaseViewHolder> {

    public TabHomeTopicListAdapter(List<TopicDetailBean> data) {
        super(R.layout.item_tab_home_topic_list_child_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TopicDetailBean item) {
        helper.setText(R.id.tv_title, AppUtils.toStringSafe(item.getName()));
        helper.setText(R.id.tv_coins, AppUtils.formatYuanLogged(item.getPrice()));
        helper.setText(R.id.tv_learn_number, item.getStudySum() + "学过");
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        ImageLoader.loadImage(mContext, iv_icon, item.getProductImgOss());
        // The divider is hidden only on the last row, and INVISIBLE keeps the row's height. With
        // three products, rows 0 and 1 show it and row 2 does not.
        helper.getView(R.id.view_line).setVisibility(helper.getAdapterPosition() != getData().size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
