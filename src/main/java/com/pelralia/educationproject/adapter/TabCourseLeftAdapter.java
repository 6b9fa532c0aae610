/*
 * Shows the left column of course categories and keeps a single selected index. The selected row
 * is highlighted with a visible indicator. setSelectedPosition moves the selection, and
 * getSelectedProjectTypeCode reads the selected category's code.
 */
package com.pelralia.educationproject.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.CourseCategoryBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.List;

public class TabCourseLeftAdapter extends BaseQuickAdapter<CourseCategoryBean, BaseViewHolder> {
    /**
     * The first row starts as selected, so a list is highlighted before any tap.
     */
    private int selectedPosition = 0;

    public TabCourseLeftAdapter() {
        super(R.layout.item_tab_course_left_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseCategoryBean item) {
        helper.setText(R.id.tv_title, AppUtils.toStringSafe(item.getProjectTypeName()));
        helper.getView(R.id.ll_content).setSelected(helper.getAdapterPosition() == selectedPosition);
        helper.getView(R.id.view_indicator).setVisibility(helper.getAdapterPosition() == selectedPosition ? View.VISIBLE : View.INVISIBLE);
    }

    // 设置数据并直接设置初始选中项
    public void setDataWithSelection(List<CourseCategoryBean> data, int selectedPosition) {
        // The index is assigned right after the data is replaced and before rows are bound again.
        // The rebind therefore reads the new selection without a separate notify.
        super.setNewData(data);
        this.selectedPosition = selectedPosition;
    }

    // 更新选中项并刷新新旧位置
    public void setSelectedPosition(int position) {
        // Selecting the row that is already selected changes nothing. Otherwise only the old and
        // new rows are rebound.
        if (selectedPosition != position) {
            int oldPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(oldPosition);
            notifyItemChanged(selectedPosition);
        }
    }

    public String getSelectedProjectTypeCode() {
        // This indexes the data directly, so selectedPosition must be within the list. An empty
        // list throws.
        return getData().get(selectedPosition).getProjectTypeCode();
    }
}
