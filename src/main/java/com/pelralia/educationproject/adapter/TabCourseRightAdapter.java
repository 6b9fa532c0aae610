/*
 * Shows the second-level course categories. Each row has a title, a flexbox of third-level levels
 * and a "more" area. The header image is shown only on the first row. Taps on a level or on "more"
 * go to one OnCourseSelectListener with the row's type and project codes. A level tap adds the
 * level's code and name; "more" passes null for the level code and the project name.
 */
package com.pelralia.educationproject.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.CourseCategoryBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.CustomFlexboxLayout;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

public class TabCourseRightAdapter extends BaseQuickAdapter<CourseCategoryBean.SecondLevelBean, BaseViewHolder> {

    /**
     * Receives every selection from this list. projectLevelCode is null when the whole project was
     * chosen through "more".
     */
    public interface OnCourseSelectListener {
        void onCourseSelected(String projectTypeCode, String projectCode, String projectLevelCode, String projectLevelName);
    }

    private OnCourseSelectListener listener;

    public void setListener(OnCourseSelectListener listener) {
        this.listener = listener;
    }

    public TabCourseRightAdapter() {
        super(R.layout.item_tab_course_right_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseCategoryBean.SecondLevelBean item) {
        CustomFlexboxLayout flexboxLayout = helper.getView(R.id.flexboxLayout);
        int adapterPosition = helper.getAdapterPosition();

        List<CourseCategoryBean.SecondLevelBean.ThirdLeveBean> data = item.getProjectLeveList();
        // A null level list is replaced with an empty one, so the flexbox is still reset and shows
        // no levels.
        if (data == null) {
            data = new ArrayList<>();
        }
        // 提取绑定逻辑
        bindFlexbox(flexboxLayout, item, data);

        helper.setText(R.id.tv_category_title, AppUtils.toStringSafe(item.getProjectName()));

        ImageView ivHeader = helper.getView(R.id.iv_header);
        Glide.with(mContext).load(AppUtils.toStringSafe(item.getImgUrlOss()))
                .placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.line_color)))
                .into(ivHeader);

        // The header image is loaded for every row but made visible only on the row at position 0.
        ivHeader.setVisibility(adapterPosition == 0 ? View.VISIBLE : View.GONE);

        // "More" selects the whole project, so it sends a null level code and the project's name.
        helper.getView(R.id.ll_more_content).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCourseSelected(item.getProjectTypeCode(), item.getProjectCode(), null, item.getProjectName());
            }
        });
    }

    private void bindFlexbox(CustomFlexboxLayout flexboxLayout, CourseCategoryBean.SecondLevelBean item,
            List<CourseCategoryBean.SecondLevelBean.ThirdLeveBean> data) {
        // Old child views are cleared before the new data is set, because a recycled holder's
        // flexbox may still hold another row's levels.
        flexboxLayout.removeAllViews();
        flexboxLayout.setData(data);
        flexboxLayout.setItemClickListener(new CustomFlexboxLayout.ItemClickListener() {
            @Override
            public void onItemClick(Object item1) {
                // The flexbox reports taps as Object, so only ThirdLeveBean items are forwarded
                // and anything else is ignored.
                if (item1 instanceof CourseCategoryBean.SecondLevelBean.ThirdLeveBean) {
                    CourseCategoryBean.SecondLevelBean.ThirdLeveBean springItem = (CourseCategoryBean.SecondLevelBean.ThirdLeveBean) item1;
                    if (listener != null) {
                        listener.onCourseSelected(item.getProjectTypeCode(), item.getProjectCode(),
                                springItem.getProjectLevelCode(), springItem.getProjectLevelName());
                    }
                }
            }
        });

    }
}
