/*
 * Shows the third-level course levels as a simple list, one row per level, with the level name as
 * its title.
 */
package com.pelralia.educationproject.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.CourseCategoryBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.List;

public class TabCourseRightChildAdapter extends BaseQuickAdapter<CourseCategoryBean.SecondLevelBean.ThirdLeveBean, BaseViewHolder> {
    /**
     * The list handed in becomes the adapter's initial data.
     */
    public TabCourseRightChildAdapter(List<CourseCategoryBean.SecondLevelBean.ThirdLeveBean> data) {
        super(R.layout.item_tab_course_right_child_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseCategoryBean.SecondLevelBean.ThirdLeveBean item) {
        helper.setText(R.id.tv_title,AppUtils.toStringSafe(item.getProjectLevelName()));
    }
}
