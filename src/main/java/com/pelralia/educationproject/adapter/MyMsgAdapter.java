/*
 * Binds message rows with title, a relative time derived from the ISO creation time, and an unread
 * dot.
 */
package com.pelralia.educationproject.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.MyMsgBean;
import com.pelralia.educationproject.mvp.base.BaseRefreshAdapter;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

public class MyMsgAdapter extends BaseRefreshAdapter<MyMsgBean> {

    public MyMsgAdapter() {
        super(R.layout.adapter_my_msg);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyMsgBean msgBean) {
        TextView tvTitle = (TextView) baseViewHolder.getView(R.id.tv_title);
        TextView tvTime = (TextView) baseViewHolder.getView(R.id.tv_time);
        TextView tvDetail = (TextView) baseViewHolder.getView(R.id.tv_detail);
        View viewDot = (View) baseViewHolder.getView(R.id.view_dot);
        tvTitle.setText(msgBean.getTitle());
        tvTime.setText(AppUtils.getRelativeTimeIso(msgBean.getCreateTime()));
        // Only an isRead value of 2 shows the dot. Any other value hides it. Both branches set the
        // visibility because views are recycled, and a dot from an earlier row would otherwise
        // stay.
        if (msgBean.getIsRead() == 2) {
            viewDot.setVisibility(View.VISIBLE);
        } else {
            viewDot.setVisibility(View.GONE);
        }
    }
}
