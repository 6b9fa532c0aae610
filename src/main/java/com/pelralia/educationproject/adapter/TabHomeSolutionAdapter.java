/*
 * Binds solution cards in a horizontal row; each shows a title and an image loaded with Glide
 * behind a flat line-color placeholder.
 */
package com.pelralia.educationproject.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.SolutionBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.List;

public class TabHomeSolutionAdapter extends BaseQuickAdapter<SolutionBean, BaseViewHolder> {

    public TabHomeSolutionAdapter(List<SolutionBean> data) {
        super(R.layout.item_tab_home_solution_child, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SolutionBean solution) {
        // The first card is inset 15dp on the left and every card keeps 10dp on its right. Both
        // margins are set again on every bind because a holder can move between the first and
        // later positions.
        int leftSpace = helper.getAdapterPosition() == 0 ? AppUtils.dpToPx(mContext, 15) : 0;
        View rl_solution_content = helper.getView(R.id.rl_solution_content);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rl_solution_content.getLayoutParams();
        layoutParams.leftMargin = leftSpace;
        layoutParams.rightMargin = AppUtils.dpToPx(mContext, 10);
        rl_solution_content.setLayoutParams(layoutParams);

        helper.setText(R.id.tv_title, AppUtils.toStringSafe(solution.getTitle()));
        ImageView iv_solution = helper.getView(R.id.iv_solution);
        ((RequestBuilder) Glide.with(mContext).load(AppUtils.toStringSafe(solution.getAppImgUrlOss())).placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.line_color)))).into(iv_solution);
    }
}
