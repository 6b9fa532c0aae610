/*
 * Carries a paper's saved answers, split into four lists of PaperDbBean for radio, check, answer
 * and material questions. It also carries elapsed time as hour, minute and second.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Saved answers and time of a paper, as the server returns them.
 */
public class PaperHistoryAnswerBean implements Serializable {

    private String PaperId;
    private int Hour;
    private int Minute;
    /**
     * The three parts are separate fields. Total seconds is Hour*3600 + Minute*60 + Second, so 1,
     * 2 and 3 give 3723.
     */
    private int Second;
    private List<PaperDbBean> RadioPaperList;
    private List<PaperDbBean> CheckPaperList;
    private List<PaperDbBean> AnswerPaperList;
    private List<PaperDbBean> MaterialPaperList;

    public String getPaperId() {
        return PaperId;
    }

    public int getHour() {
        return Hour;
    }

    public int getMinute() {
        return Minute;
    }

    public int getSecond() {
        return Second;
    }

    public List<PaperDbBean> getRadioPaperList() {
        return RadioPaperList;
    }

    public List<PaperDbBean> getCheckPaperList() {
        return CheckPaperList;
    }

    public List<PaperDbBean> getAnswerPaperList() {
        return AnswerPaperList;
    }

    public List<PaperDbBean> getMaterialPaperList() {
        return MaterialPaperList;
    }
}
