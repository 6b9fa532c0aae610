/*
 * Opens a second-level product detail screen and picks which tab fragments and matching tab titles
 * it shows. Callers launch it through one of two static starters that put the product detail,
 * title, product type and course list into the Intent. createFragments and getTabTitles both read
 * the inherited fields coursesBean, productType2, courseList and productDetail. They branch on the
 * same course type and icon, so the fragment at each index lines up with the title at that index.
 */
package com.pelralia.educationproject.mvp.product.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import common.log.core.Logger;

import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.bean.ProductDetailBean;
import com.pelralia.educationproject.bean.ProductDetailCourseListBean;
import com.pelralia.educationproject.bean.ProductDetailCoursesBean;
import com.pelralia.educationproject.content.contract.StudyRecordContract;
import com.pelralia.educationproject.content.presenter.StudyRecordPresenter;
import com.pelralia.educationproject.mvp.product.fragment.ChatRoomFragment;
import com.pelralia.educationproject.mvp.product.fragment.CourseDetailFragment;
import com.pelralia.educationproject.mvp.product.fragment.ProductCommentFragment;
import com.pelralia.educationproject.mvp.product.fragment.ProductCourseListFragment;
import com.pelralia.educationproject.mvp.product.fragment.ProductNoteFragment;
import com.yst.education.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SecondProductDetailActivity extends BaseSecondProductDetailActivity<StudyRecordPresenter> implements StudyRecordContract.View2 {

    /**
     * Puts a categoryId extra and no coursesBean extra. The course list goes into a Bundle under
     * "datas" through a cast to Serializable, so a List implementation that is not Serializable
     * throws ClassCastException here.
     */
    public static void startWithCategory(Context context, int productType, ProductDetailBean productDetailBean, String title, List<ProductDetailCourseListBean> courseList, String categoryId) {
        Intent intent = new Intent(context, SecondProductDetailActivity.class);
        intent.putExtra("productDetailBean", productDetailBean);
        intent.putExtra("title", title);
        intent.putExtra("productType", productType);
        intent.putExtra("categoryId", categoryId);

        Bundle bundle = new Bundle();
        bundle.putSerializable("datas", (Serializable) courseList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same extras as startWithCategory, except that a coursesBean extra replaces categoryId.
     */
    public static void startWithCourse(Context context, int productType, ProductDetailBean productDetailBean, String title, List<ProductDetailCourseListBean> courseList, ProductDetailCoursesBean coursesBean) {
        Intent intent = new Intent(context, SecondProductDetailActivity.class);
        intent.putExtra("productDetailBean", productDetailBean);
        intent.putExtra("title", title);
        intent.putExtra("productType", productType);
        intent.putExtra("coursesBean", coursesBean);
        Bundle bundle = new Bundle();
        bundle.putSerializable("datas", (Serializable) courseList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_second_product_detail_layout;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected StudyRecordPresenter createPresenter() {
        // The presenter gets this activity as its StudyRecordContract.View2.
        return new StudyRecordPresenter(this);
    }

    /**
     * The logo is first hidden and then shown only by the branches that turn it on. Course type
     * stays 0 when coursesBean is null, and that case returns an empty list. The productType2 == 1
     * branch and the else branch add identical fragments, so product type changes only the tab
     * titles.
     */
    @Override
    public List<BaseFragment> createFragments() {
        //传过来的课程层次类型
        int currentCourseType = 0;

        //目录，笔记，评论
        showImageLogo(false);
        List<BaseFragment> mFragments = new ArrayList<>();

        Logger.d("============" + 0);
        if (coursesBean != null) {
            currentCourseType = coursesBean.getCourseType();
        }
        if (productType2 == 1) {
            // coursesBean is non-null here, because the type can only be 1 when it was read from
            // that bean. The icon "zb" adds a chat room fragment, and "tb" adds no fragment but
            // shows the logo. Any other icon does neither, which leaves an empty list.
            if (currentCourseType == 1) {
                String courseTyprIcon = coursesBean.getCourseTyprIcon();
                if (courseTyprIcon.equals("zb")) {//直播
                    mFragments.add(ChatRoomFragment.newInstance());
                } else if (courseTyprIcon.equals("tb")) {
                    showImageLogo(true);
                }
            } else if (currentCourseType == 2) {
                // Type 2 yields three fragments: the course list, the notes for the product id,
                // and the comments. This matches the three titles from getTabTitles.
                mFragments.add(ProductCourseListFragment.newSecondInstance(courseList, productDetail, coursesBean, productType2));
                mFragments.add(ProductNoteFragment.newInstance(productDetail.getProductId()));
                mFragments.add(ProductCommentFragment.newInstance(isFirstProduct(), productDetail));
            } else if (currentCourseType == 3 || currentCourseType == 4) {
                showImageLogo(true);
                mFragments.add(CourseDetailFragment.newInstanceWithDetail(productDetail, coursesBean));
            }
        } else {
            if (currentCourseType == 1) {
                String courseTyprIcon = coursesBean.getCourseTyprIcon();
                if (courseTyprIcon.equals("zb")) {//直播
                    mFragments.add(ChatRoomFragment.newInstance());
                } else if (courseTyprIcon.equals("tb")) {
                    showImageLogo(true);
                }
            } else if (currentCourseType == 2) {
                mFragments.add(ProductCourseListFragment.newSecondInstance(courseList, productDetail, coursesBean, productType2));
                mFragments.add(ProductNoteFragment.newInstance(productDetail.getProductId()));
                mFragments.add(ProductCommentFragment.newInstance(isFirstProduct(), productDetail));
            } else if (currentCourseType == 3 || currentCourseType == 4) {
                showImageLogo(true);
                mFragments.add(CourseDetailFragment.newInstanceWithDetail(productDetail, coursesBean));
            }

        }

        // Only type 0 reaches this. A type outside 0 to 4 returns an empty list with the logo
        // still hidden.
        if (currentCourseType == 0) {
            showImageLogo(true);
        }
        return mFragments;
    }

    /**
     * Mirrors the branching in createFragments so that each title index matches a fragment. For
     * type 2, the first title is "课程目录" when productType2 is 1 and "讲座目录" otherwise. For type 1
     * with icon "tb", no title is added, just as no fragment is added.
     */
    @Override
    public List<String> getTabTitles() {
        List<String> strings = new ArrayList<>();
        //目录，笔记，评论
        int currentCourseType = 0;
        if (coursesBean != null) {
            currentCourseType = coursesBean.getCourseType();
        }
        if (productType2 == 1) {
            if (currentCourseType == 1) {
                String courseTyprIcon = coursesBean.getCourseTyprIcon();
                if (courseTyprIcon.equals("zb")) {//直播
                    strings.add("互动区");
                } else if (courseTyprIcon.equals("tb")) {
                }
            } else if (currentCourseType == 2) {
                strings.add("课程目录");
                strings.add("笔记");
                strings.add("评论");
            } else if (currentCourseType == 3 || currentCourseType == 4) {
                strings.add("介绍");
            }
        } else {
            if (currentCourseType == 1) {
                String courseTyprIcon = coursesBean.getCourseTyprIcon();
                if (courseTyprIcon.equals("zb")) {//直播
                    strings.add("互动区");
                } else if (courseTyprIcon.equals("tb")) {
                }
            } else if (currentCourseType == 2) {
                strings.add("讲座目录");
                strings.add("笔记");
                strings.add("评论");
            } else if (currentCourseType == 3 || currentCourseType == 4) {
                strings.add("介绍");
            }
        }


        return strings;
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView() so the base class's view setup happens first.
        setupViewPager();
    }

}
