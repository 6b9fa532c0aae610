/*
 * Binds one product row of a BaseQuickAdapter list. It sets the name, formatted price, teacher,
 * title, order count and a Glide image, then shows or hides the teacher row and picks the title's
 * line limit from which texts are present.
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
 * 课程产品列表 row, bound like CourseSearchAdapter.
 */
public class ProductDefaultAdapter extends BaseQuickAdapter<ProductDetailBean, BaseViewHolder> {

    public ProductDefaultAdapter() {
        super(R.layout.adapter_product_default_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductDetailBean item) {
        holder.setText(R.id.tv_title, AppUtils.toStringSafe(item.getProductName()));
        holder.setText(R.id.tv_coins, AppUtils.formatYuanLogged(item.getPrice()));
        holder.setText(R.id.tv_name, AppUtils.toStringSafe(item.getTeacherName()));
        holder.setText(R.id.tv_profession, AppUtils.toStringSafe(item.getTitle()));
        // The count is joined to the suffix as it is; for example, an order count of 12 shows as
        // "12学过".
        holder.setText(R.id.tv_learn_number, item.getOrderCnt() + "学过");
        ImageView image = holder.getView(R.id.iv_icon);
        // Priority.LOW lets Glide start higher-priority requests before this thumbnail.
        Glide.with(mContext).load(AppUtils.toStringSafe(item.getImgFullPath())).
                priority(Priority.LOW).into(image);
        // The teacher row shows only with a teacher name; with neither name nor title the title
        // may take two lines.
        boolean noTeacher = item.getTeacherName() == null || item.getTeacherName().length() == 0;
        // Null and empty count the same. For example, teacher "" and title null hide the teacher
        // row and allow two title lines, while teacher "" with a non-empty title hides the row but
        // keeps one line.
        boolean noTitle = item.getTitle() == null || item.getTitle().length() == 0;
        // Both the visibility and the line limit are set on every bind, in each branch, because a
        // recycled holder keeps the settings of the row it last showed.
        holder.getView(R.id.ll_teacher_content).setVisibility(noTeacher ? View.GONE : View.VISIBLE);
        ((TextView) holder.getView(R.id.tv_title)).setMaxLines(noTeacher && noTitle ? 2 : 1);
    }
}
