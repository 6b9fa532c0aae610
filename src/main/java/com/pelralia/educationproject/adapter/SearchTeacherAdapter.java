/*
 * Binds each TeacherBean to an item_search_teacher_layout row in a BaseQuickAdapter list. The only
 * view it fills is the teacher's image, which Glide loads into iv_icon.
 */
package com.pelralia.educationproject.adapter;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.TeacherBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

public class SearchTeacherAdapter extends BaseQuickAdapter<TeacherBean, BaseViewHolder> {

    public SearchTeacherAdapter() {
        super(R.layout.item_search_teacher_layout);
    }

    /**
     * This runs for every bound row and sets no text. Any other views in the row keep what the
     * layout, or a recycled holder, already shows.
     */
    @Override
    protected void convert(BaseViewHolder helper, TeacherBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);

        // The URL goes through toStringSafe before Glide loads it, and a line_color ColorDrawable
        // is handed to placeholder.
        Glide.with(mContext).load(AppUtils.toStringSafe(item.getTeacherImgUrl())).placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.line_color)))
                .into(ivIcon);
    }
}
