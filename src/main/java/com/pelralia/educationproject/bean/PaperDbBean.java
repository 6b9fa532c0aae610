/*
 * Stores one answer to one question of a paper for one user as a greenDAO entity. A row holds the
 * user, paper and question ids, chosen option, score, question type, position, and whether the
 * analysis is shown. Every field has a setter, so a caller can change a row before it is written
 * again.
 */
package com.pelralia.educationproject.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * One answer of one question of a paper, kept per user. Table PAPER_DB_BEAN, written by dao.PaperDbBeanDao.
 */
@Entity
public class PaperDbBean implements Serializable {

    /**
     * A null id on insert lets greenDAO assign the next key. A set id points at an existing row.
     */
    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String paperId;
    private String qid;
    private String optionId;
    /**
     * Score is a double, so fractional points are kept.
     */
    private double score;
    private int type;
    private int position;
    private boolean isShowAnalysis;

    /**
     * Takes the values in field order. greenDAO builds loaded rows through it, so keep its
     * parameters in step with the fields.
     */
    public PaperDbBean(Long id, String userId, String paperId, String qid, String optionId, double score, int type, int position, boolean isShowAnalysis) {
        this.id = id;
        this.userId = userId;
        this.paperId = paperId;
        this.qid = qid;
        this.optionId = optionId;
        this.score = score;
        this.type = type;
        this.position = position;
        this.isShowAnalysis = isShowAnalysis;
    }

    /**
     * Empty constructor for code that fills the fields through setters.
     */
    public PaperDbBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPaperId() {
        return this.paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getQid() {
        return this.qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getOptionId() {
        return this.optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public double getScore() {
        return this.score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getIsShowAnalysis() {
        return this.isShowAnalysis;
    }

    public void setIsShowAnalysis(boolean isShowAnalysis) {
        this.isShowAnalysis = isShowAnalysis;
    }
}
