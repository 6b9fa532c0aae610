/*
 * Read-only record of one submitted paper, linked to its paper, catalog and batch by string ids,
 * while Id is an int. With no setters or constructor, values arrive only through reflection or
 * deserialization, and unset ints read as 0.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * A submitted paper of the answer records.
 */
public class PaperRecordBean implements Serializable {

    private int Id;
    private String PaperId;
    private String CatalogId;
    private String BatchId;
    private String PaperName;
    private int AnswerNum;
    private int TotalQuestionNum;
    private int Score;
    /**
     * Duration is an int here, while PaperListBean keeps its Duration as a string.
     */
    private int Duration;
    private String SubmitTimeShortStr;

    public int getId() {
        return Id;
    }

    public String getPaperId() {
        return PaperId;
    }

    public String getCatalogId() {
        return CatalogId;
    }

    public String getBatchId() {
        return BatchId;
    }

    public String getPaperName() {
        return PaperName;
    }

    public int getAnswerNum() {
        return AnswerNum;
    }

    public int getTotalQuestionNum() {
        return TotalQuestionNum;
    }

    public int getScore() {
        return Score;
    }

    public int getDuration() {
        return Duration;
    }

    public String getSubmitTimeShortStr() {
        return SubmitTimeShortStr;
    }
}
