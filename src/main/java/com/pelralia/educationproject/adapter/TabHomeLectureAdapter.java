/*
 * Binds lecture cards in a horizontally scrolling row. Each card is sized from the screen width
 * and its cover image is scaled to the card's width. Text fields show the name, status, sign-up
 * count and price, plus the teacher and start time of the first course. The constructor flag sets
 * how many cards fit across the screen.
 */
package com.pelralia.educationproject.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.educationproject.bean.LectureBean;
import com.pelralia.educationproject.utils.AppUtils;
import com.pelralia.educationproject.widget.ShapeUtils;
import com.yst.education.R;

import java.util.List;

public class TabHomeLectureAdapter extends BaseQuickAdapter<LectureBean, BaseViewHolder> {

    /**
     * True by default, giving cards of screen width / 2.4 so part of a third card shows; false
     * gives exactly two per screen. On a 1080px screen that is 450px or 540px.
     */
    private boolean showMoreItems = true;

    public TabHomeLectureAdapter(List<LectureBean> data) {
        super(R.layout.item_tab_home_lecture_child, data);
    }

    public TabHomeLectureAdapter(List<LectureBean> data, boolean showMoreItems) {
        super(R.layout.item_tab_home_lecture_child, data);
        this.showMoreItems = showMoreItems;
    }

    @Override
    protected void convert(BaseViewHolder helper, LectureBean lectureBean) {
        // Only the first card gets the left inset while every card gets the right inset, so the
        // gap between neighbours is counted once.
        int leftSpace = helper.getAdapterPosition() == 0 ? (int) mContext.getResources().getDimension(R.dimen.home_default_margin) : 0;
        View ll_lecture_content = helper.getView(R.id.ll_lecture_content);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ll_lecture_content.getLayoutParams();
        layoutParams.width = (int) (AppUtils.getScreenWidth(mContext) / (showMoreItems ? 2.4 : 2.0));
        layoutParams.leftMargin = leftSpace;
        layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.home_default_margin);
        ll_lecture_content.setLayoutParams(layoutParams);
        //相同背景
        ShapeUtils.setShapeBackground(mContext, ll_lecture_content, 0.0f, com.ddt.videosdk.R.color.white, "#E1E6EB", 0.5f);

        /**直播图片*/
        ImageView iv_course_bg = helper.getView(R.id.iv_course_bg);
        ViewGroup.LayoutParams layoutParams1 = iv_course_bg.getLayoutParams();
        layoutParams1.width = layoutParams.width;
        // The cover height comes from the card width less 14dp. If the card is 450px and 14dp
        // converts to 42px, the height is (450 - 42) / 1.8058823529411765 ≈ 225px.
        layoutParams1.height = (int) ((layoutParams.width - AppUtils.dpToPx(mContext, 14.0f)) / 1.8058823529411765);
        iv_course_bg.setLayoutParams(layoutParams1);
        ((RequestBuilder) Glide.with(mContext).load(AppUtils.toStringSafe(lectureBean.getProductImgUrl())).placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.line_color)))).into(iv_course_bg);

        helper.setText(R.id.tv_course_title, AppUtils.toStringSafe(lectureBean.getName()));

        // Teacher details come from the first course only; any other courses are not shown on the
        // card.
        List<LectureBean.LectureCoursesBean> lectureCoursesBeanList = lectureBean.getLectureCourses();
        helper.setText(R.id.tv_status, AppUtils.toStringSafe(lectureBean.getStatusName()));
        helper.setText(R.id.tv_count, lectureBean.getSellCount() + "人报名");
        //讲师信息
        if (lectureCoursesBeanList != null && lectureCoursesBeanList.size() > 0) {
            LectureBean.LectureCoursesBean courseBean = lectureCoursesBeanList.get(0);
            helper.setText(R.id.tv_name, AppUtils.toStringSafe(courseBean.getTeacherName()));
            helper.setText(R.id.tv_profession, AppUtils.toStringSafe(courseBean.getTitle()));
            // A 'T' between date and time becomes a space, and the text is cut to 16 characters,
            // which drops everything after the hours and minutes; shorter strings pass through
            // unchanged.
            String courseStartTime =AppUtils.toStringSafe(courseBean.getCourseStartTime()).replace("T", " ");
            helper.setText(R.id.tv_time, courseStartTime.length() > 16 ? courseStartTime.substring(0, 16) : courseStartTime);
        } else {
            // Blanking is needed because a recycled holder may still show the previous lecture's
            // teacher.
            helper.setText(R.id.tv_name, "");
            helper.setText(R.id.tv_profession, "");
            helper.setText(R.id.tv_time, "");
        }


        helper.setText(R.id.tv_course_title, AppUtils.toStringSafe(lectureBean.getName()));
        helper.setVisible(R.id.ll_teacher_content, lectureCoursesBeanList != null && lectureCoursesBeanList.size() > 0 ? true : false);
        // Only an exact match on that status name gets the first color. A null or different status
        // gets the second. Both branches set a color on every bind, so a recycled view never keeps
        // the old one.
        if (lectureBean.getStatusName()!=null && lectureBean.getStatusName().equals("直播中")){
            helper.setTextColor(R.id.tv_status,Color.parseColor("#81FF00"));
        }else{
            helper.setTextColor(R.id.tv_status,Color.parseColor("#647686"));
        }
        helper.setText(R.id.tv_price,AppUtils.formatYuanLogged(lectureBean.getPrice()));
    }
}
