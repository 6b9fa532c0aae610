/*
 * Fragment that only inflates fragment_course_detail_exam_layout; initView and lazyInit are empty,
 * so it loads and binds no data.
 */
package com.pelralia.educationproject.mvp.course.fragment;

import com.pelralia.educationproject.base.BaseFragment;
import com.yst.education.R;

/**
 * Description:考试
 */
public class CourseDetailExamFragment extends BaseFragment {
    @Override
    public void initView() {

    }

    @Override
    public void lazyInit() {

    }

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_course_detail_exam_layout;
    }
}
