/*
 * Binds search results from ProductDetailBean into a single row layout: title, price, a teacher
 * line, learner count and a low-priority cover image. The teacher line and the title's line count
 * adapt to which teacher fields are present.
 */
package com.pelralia.educationproject.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

/**
 * 类描述:搜索
 */
public class CourseSearchAdapter extends BaseQuickAdapter<ProductDetailBean, BaseViewHolder> {

    public CourseSearchAdapter() {
        super(R.layout.item_course_search_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductDetailBean item) {
        holder.setText(R.id.tv_title, AppUtils.toStringSafe(item.getProductName()));
        holder.setText(R.id.tv_coins, AppUtils.formatYuanLogged(item.getPrice()));
        holder.setText(R.id.tv_name, AppUtils.toStringSafe(item.getTeacherName()));
        holder.setText(R.id.tv_profession, AppUtils.toStringSafe(item.getTitle()));
        holder.setText(R.id.tv_learn_number, item.getOrderCnt() + "学过");
        ImageView image = holder.getView(R.id.iv_icon);
        Glide.with(mContext).load(AppUtils.toStringSafe(item.getImgFullPath())).
                priority(Priority.LOW).into(image);
        // gone is true only when both the teacher name and the title are empty. The teacher line
        // is then hidden and the title may wrap to two lines; otherwise the title stays on one
        // line.
        boolean gone = ((item.getTeacherName() == null || item.getTeacherName().length() == 0)
                && (item.getTitle() == null || item.getTitle().length() == 0));

        holder.setVisible(R.id.ll_teacher_content, !gone);
        ((TextView) holder.getView(R.id.tv_title)).setMaxLines(gone ? 2 : 1);
        // Any empty teacher name sets the teacher line to GONE, even when a title exists and gone
        // is false; in that case the title still keeps one line.
        if (item.getTeacherName() == null || item.getTeacherName().length() == 0) {
            holder.getView(R.id.ll_teacher_content).setVisibility(View.GONE);
        }
    }
}
