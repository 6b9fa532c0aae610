/*
 * Binds favorite entries in a list, choosing per adapter instance between a course row and a
 * teacher row from the type passed to the constructor. convert accepts only CollectionBean items
 * and hands each one to one of two bind methods. Both bind methods load an image with Glide over a
 * line-colored placeholder. Both also register child clicks on a remove button and the row
 * content, so the hosting screen handles removal and opening through the adapter's child-click
 * callback.
 */
package com.pelralia.educationproject.adapter;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.CollectionBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.CustomFlexboxLayout2;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:我的收藏
 */

public class CollectionAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Chooses the binding: 1 and 3 both use the course layout, 2 uses the teacher layout, and any
     * other value binds nothing.
     */
    private int type;//1课程收藏 2讲师收藏 3课程收藏

    public CollectionAdapter(int layoutResId, int type) {
        super(layoutResId);
        this.type = type;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Object item) {

        // Items that are not CollectionBean are skipped without binding anything.
        if (!(item instanceof CollectionBean)) {
            return;
        }
        final CollectionBean bean = (CollectionBean) item;
        if (type == 1) {
            bindCourseItem(helper, bean);
        } else if (type == 3) {
            bindCourseItem(helper, bean);
        } else if (type == 2) {
            bindTeacherItem(helper, bean);
        }

    }

    /**
     * 讲师收藏
     */
    private void bindTeacherItem(BaseViewHolder helper, CollectionBean bean) {

        CustomFlexboxLayout2 mFlexboxLayout = helper.getView(R.id.fl_teacher_occupation);
        mFlexboxLayout.setType(1);
        if (null != bean.getTitle()) {
            // The title holds occupations separated by '、'. Mapping that separator to a marker and
            // splitting turns "讲师、 副教授" into "讲师" and " 副教授". The loop then strips every space and
            // drops empty pieces, giving the tags ["讲师", "副教授"].
            String str = bean.getTitle().replace("、", "AKK");
            String[] splitStr = str.split("AKK");
            if (splitStr.length > 0) {
                List<String> listData = new ArrayList<>();
                for (String aSplitStr : splitStr) {
                    String name = aSplitStr.replace(" ", "").trim();
                    if (name.length() > 0) {
                        listData.add(name);
                    }
                }
                mFlexboxLayout.setData(listData);
            }
        } else {
            // A null title still sets an empty list, so a recycled row does not keep another
            // teacher's tags.
            mFlexboxLayout.setData(new ArrayList<String>());
        }
        helper.setText(R.id.tv_name, AppUtils.toStringSafe(bean.getFavoriteObjName()));//老师名称
        String courseClassifyName = bean.getTechTypeName();
        helper.setText(R.id.tv_teacher_rank, TextUtils.isEmpty(courseClassifyName) ? "" : courseClassifyName);//老师等级
        // Every teacher row shows the follow button selected with the is_attention text, whatever
        // the bean contains.
        helper.getView(R.id.btn_like).setSelected(true);
        helper.setText(R.id.btn_like, mContext.getResources().getString(R.string.is_attention));
        ImageView image = helper.getView(R.id.iv_icon);
        Glide.with(mContext).load(AppUtils.toStringSafe(bean.getTechImgStr()))
                .placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.line_color)))
                .into(image);
        helper.addOnClickListener(R.id.btn_remove)
                .addOnClickListener(R.id.ll_teacher_content);
    }

    /**
     * 课程收藏
     */
    private void bindCourseItem(BaseViewHolder helper, CollectionBean bean) {
        helper.setText(R.id.tv_title, AppUtils.toStringSafe(bean.getProductName()));
        // The price is formatted by AppUtils.formatYuan. The learner count is the raw getTotalCnt
        // value followed by "学过".
        helper.setText(R.id.tv_coins, AppUtils.formatYuan(bean.getProductPrice()));
        helper.setText(R.id.tv_learn_number, bean.getTotalCnt() + "学过");
        ImageView imageView = helper.getView(R.id.iv_icon);
        Glide.with(mContext).load(AppUtils.toStringSafe(bean.getFullImg()))
                .placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.line_color)))
                .into(imageView);
        helper.addOnClickListener(R.id.btn_remove)
                .addOnClickListener(R.id.ll_content);
    }

    public void prepareItem(int position) {
        if (position >= getData().size()) {
            return;
        }
        CollectionBean bean = (CollectionBean) getData().get(position);
    }
}
