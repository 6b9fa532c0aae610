/*
 * Read-only summary of submitted papers: a count, a total and an average score, a duration and a
 * list of Double values. The list is null when never set, so check it before iterating.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a submitted paper.
 */
public class PaperSummaryBean implements Serializable {

    private int PaperSum;
    private double SumScore;
    private double Average;
    private int Duration;
    private List<Double> RadioPaperList;

    public int getPaperSum() {
        return PaperSum;
    }

    public double getSumScore() {
        return SumScore;
    }

    public double getAverage() {
        return Average;
    }

    public int getDuration() {
        return Duration;
    }

    public List<Double> getRadioPaperList() {
        return RadioPaperList;
    }
}
