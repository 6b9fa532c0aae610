/*
 * Binds each SolutionBean to a card that has a rounded image, a title and a type label. The
 * label's background colour depends on the type name.
 */
package com.pelralia.educationproject.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.SolutionBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.ImageLoader;
import com.pelralia.educationproject.widget.ShapeUtils;
import com.yst.education.R;

public class SolutionListAdapter extends BaseQuickAdapter<SolutionBean, BaseViewHolder> {

    public SolutionListAdapter() {
        super(R.layout.item_solution_list_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SolutionBean item) {
        // The advert image and the content background are both drawn with a corner radius of 8, so
        // the card's corners match.
        ImageLoader.loadRoundedImage(mContext, helper.getView(R.id.iv_icon), item.getAdvertImgOss(), 8);
        helper.setText(R.id.tv_title, AppUtils.toStringSafe(item.getTitle()));
        ShapeUtils.setRoundBackgroundRes(mContext, helper.getView(R.id.ll_content), 8.0f, com.ddt.videosdk.R.color.white);

        // A null type name is passed through toStringSafe for the text. The null check below then
        // sends it to the default blue background. Only an exact match with 训练营 gets the other
        // colour.
        String solutionTypeName = item.getSolutionTypeName(); // 获取 solutionTypeName

        // 设置类型文本
        helper.setText(R.id.tv_solution_type_name, AppUtils.toStringSafe(solutionTypeName)); // 直接设置文本

        // 使用 !=null 判断 solutionTypeName 不是 null
        if (solutionTypeName != null && solutionTypeName.equals("训练营")) {
            // 如果是“训练营”，设置特定背景
            ShapeUtils.setRoundBackground(mContext, helper.getView(R.id.tv_solution_type_name), 9.5f, "#00C2DE");
        } else {
            // 默认背景
            ShapeUtils.setRoundBackground(mContext, helper.getView(R.id.tv_solution_type_name), 9.5f, "#0068DE");
        }
    }
}
