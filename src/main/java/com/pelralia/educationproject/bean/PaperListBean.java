/*
 * Read-only holder of one paper's row in a paper list. It has no setters or constructor, so
 * outside reflection or deserialization every field keeps its default: null for the strings and 0
 * for the ints.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * A paper of a paper list with the student's progress.
 */
public class PaperListBean implements Serializable {

    private String PaperId;
    private String PaperName;
    private int StatusId;
    private int FinishCount;
    private int SumSubject;
    private int Score;
    /**
     * Duration is a string here, while PaperRecordBean keeps its Duration as an int.
     */
    private String Duration;
    private String PSHistory;

    public String getPaperId() {
        return PaperId;
    }

    public String getPaperName() {
        return PaperName;
    }

    public int getStatusId() {
        return StatusId;
    }

    public int getFinishCount() {
        return FinishCount;
    }

    public int getSumSubject() {
        return SumSubject;
    }

    public int getScore() {
        return Score;
    }

    public String getDuration() {
        return Duration;
    }

    public String getPSHistory() {
        return PSHistory;
    }
}
