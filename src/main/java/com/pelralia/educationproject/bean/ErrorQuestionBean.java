/*
 * Holds one row of a wrong-or-collected question listing. A row describes either a question type,
 * through QuestionType and QuestionTypeName, or a chapter, through the catalog fields. It can also
 * hold per-chapter counts in CatalogQuestionNum. Apart from the end flag of each chapter entry,
 * values are read only through getters. Nested entries implement Serializable too, so the whole
 * row goes through Java serialization.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wrong or collected questions, counted per question type or per chapter.
 */
public class ErrorQuestionBean implements Serializable {

    private String PaperId;
    private String CatalogId;
    private String CatalogName;
    private int QuestionType;
    private String QuestionTypeName;
    private int QuestionNum;
    private int AnswerQuestionNum;
    /**
     * Never set in this class, so it stays null unless filled from outside. Check it before
     * iterating.
     */
    private List<CatalogQuestionNumBean> CatalogQuestionNum;

    public String getPaperId() {
        return PaperId;
    }

    public String getCatalogId() {
        return CatalogId;
    }

    public String getCatalogName() {
        return CatalogName;
    }

    public int getQuestionType() {
        return QuestionType;
    }

    public String getQuestionTypeName() {
        return QuestionTypeName;
    }

    public int getQuestionNum() {
        return QuestionNum;
    }

    public int getAnswerQuestionNum() {
        return AnswerQuestionNum;
    }

    public List<CatalogQuestionNumBean> getCatalogQuestionNum() {
        return CatalogQuestionNum;
    }

    public static class CatalogQuestionNumBean implements Serializable {

        private String PaperId;
        private String CatalogId;
        private String CatalogName;
        private int QuestionNum;
        private int AnswerNum;
        /**
         * Starts false. It is the one field here that a caller can change, through setEnd.
         */
        private boolean end;

        public String getPaperId() {
            return PaperId;
        }

        public String getCatalogId() {
            return CatalogId;
        }

        public String getCatalogName() {
            return CatalogName;
        }

        public int getQuestionNum() {
            return QuestionNum;
        }

        public int getAnswerNum() {
            return AnswerNum;
        }

        public boolean isEnd() {
            return end;
        }

        public void setEnd(boolean end) {
            this.end = end;
        }
    }
}
