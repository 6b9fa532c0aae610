/*
 * Binds each hot category as a tile with an icon and a short title, sizing the tiles by how many
 * categories the list holds and giving only the first tile a left inset. The tile's original width
 * is saved on the view so the resize can be undone when a recycled view is bound for a shorter
 * list.
 */
package com.pelralia.educationproject.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.HotCategoryBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yst.education.R;

import java.util.List;

public class TabHomeCourseCategoryAdapter extends BaseQuickAdapter<HotCategoryBean, BaseViewHolder> {

    public TabHomeCourseCategoryAdapter(List<HotCategoryBean> data) {
        super(R.layout.item_tab_home_course_category_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotCategoryBean item) {
        RoundedImageView tab_icon = helper.getView(R.id.tab_icon);
        // With six or more categories each tile is a fixed share of the screen. On a 1080px-wide
        // screen that is (int)(1080 / 5.5) = 196px, so about five and a half tiles are visible and
        // the row visibly scrolls.
        if (getData().size() >= 6) {
            View tab_title = helper.getView(R.id.ll_category_content);
            ViewGroup.LayoutParams layoutParams = tab_title.getLayoutParams();
            // The layout width is saved in a tag keyed by the view id only the first time, so
            // later binds cannot overwrite it with a width that was already shrunk.
            if (tab_title.getTag(R.id.ll_category_content) == null) {
                tab_title.setTag(R.id.ll_category_content, layoutParams.width);
            }
            layoutParams.width = (int) (AppUtils.getScreenWidth(mContext) / 5.5);
            tab_title.setLayoutParams(layoutParams);
        } else if (helper.getView(R.id.ll_category_content).getTag(R.id.ll_category_content) != null) {
            View tab_title = helper.getView(R.id.ll_category_content);
            ViewGroup.LayoutParams layoutParams = tab_title.getLayoutParams();
            layoutParams.width = (Integer) tab_title.getTag(R.id.ll_category_content);
            tab_title.setLayoutParams(layoutParams);
        }
        View tab_title = helper.getView(R.id.ll_category_content);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)tab_title.getLayoutParams();
        // The margin is reset to zero for every other tile because holders are reused at other
        // positions.
        if (helper.getAdapterPosition() == 0) {
            layoutParams.leftMargin = AppUtils.dpToPx(mContext,5.5f);
        }else{
            layoutParams.leftMargin = 0;
        }
        tab_title.setLayoutParams(layoutParams);
        ((RequestBuilder) Glide.with(mContext).load(AppUtils.toStringSafe(item.getImgUrlOss())).placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.line_color)))).into(tab_icon);
        helper.setText(R.id.tab_title, AppUtils.toStringSafe(item.getAbbreviation()));
    }
}
