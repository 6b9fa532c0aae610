/*
 * Row model for a multi-type list: getItemType tells the adapter whether to read the banner list
 * or the category data. The constructor that takes a category fixes the type at once. The
 * no-argument constructor must be followed by initBanner or initLectureCategoryList before the row
 * is shown.
 */
package com.pelralia.educationproject.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the lecture tab: the banner, or one lecture category with its lectures.
 */
public class TabLectureEnty implements MultiItemEntity {

    public static final int TYPE_BANNER = 1;
    public static final int TYPE_CATEGORY = 2;

    // 0 until a constructor or init method sets a type
    private int itemType;
    private TabLectureCategoryBean lectureCategoryBean;
    private List<BannerBean> bannerBeanList = new ArrayList<>();
    private List<TabLectureCategoryBean> lectureBeanList = new ArrayList<>();

    public TabLectureEnty() {
    }

    public TabLectureEnty(TabLectureCategoryBean lectureCategoryBean) {
        this.itemType = TYPE_CATEGORY;
        this.lectureCategoryBean = lectureCategoryBean;
    }

    /**
     * Replaces rather than appends: the list is cleared first, a null argument leaves it empty,
     * and the items are copied into this row's own list.
     */
    public void initBanner(List<BannerBean> bannerBeanList) {
        itemType = TYPE_BANNER;
        this.bannerBeanList.clear();
        if (bannerBeanList != null) {
            this.bannerBeanList.addAll(bannerBeanList);
        }
    }

    /**
     * Also sets TYPE_CATEGORY, but fills lectureBeanList rather than lectureCategoryBean, which
     * stays null unless the constructor set it.
     */
    public void initLectureCategoryList(List<TabLectureCategoryBean> lectureBeanList) {
        itemType = TYPE_CATEGORY;
        this.lectureBeanList.clear();
        if (lectureBeanList != null) {
            this.lectureBeanList.addAll(lectureBeanList);
        }
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Returns the internal list, never null; changes made through it change this row.
     */
    public List<BannerBean> getBannerBeanList() {
        return bannerBeanList;
    }

    public List<TabLectureCategoryBean> getLectureBeanList() {
        return lectureBeanList;
    }

    public TabLectureCategoryBean getLectureCategoryBean() {
        return lectureCategoryBean;
    }
}
