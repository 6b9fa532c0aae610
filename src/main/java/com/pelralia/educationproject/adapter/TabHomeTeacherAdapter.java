/*
 * Binds teacher cards in a horizontal row; each shows a portrait loaded through Glide with a flat
 * line-color placeholder, and the teacher's name and title below it.
 */
package com.pelralia.educationproject.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.TeacherBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.List;

public class TabHomeTeacherAdapter extends BaseQuickAdapter<TeacherBean, BaseViewHolder> {

    public TabHomeTeacherAdapter(List<TeacherBean> data) {
        super(R.layout.item_tab_home_teacher_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherBean teacherBean) {
        // The first card gets a 15dp left inset and every card gets 10dp on the right. Both are
        // set on each bind so a recycled holder does not keep a margin from its last position.
        int leftSpace = helper.getAdapterPosition() == 0 ? AppUtils.dpToPx(mContext, 15) : 0;
        View ll_teacher_content = helper.getView(R.id.ll_teacher_content);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ll_teacher_content.getLayoutParams();
        layoutParams.leftMargin = leftSpace;
        layoutParams.rightMargin = AppUtils.dpToPx(mContext, 10);
        ll_teacher_content.setLayoutParams(layoutParams);

        ImageView iv_teacher_icon = helper.getView(R.id.iv_teacher_icon);
        ((RequestBuilder) Glide.with(mContext).load(AppUtils.toStringSafe(teacherBean.getTeacherImgUrl())).placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.line_color)))).into(iv_teacher_icon);
        helper.setText(R.id.tv_name, AppUtils.toStringSafe(teacherBean.getTechName()));
        // The label shows the teacher's title field, not a separate label value.
        helper.setText(R.id.tv_label, AppUtils.toStringSafe(teacherBean.getTitle()));

    }
}
