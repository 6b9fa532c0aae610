/*
 * Binds a user's lectures with image, status, name and the current adapter position as the tip
 * text. Teacher name, title and start date come only from the first entry of lectureCourses.
 */
package com.pelralia.educationproject.adapter;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.LectureBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.yst.education.R;

import java.util.List;

public class MyLectureAdapter extends BaseQuickAdapter<LectureBean, BaseViewHolder> {


    public MyLectureAdapter() {
        super(R.layout.item_my_lecture_layout);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LectureBean item) {

        int index = helper.getAdapterPosition();
        helper.getView(R.id.ll_lecture_content);

        helper.setText(R.id.tv_tips, index + "");

        ImageView imageView = helper.getView(R.id.iv_lecture_icon);
        // A line-colour placeholder fills the image until Glide finishes loading or while the URL
        // is empty.
        Glide.with(mContext).load(AppUtils.toStringSafe(item.getProductImgUrl()))
            .placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.line_color))).into(imageView);
        helper.setText(R.id.tv_status, AppUtils.toStringSafe(item.getStatusName()));
        helper.setText(R.id.tv_lecture_title, AppUtils.toStringSafe(item.getName()));

        List<LectureBean.LectureCoursesBean> lectureCourses = item.getLectureCourses();
        boolean isShowItem = false;

        // With a null or empty course list the teacher texts are left untouched, but the row is
        // hidden below, so text left from a recycled row is not seen.
        if(lectureCourses != null&&lectureCourses.size()>0){
            isShowItem = true;
            LectureBean.LectureCoursesBean tempTeacher = lectureCourses.get(0);
            helper.setText(R.id.tv_name, AppUtils.toStringSafe(tempTeacher.getTeacherName()));
            helper.setText(R.id.tv_profession, AppUtils.toStringSafe(tempTeacher.getTitle()));
            helper.setText(R.id.tv_time, AppUtils.formatIsoDate(tempTeacher.getCourseStartTime()));
        }

        helper.setVisible(R.id.ll_people_content, isShowItem);
    }
}
