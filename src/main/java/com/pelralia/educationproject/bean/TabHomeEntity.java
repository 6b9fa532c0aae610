/*
 * Represents one row of a home-tab list for the com.chad.library multi-item adapter. itemType says
 * which of seven section kinds the row is, and the matching list or single topic holds its data.
 * Each init method sets itemType to its own constant and refills one list by copying the given
 * elements. The TopicBean constructor instead sets the topic type with a single topic. Calling two
 * init methods leaves the type from the last call, while both lists keep their contents.
 */
package com.pelralia.educationproject.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class TabHomeEntity implements MultiItemEntity {

    /**
     * These are the values getItemType returns, and layouts registered per type must use the same
     * numbers. Before any init call the type is 0, which matches none of them.
     */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_COURSE_CATEGORY = 2;
    public static final int TYPE_ARTICLE = 3;
    public static final int TYPE_TOPIC = 4;
    public static final int TYPE_LECTURE = 5;
    public static final int TYPE_TEACHER = 6;
    public static final int TYPE_SOLUTION = 7;

    private int itemType;
    /**
     * This single topic is set only by the TopicBean constructor, whereas initTopicList fills
     * topicListBeanList, so a TYPE_TOPIC row may carry either form.
     */
    private TopicBean topicListBean;
    // 轮播
    private List<BannerBean> bannerBeanList = new ArrayList<>();
    // 分类
    private List<HotCategoryBean> tabHomeCourseCategoryBeanList = new ArrayList<>();
    // 传单列表
    private List<ArticleBean> tabHomeInfoBeanList = new ArrayList<>();
    // 专题
    private List<TopicBean> topicListBeanList = new ArrayList<>();
    // 直播
    private List<LectureBean> lectureBeanList = new ArrayList<>();
    // 讲师
    private List<TeacherBean> teacherBeanList = new ArrayList<>();
    // 解决方案
    private List<SolutionBean> solutionBeanList = new ArrayList<>();

    public TabHomeEntity() {
    }

    /**
     * A null topic returns early, leaving itemType 0 and topicListBean null.
     */
    public TabHomeEntity(TopicBean topicListBean) {
        if (topicListBean == null) return;
        this.itemType = TYPE_TOPIC;
        this.topicListBean = topicListBean;
    }

    /**
     * addAll copies the element references, so later changes to the caller's list do not reach
     * this entity, though the BannerBean objects themselves are shared. A null argument empties
     * the list.
     */
    public void initBanner(List<BannerBean> bannerBeanList) {
        itemType = TYPE_BANNER;
        if (null != bannerBeanList){
            this.bannerBeanList.clear();
            this.bannerBeanList.addAll(bannerBeanList);
        }else{
            this.bannerBeanList.clear();
        }
    }

    public void initHotCategory(List<HotCategoryBean> tabHomeCourseCategoryBeanList) {
        itemType = TYPE_COURSE_CATEGORY;
        if (null != tabHomeCourseCategoryBeanList){
            this.tabHomeCourseCategoryBeanList.clear();
            this.tabHomeCourseCategoryBeanList.addAll(tabHomeCourseCategoryBeanList);
        }else{
            this.tabHomeCourseCategoryBeanList.clear();
        }
    }

    public void initInformation(List<ArticleBean> tabHomeInfoBeanList) {
        itemType = TYPE_ARTICLE;
        if (null != tabHomeInfoBeanList){
            this.tabHomeInfoBeanList.clear();
            this.tabHomeInfoBeanList.addAll(tabHomeInfoBeanList);
        }else{
            this.tabHomeInfoBeanList.clear();
        }
    }

    /**
     * Unlike initBanner and most other init methods, a null argument here keeps the previous
     * topics instead of clearing them. initSolutionList behaves the same way.
     */
    public void initTopicList(List<TopicBean> topicListBeanList) {
        itemType = TYPE_TOPIC;
        if (null != topicListBeanList){
            this.topicListBeanList.clear();
            this.topicListBeanList.addAll(topicListBeanList);
        }
    }

    public void initLectureList(List<LectureBean> lectureBeanList) {
        itemType = TYPE_LECTURE;
        if (null != lectureBeanList){
            this.lectureBeanList.clear();
            this.lectureBeanList.addAll(lectureBeanList);
        }else{
            this.lectureBeanList.clear();
        }
    }

    public void initTeacherList(List<TeacherBean> teacherBeanList) {
        itemType = TYPE_TEACHER;
        if (null != teacherBeanList){
            this.teacherBeanList.clear();
            this.teacherBeanList.addAll(teacherBeanList);
        }else{
            this.teacherBeanList.clear();
        }
    }

    public void initSolutionList(List<SolutionBean> solutionBeanList) {
        itemType = TYPE_SOLUTION;
        if (null != solutionBeanList){
            this.solutionBeanList.clear();
            this.solutionBeanList.addAll(solutionBeanList);
        }
    }

    /**
     * The multi-item adapter reads this value to choose a view type for the row.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * The list fields are created at declaration and only ever cleared or refilled, so every list
     * getter returns a non-null, possibly empty list. It is the live internal list, so edits made
     * through it change this entity.
     */
    public List<BannerBean> getBannerBeanList() {
        return bannerBeanList;
    }

    public TopicBean getTopicListBean() {
        return topicListBean;
    }

    public List<HotCategoryBean> getTabHomeCourseCategoryBeanList() {
        return tabHomeCourseCategoryBeanList;
    }

    public List<ArticleBean> getTabHomeInfoBeanList() {
        return tabHomeInfoBeanList;
    }

    public List<TopicBean> getTopicListBeanList() {
        return topicListBeanList;
    }

    public List<LectureBean> getLectureBeanList() {
        return lectureBeanList;
    }

    public List<TeacherBean> getTeacherBeanList() {
        return teacherBeanList;
    }

    public List<SolutionBean> getSolutionBeanList() {
        return solutionBeanList;
    }
}
