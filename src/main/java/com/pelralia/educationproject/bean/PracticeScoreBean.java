/*
 * Read-only score summary: best and total score, answer count, time, a correct rate kept as a
 * string, and a list of past submissions. Each history entry flags itself with IsMax, so the best
 * entry can be found by reading that flag rather than by comparing Score values.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Smart exam scores of the student.
 */
public class PracticeScoreBean implements Serializable {

    private int MaxScore;
    private int SumScore;
    private int SumAnswer;
    private String CorrectRate;
    private int SumTime;
    /**
     * Null when the field was never set; check it before iterating.
     */
    private List<SubmitHistoryListBean> SubmitHistoryList;

    public int getMaxScore() {
        return MaxScore;
    }

    public int getSumScore() {
        return SumScore;
    }

    public int getSumAnswer() {
        return SumAnswer;
    }

    public String getCorrectRate() {
        return CorrectRate;
    }

    public int getSumTime() {
        return SumTime;
    }

    public List<SubmitHistoryListBean> getSubmitHistoryList() {
        return SubmitHistoryList;
    }

    public static class SubmitHistoryListBean implements Serializable {

        private int Score;
        private int UsedTime;
        private String SubmitTimeStr;
        private boolean IsMax;

        public int getScore() {
            return Score;
        }

        public int getUsedTime() {
            return UsedTime;
        }

        public String getSubmitTimeStr() {
            return SubmitTimeStr;
        }

        /**
         * The getter is named isIsMax because the field itself is IsMax.
         */
        public boolean isIsMax() {
            return IsMax;
        }
    }
}
