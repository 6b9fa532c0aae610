/*
 * Shows each message's title and its creation time string as received, with toStringSafe applied
 * to both fields.
 */
package com.pelralia.educationproject.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.MessageBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

public class MyMessagesAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {


    public MyMessagesAdapter() {
        super(R.layout.item_my_messages_layout);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.tv_title, AppUtils.toStringSafe(item.getTitle()));
        helper.setText(R.id.tv_date, AppUtils.toStringSafe(item.getCreateTime()));
    }
}
