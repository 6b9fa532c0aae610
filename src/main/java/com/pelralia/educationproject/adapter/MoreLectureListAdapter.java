/*
 * Binds lecture rows showing the product image, nature name, teacher, title, start time and
 * lecture name. The teacher row is shown only when both teacher name and title are non-empty. Taps
 * on the lecture content go to the adapter's item-child-click listener.
 */
package com.pelralia.educationproject.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.LectureBean;
import com.pelralia.educationproject.mvp.base.BaseRefreshAdapter;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.ImageLoader;
import com.yst.education.R;

public class MoreLectureListAdapter extends BaseRefreshAdapter<LectureBean> {

    public MoreLectureListAdapter() {
        super(R.layout.item_more_lecture_list_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LectureBean item) {

       helper.getAdapterPosition();

        helper.setVisible(R.id.ll_people_content,item.getTeacherName() != null ||item.getTitle() != null);


        ImageLoader.loadImage(mContext,helper.getView(R.id.iv_lecture_icon),item.getProductImgUrl());
        helper.setText(R.id.tv_status, AppUtils.toStringSafe(item.getProductNatureName()));
        helper.setText(R.id.tv_name, AppUtils.toStringSafe(item.getTeacherName()));
        helper.setText(R.id.tv_profession, AppUtils.toStringSafe(item.getTitle()));
        // Timestamps longer than 17 characters are shortened. For example, a 19-character
        // "yyyy-MM-ddTHH:mm:ss" keeps characters 0–9 and 11–15, giving "yyyy-MM-dd HH:mm". Shorter
        // strings are shown unchanged, which also keeps substring(11, 16) within range.
        String date=""+item.getCourseStartTime();
        // keep "yyyy-MM-dd HH:mm" of a longer timestamp
        if(date.length() > 17) {
            date = date.substring(0, 10) + " "  + date.substring(11,16);
        }
        helper.setText(R.id.tv_time, date);

        helper.setText(R.id.tv_lecture_title, AppUtils.toStringSafe(item.getName()));
        // This check decides the final visibility of the teacher row, overriding the looser
        // null-only check made earlier in convert.
        if(item.getTeacherName() != null && item.getTeacherName().length() > 0 && item.getTitle() != null && item.getTitle().length() > 0) {
            helper.setVisible(R.id.ll_people_content, true);

        }else{
            helper.setVisible(R.id.ll_people_content, false);

        }
        helper.addOnClickListener(R.id.ll_lecture_content);
    }
}
