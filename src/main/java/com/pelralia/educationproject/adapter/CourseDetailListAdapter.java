/*
 * Renders a course catalog as an expandable three-level list: subject headers (type 0), catalog
 * entries (type 1) and single courses (type 2). Tapping a header expands or collapses its children
 * through the base adapter and re-syncs the arrow. The watch button on entries and the content
 * area of course rows report taps through the child-click callback for the host to handle.
 */
package com.pelralia.educationproject.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelralia.educationproject.bean.ProductDetailCoursesBean;
import com.pelralia.educationproject.bean.UnitFirstBean;
import com.pelralia.educationproject.bean.UnitSecondBean;
import com.pelralia.educationproject.bean.UnitThirdBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.List;

/**
 * 类描述:课程详情目录适配器
 */

public class CourseDetailListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public CourseDetailListAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_course_detail_list_first_level);
        addItemType(1, R.layout.item_course_detail_list_second_level);
        addItemType(2, R.layout.item_course_detail_list_third_level);

    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 0:
                bindFirstLevel(holder, item);
                break;
            case 1:
                bindSecondLevel(holder, item);
                break;
            case 2:
                bindThirdLevel(holder, item);
                break;

        }
    }

    private void bindFirstLevel(final BaseViewHolder holder, MultiItemEntity item) {
        final UnitFirstBean firstBean = (UnitFirstBean) item;
        holder.setText(R.id.tv_title, AppUtils.toStringSafe(firstBean.getSubjectName()))
                .getView(R.id.iv_arrow).setSelected(firstBean.isExpanded());
        // The arrow appears only for headers that have children; its selected state mirrors the
        // expanded flag set just above.
        holder.setVisible(R.id.iv_arrow, firstBean.getSubItems() != null && firstBean.getSubItems().size() != 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, because expanding or
                // collapsing other groups shifts header positions after binding.
                int pos = holder.getAdapterPosition();
                if (firstBean.isExpanded()) {
                    collapse(pos);
                } else {
                    expand(pos);
                }
                // Re-syncs the arrow with the expanded flag that the toggle just changed.
                holder.getView(R.id.iv_arrow).setSelected(firstBean.isExpanded());
            }
        });
    }

    private void bindSecondLevel(BaseViewHolder holder, MultiItemEntity item) {
        UnitSecondBean unitSecondBean = (UnitSecondBean) item;
        holder.setText(R.id.tv_title, AppUtils.toStringSafe(unitSecondBean.getCatalogName()))
                .getView(R.id.iv_arrow).setSelected(unitSecondBean.isExpanded());
        holder.setText(R.id.tv_product_type, AppUtils.toStringSafe(unitSecondBean.getCourseTypeName()));
        holder.addOnClickListener(R.id.btn_watch);//观看

    }

    private void bindThirdLevel(BaseViewHolder holder, MultiItemEntity item) {
        // The click is registered before the null check, so a course row stays clickable even
        // without a ProductDetailCoursesBean; only its texts stay unbound.
        holder.addOnClickListener(R.id.ll_third_content);

        UnitThirdBean bean = (UnitThirdBean) item;
        ProductDetailCoursesBean detailCoursesBean = bean.getCoursesBean();
        if (detailCoursesBean == null) {
            return;
        }
        holder.setText(R.id.tv_title, AppUtils.toStringSafe(detailCoursesBean.getCourseName()));
        holder.setText(R.id.tv_product_type, AppUtils.toStringSafe(detailCoursesBean.getCourseTypeName()));
    }
}
