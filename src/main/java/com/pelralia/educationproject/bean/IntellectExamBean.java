/*
 * Describes a smart exam before it starts: subject name, duration text, total and pass scores, a
 * summary, and the question count and points for each type. Values are read only through getters.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Summary of a smart exam before it starts.
 */
public class IntellectExamBean implements Serializable {

    private String ProjectSubjectName;
    /**
     * The duration arrives as text, not a number, so any arithmetic on it needs parsing first.
     */
    private String Mnute;
    private int SumScore;
    private int QualifiedScore;
    /**
     * Unlike the int QualifiedScore, this is a double, so it can carry fractions.
     */
    private double QualifiedSumScore;
    private String Summary;
    private List<QuestionListBean> QuestionList;

    public String getProjectSubjectName() {
        return ProjectSubjectName;
    }

    public String getMnute() {
        return Mnute;
    }

    public int getSumScore() {
        return SumScore;
    }

    public int getQualifiedScore() {
        return QualifiedScore;
    }

    public double getQualifiedSumScore() {
        return QualifiedSumScore;
    }

    public String getSummary() {
        return Summary;
    }

    public List<QuestionListBean> getQuestionList() {
        return QuestionList;
    }

    public static class QuestionListBean implements Serializable {

        private String QuestionTypeName;
        /**
         * Nothing ties Count times Score to SumScore. For example, 20 questions at 2 points give
         * 40 only if the payload agrees.
         */
        private int Count;
        private int Score;

        public String getQuestionTypeName() {
            return QuestionTypeName;
        }

        public int getCount() {
            return Count;
        }

        public int getScore() {
            return Score;
        }
    }
}
