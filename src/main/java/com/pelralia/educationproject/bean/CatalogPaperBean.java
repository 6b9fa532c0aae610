/*
 * Holds chapter practice in three levels: totals for the subject, chapters (DataBean) with a name,
 * and for each chapter a list of ChildrenBean entries carrying a paper id, status and progress
 * counts. The capitalised fields have getters only. The lowercase position, catalogPosition and
 * end fields are the only ones with setters, so code can mark a loaded entry's place; they start
 * at 0 and false.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Chapter practice of one subject: totals, and chapters with their papers.
 */
public class CatalogPaperBean implements Serializable {

    private int FinishSum;
    private int QuestionSum;
    /**
     * A String rather than a number, so it is shown as given and must be parsed before any
     * arithmetic.
     */
    private String Percentage;
    private int FavoriteSum;
    private int ErreSum;
    /**
     * Null when nothing fills it, so callers must check before iterating.
     */
    private List<DataBean> Data;

    public int getFinishSum() {
        return FinishSum;
    }

    public int getQuestionSum() {
        return QuestionSum;
    }

    public String getPercentage() {
        return Percentage;
    }

    public int getFavoriteSum() {
        return FavoriteSum;
    }

    public int getErreSum() {
        return ErreSum;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean implements Serializable {

        private String CatalogName;
        private List<ChildrenBean> Children;

        public String getCatalogName() {
            return CatalogName;
        }

        public List<ChildrenBean> getChildren() {
            return Children;
        }

        public static class ChildrenBean implements Serializable {

            private String CatalogId;
            private String CatalogName;
            private String PaperId;
            private int StatusId;
            /**
             * Two separate ints; any ratio of them must guard against SumSubject being 0.
             */
            private int FinishCount;
            private int SumSubject;
            /**
             * Both default to 0 until set, so 0 cannot tell the first entry apart from an unset
             * one.
             */
            private int position;
            private int catalogPosition;
            /**
             * Defaults to false; only setEnd changes it.
             */
            private boolean end;

            public String getCatalogId() {
                return CatalogId;
            }

            public String getCatalogName() {
                return CatalogName;
            }

            public String getPaperId() {
                return PaperId;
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

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public int getCatalogPosition() {
                return catalogPosition;
            }

            public void setCatalogPosition(int catalogPosition) {
                this.catalogPosition = catalogPosition;
            }

            public boolean isEnd() {
                return end;
            }

            public void setEnd(boolean end) {
                this.end = end;
            }
        }
    }
}
