/*
 * Shows the practice catalog as a single-selection list of type names, where the row at
 * selectedPosition is drawn selected and shows its indicator. updateData replaces the list and the
 * selection together, setSelectedPosition moves the selection, and getSelectedItem returns the
 * selected entry.
 */
package com.pelralia.educationproject.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.PracticeCatalogBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.List;

public class TabPracticeLeftAdapter extends BaseQuickAdapter<PracticeCatalogBean, BaseViewHolder> {

    /**
     * Index of the highlighted row. It starts at 0 and is not checked against the list size.
     */
    private int selectedPosition = 0;

    public TabPracticeLeftAdapter() {
        super(R.layout.item_tab_study_practice_left_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PracticeCatalogBean item) {
        helper.setText(R.id.tv_title, AppUtils.toStringSafe((Object) item.getProjectTypeName()));
        helper.getView(R.id.ll_content).setSelected(helper.getAdapterPosition() == selectedPosition);
        helper.setVisible(R.id.view_indicator, helper.getAdapterPosition() == selectedPosition);
    }

    public void updateData(List<PracticeCatalogBean> projectSubjectBeans, int selectedPosition) {
        super.setNewData(projectSubjectBeans);
        this.selectedPosition = selectedPosition;
    }

    /**
     * Does nothing when the position is already selected. Otherwise only the two affected rows are
     * rebound; for example, moving from 0 to 3 refreshes rows 0 and 3.
     */
    public void setSelectedPosition(int position) {
        int oldSelectedPosition = selectedPosition;
        if (oldSelectedPosition != position) {
            selectedPosition = position;
            notifyItemChanged(oldSelectedPosition);
            notifyItemChanged(selectedPosition);
        }
    }


    /**
     * With an empty list or a position past its end, List.get throws.
     */
    public PracticeCatalogBean getSelectedItem() {
        return getData().get(selectedPosition);
    }
}
