/*
 * Holds a paper's overall result as a level text and a total correct count. It also holds one
 * DataListBean per question type with its counts and rate. All values are read only through
 * getters.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer statistics of a paper, per question type.
 */
public class ExercisesStatisticsBean implements Serializable {

    private String Level;
    private int ToTalCorrect;
    private List<DataListBean> DataList;

    public String getLevel() {
        return Level;
    }

    public int getToTalCorrect() {
        return ToTalCorrect;
    }

    public List<DataListBean> getDataList() {
        return DataList;
    }

    public static class DataListBean implements Serializable {

        private String Title;
        private int CorrectCount;
        private int WrongCount;
        private int AnswerCount;
        private int ToTalAnswer;
        /**
         * Rate is kept as text. Nothing here derives it from the counts, or checks that
         * CorrectCount plus WrongCount matches AnswerCount.
         */
        private String Rate;

        public String getTitle() {
            return Title;
        }

        public int getCorrectCount() {
            return CorrectCount;
        }

        public int getWrongCount() {
            return WrongCount;
        }

        public int getAnswerCount() {
            return AnswerCount;
        }

        public int getToTalAnswer() {
            return ToTalAnswer;
        }

        public String getRate() {
            return Rate;
        }
    }
}
