/*
 * Binds each purchased ProductDetailBean to a study-list row. The row shows a validity or expiry
 * message, a grey cover over expired items, a progress percentage and the teacher block. The
 * progress text comes from getProgressPercent, which divides lessons done by the total lesson
 * count.
 */
package com.pelralia.educationproject.adapter;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.ShapeUtils;
import com.yst.education.R;

public class StudyTabChildAdapter extends BaseQuickAdapter<ProductDetailBean, BaseViewHolder> {

    public StudyTabChildAdapter() {
        super(R.layout.item_study_tab_course_child_layout);
    }

    @Override
    @SuppressLint({"SetTextI18n", "NewApi"})
    protected void convert(BaseViewHolder helper, ProductDetailBean item) {
        helper.setText(R.id.tv_title, AppUtils.toStringSafe(item.getName()));
        helper.setText(R.id.tv_name, AppUtils.toStringSafe(item.getTeacherName()));
        //职位
        helper.setText(R.id.tv_profession, AppUtils.toStringSafe(item.getTitle()));
        //有效期
        TextView tv_msg = helper.getView(R.id.tv_msg);
        // Only an isEffective value of 1 counts as valid. Every other value shows 已过期 in a
        // slightly larger red text.
        if (item.getIsEffective() == 1) {//有效
            tv_msg.setTextSize(COMPLEX_UNIT_PX, AppUtils.spToPx(mContext,12));
            tv_msg.setText(String.format("有效期至%s", AppUtils.getDatePart(item.getProductExpireTime())));
            tv_msg.setTextColor(Color.parseColor("#0E141C"));
        } else {
            tv_msg.setTextSize(COMPLEX_UNIT_PX, AppUtils.spToPx(mContext,13));
            tv_msg.setText("已过期");
            tv_msg.setTextColor(Color.parseColor("#DF235D"));
        }
        ShapeUtils.setRoundBackground(mContext, helper.getView(R.id.iv_cover), 5, "#4c000000");
        // The dark rounded cover is shown only on expired items, so they look dimmed.
        helper.setVisible(R.id.iv_cover, item.getIsEffective() != 1);
        helper.setText(R.id.tv_percent,getProgressPercent(item));
        helper.setText(R.id.tv_all_count, item.getCourseSum() + "课时");
        // LOW priority lets Glide fetch other images before these covers.
        Glide.with(mContext).load(AppUtils.toStringSafe(item.getImgFullPath())).priority(Priority.LOW).into((ImageView) helper.getView(R.id.iv_icon));
        //如果讲师姓名，职位都为空时
        boolean isEmpty = (item.getTeacherName() == null || item.getTeacherName().length() == 0) && (item.getTitle() == null || item.getTitle().length() == 0);
        helper.setVisible(R.id.ll_teacher_content, !isEmpty);
        TextView tvTitle = helper.getView(R.id.tv_title);
        //如果讲师姓名，职位都为空时
        tvTitle.setMaxLines(isEmpty ? 2 : 1);
        //如果讲师姓名为空时
        if (item.getTeacherName() == null || item.getTeacherName().length() == 0 ) {
            helper.getView(R.id.ll_teacher_content).setVisibility(View.GONE);
        }
    }

    /**
     * Turns speedCount over courseSum into a percentage with one decimal place and drops a
     * trailing .0. For example, 3 of 8 gives 37.5 and shows "37.5%". A courseSum of 0 is replaced
     * by 1, so the result is speedCount × 100.
     */
    private String getProgressPercent(ProductDetailBean item){
        float scale = item.getSpeedCount() * 1f / (item.getCourseSum() == 0 ? 1 : item.getCourseSum()) * 100;
        String s = AppUtils.formatDecimalWithScale(scale,1);
        if (s.endsWith(".0")){
            s=s.replace(".0","");
        }
        return s+"%";
    }
}
