/*
 * Top-level row of several expandable lists. The subject id and name, the catalog title and the
 * four bean fields are filled by different constructors, and the rest stay null, so each list must
 * read back through the getter that matches the constructor it used. Children are UnitSecondBean
 * rows kept by AbstractExpandableItem.
 */
package com.pelralia.educationproject.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * First level of the expandable lists (item type 0). Each constructor fills the one source the
 * list it belongs to reads back.
 */
public class UnitFirstBean extends AbstractExpandableItem<UnitSecondBean> implements MultiItemEntity {

    public static final int TYPE_LEVEL_0 = 0;

    private String subjectId;
    private String subjectName;
    private String paperCatalogTitle;
    private CommentBean commentBean;
    private CatalogPaperBean.DataBean dataBean;
    private ErrorQuestionBean errorQuestionBean;
    private PaperItemBean paperItemBean;

    // 课程目录的科目
    public UnitFirstBean(String subjectId, String subjectName) {
        this.subjectId = subjectId;
        this.subjectName = subjectName;
    }

    // 练习目录的项目名
    public UnitFirstBean(String paperCatalogTitle) {
        this.paperCatalogTitle = paperCatalogTitle;
    }

    /**
     * The CommentBean, CatalogPaperBean.DataBean, ErrorQuestionBean and PaperItemBean constructors
     * each set one field and nothing else; the object passed is stored as given, even when null.
     */
    public UnitFirstBean(CommentBean commentBean) {
        this.commentBean = commentBean;
    }

    public UnitFirstBean(CatalogPaperBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public UnitFirstBean(ErrorQuestionBean errorQuestionBean) {
        this.errorQuestionBean = errorQuestionBean;
    }

    public UnitFirstBean(PaperItemBean paperItemBean) {
        this.paperItemBean = paperItemBean;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getPaperCatalogTitle() {
        return paperCatalogTitle;
    }

    public CommentBean getCommentBean() {
        return commentBean;
    }

    public CatalogPaperBean.DataBean getDataBean() {
        return dataBean;
    }

    public ErrorQuestionBean getErrorQuestionBean() {
        return errorQuestionBean;
    }

    public PaperItemBean getPaperItemBean() {
        return paperItemBean;
    }

    /**
     * Always TYPE_LEVEL_0, whichever constructor built the row, so the adapter chooses the layout
     * by level, not by source.
     */
    @Override
    public int getItemType() {
        return TYPE_LEVEL_0;
    }
}
