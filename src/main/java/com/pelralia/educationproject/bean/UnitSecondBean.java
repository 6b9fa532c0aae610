/*
 * Second-level row of several expandable lists. One constructor stores a comment child, a catalog
 * paper child, an error-question catalog count, a practice product, or a question type with its
 * question list. The no-argument constructor followed by init fills the course catalog fields
 * instead. Fields that a constructor does not set stay null or 0. Children are UnitThirdBean rows
 * kept by AbstractExpandableItem.
 */
package com.pelralia.educationproject.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Second level of the expandable lists (item type 1). Each constructor fills the one source the
 * list it belongs to reads back; course catalogs are filled through init.
 */
public class UnitSecondBean extends AbstractExpandableItem<UnitThirdBean> implements MultiItemEntity {

    public static final int TYPE_LEVEL_1 = 1;

    private String catalogId;
    private String catalogName;
    private int courseType;
    private String courseTypeName;
    private int childCount;
    /**
     * playing starts false and changes only through setPlaying; nothing here clears it on other
     * rows.
     */
    private boolean playing;
    private int parentQuestionType;
    private List<PaperItemBean.QLListBean> qlListBeanList;
    private CommentBean.ChildListBean childListBean;
    private CatalogPaperBean.DataBean.ChildrenBean child;
    private ErrorQuestionBean.CatalogQuestionNumBean catalogQuestionNumBean;
    private PracticeCatalogBean.ProjectListBean.ProjectProductistBean projectProductistBean;

    public UnitSecondBean() {
    }

    public UnitSecondBean(CommentBean.ChildListBean childListBean) {
        this.childListBean = childListBean;
    }

    public UnitSecondBean(CatalogPaperBean.DataBean.ChildrenBean child) {
        this.child = child;
    }

    public UnitSecondBean(ErrorQuestionBean.CatalogQuestionNumBean catalogQuestionNumBean) {
        this.catalogQuestionNumBean = catalogQuestionNumBean;
    }

    /**
     * The practice product is held as a shared object, so its selected and buy flags change
     * wherever that object is held.
     */
    public UnitSecondBean(PracticeCatalogBean.ProjectListBean.ProjectProductistBean projectProductistBean) {
        this.projectProductistBean = projectProductistBean;
    }

    // 答题卡的一组题目
    public UnitSecondBean(int parentQuestionType, List<PaperItemBean.QLListBean> qlListBeanList) {
        this.parentQuestionType = parentQuestionType;
        this.qlListBeanList = qlListBeanList;
    }

    // 课程目录; childCount 是目录下全部课程数
    public void init(String catalogId, String catalogName, int courseType, String courseTypeName, int childCount) {
        this.catalogId = catalogId;
        this.catalogName = catalogName;
        this.courseType = courseType;
        this.courseTypeName = courseTypeName;
        this.childCount = childCount;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    /**
     * Comes from init rather than from counting the sub items, so it can differ from the number of
     * children actually added.
     */
    public int getChildCount() {
        return childCount;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getParentQuestionType() {
        return parentQuestionType;
    }

    public List<PaperItemBean.QLListBean> getQlListBeanList() {
        return qlListBeanList;
    }

    public CommentBean.ChildListBean getChildListBean() {
        return childListBean;
    }

    public CatalogPaperBean.DataBean.ChildrenBean getChild() {
        return child;
    }

    public ErrorQuestionBean.CatalogQuestionNumBean getCatalogQuestionNumBean() {
        return catalogQuestionNumBean;
    }

    public PracticeCatalogBean.ProjectListBean.ProjectProductistBean getProjectProductistBean() {
        return projectProductistBean;
    }

    /**
     * Always TYPE_LEVEL_1, whichever constructor built the row.
     */
    @Override
    public int getItemType() {
        return TYPE_LEVEL_1;
    }
}
