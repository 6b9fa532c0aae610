/*
 * Shows each study item of a subject as one row of text.
 */
package com.pelralia.educationproject.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.ProjectSubjectBean;
import com.yst.education.R;

/**
 * 学习tab
 */

public class TabStudyPracticeRightAdapter extends BaseQuickAdapter<ProjectSubjectBean.ProjectSubjectListBean, BaseViewHolder> {


    public TabStudyPracticeRightAdapter() {
        super(R.layout.item_study_practice_list_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectSubjectBean.ProjectSubjectListBean item) {
        // The level name is followed directly by the detail name, so "A" and "B" show as "AB".
        helper.setText(R.id.tv_message, item.getProjectLevelName() + item.getSubjectDetailName());
    }

}
