/*
 * Gathers the settings that tell the practice screens which paper to open and how. These cover the
 * source, paper and show type, the various ids, question type, time limit, resume and record
 * flags, and the question groups. Every field has a getter and a setter. Unset fields keep Java
 * defaults: null, 0 or false.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Which paper to open and how: passed between the practice screens.
 */
public class PaperDataBean implements Serializable {

    private String From;
    private int PaperType;
    private int ShowType;
    private String SubjectDetailId;
    private String ProductId;
    private String PaperId;
    private String CatalogId;
    private String BatchId;
    private String PSHId;
    /**
     * QuestionType is a String here but an int in PaperItemBean, so convert one side before
     * comparing them.
     */
    private String QuestionType;
    /**
     * An int that is 0 when never set. Nothing here checks for negative values.
     */
    private int ExamSecond;
    /**
     * Both flags start false until set.
     */
    private boolean Continue;
    private boolean Record;
    private List<PaperItemBean> PaperCategoryList;

    public String getFrom() {
        return From;
    }

    public void setFrom(String From) {
        this.From = From;
    }

    public int getPaperType() {
        return PaperType;
    }

    public void setPaperType(int PaperType) {
        this.PaperType = PaperType;
    }

    public int getShowType() {
        return ShowType;
    }

    public void setShowType(int ShowType) {
        this.ShowType = ShowType;
    }

    public String getSubjectDetailId() {
        return SubjectDetailId;
    }

    public void setSubjectDetailId(String SubjectDetailId) {
        this.SubjectDetailId = SubjectDetailId;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public String getPaperId() {
        return PaperId;
    }

    public void setPaperId(String PaperId) {
        this.PaperId = PaperId;
    }

    public String getCatalogId() {
        return CatalogId;
    }

    public void setCatalogId(String CatalogId) {
        this.CatalogId = CatalogId;
    }

    public String getBatchId() {
        return BatchId;
    }

    public void setBatchId(String BatchId) {
        this.BatchId = BatchId;
    }

    public String getPSHId() {
        return PSHId;
    }

    public void setPSHId(String PSHId) {
        this.PSHId = PSHId;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(String QuestionType) {
        this.QuestionType = QuestionType;
    }

    public int getExamSecond() {
        return ExamSecond;
    }

    public void setExamSecond(int ExamSecond) {
        this.ExamSecond = ExamSecond;
    }

    public boolean isContinue() {
        return Continue;
    }

    public void setContinue(boolean Continue) {
        this.Continue = Continue;
    }

    public boolean isRecord() {
        return Record;
    }

    public void setRecord(boolean Record) {
        this.Record = Record;
    }

    /**
     * Returns the held list itself, not a copy. Changes made through it are seen by every holder
     * of this bean.
     */
    public List<PaperItemBean> getPaperCategoryList() {
        return PaperCategoryList;
    }

    /**
     * Stores the given list as is, so later changes to that list show through the bean.
     */
    public void setPaperCategoryList(List<PaperItemBean> PaperCategoryList) {
        this.PaperCategoryList = PaperCategoryList;
    }
}
