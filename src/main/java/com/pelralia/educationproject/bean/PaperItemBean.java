/*
 * Groups a paper's questions by type. Each group has a type code and name, a score value, a
 * general question list, and separate lists for radio, check, true-false and read questions.
 * Questions carry their options and nest through QSublevelList. A few fields have setters for
 * state the client adds, such as positions and whether the section title shows.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Questions of a paper, grouped by question type.
 */
public class PaperItemBean implements Serializable {

    private int QuestionType;
    private String QuestionTypeName;
    private double IsScore;
    /**
     * Of the five lists, only QLList has a setter. The other four cannot be set through this
     * class's methods.
     */
    private List<QLListBean> QLList;
    private List<QLListBean> RadioList;
    private List<QLListBean> CheckList;
    private List<QLListBean> TrueFalseList;
    /**
     * All five lists stay null unless filled, so check each one before iterating.
     */
    private List<QLListBean> ReadList;

    public int getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(int QuestionType) {
        this.QuestionType = QuestionType;
    }

    public String getQuestionTypeName() {
        return QuestionTypeName;
    }

    public void setQuestionTypeName(String QuestionTypeName) {
        this.QuestionTypeName = QuestionTypeName;
    }

    public double getIsScore() {
        return IsScore;
    }

    public void setIsScore(double IsScore) {
        this.IsScore = IsScore;
    }

    public List<QLListBean> getQLList() {
        return QLList;
    }

    public void setQLList(List<QLListBean> QLList) {
        this.QLList = QLList;
    }

    public List<QLListBean> getRadioList() {
        return RadioList;
    }

    public List<QLListBean> getCheckList() {
        return CheckList;
    }

    public List<QLListBean> getTrueFalseList() {
        return TrueFalseList;
    }

    public List<QLListBean> getReadList() {
        return ReadList;
    }

    public static class QLListBean implements Serializable {

        private String Qid;
        private int QuestionType;
        private String QuestionTypeName;
        private String QuestionTitle;
        private String SectionTitle;
        private String Picture;
        private String Keywords;
        private String AppAnalysis;
        private double Score;
        private double IsScore;
        /**
         * An int flag with a setter, so a screen can change the favorite mark locally. Nothing
         * here limits its values.
         */
        private int IsFavorite;
        private String CollectionPaperId;
        private int QErrorId;
        private List<QOptionListsBean> QOptionLists;
        /**
         * Has the same type as the outer question, so sub-questions can nest to any depth. Java
         * serialization walks the whole tree.
         */
        private List<QLListBean> QSublevelList;
        /**
         * position, sortPosition and childPosition are set by the client and start at 0. Because
         * of that, 0 cannot tell an unset index from the first one.
         */
        private int position;
        private int sortPosition;
        private int childPosition;
        /**
         * Starts false, and only setShowSectionTitle changes it.
         */
        private boolean showSectionTitle;

        public String getQid() {
            return Qid;
        }

        public int getQuestionType() {
            return QuestionType;
        }

        public String getQuestionTypeName() {
            return QuestionTypeName;
        }

        public String getQuestionTitle() {
            return QuestionTitle;
        }

        public String getSectionTitle() {
            return SectionTitle;
        }

        public String getPicture() {
            return Picture;
        }

        public String getKeywords() {
            return Keywords;
        }

        public String getAppAnalysis() {
            return AppAnalysis;
        }

        public double getScore() {
            return Score;
        }

        public double getIsScore() {
            return IsScore;
        }

        public int getIsFavorite() {
            return IsFavorite;
        }

        public void setIsFavorite(int IsFavorite) {
            this.IsFavorite = IsFavorite;
        }

        public String getCollectionPaperId() {
            return CollectionPaperId;
        }

        public int getQErrorId() {
            return QErrorId;
        }

        public List<QOptionListsBean> getQOptionLists() {
            return QOptionLists;
        }

        public List<QLListBean> getQSublevelList() {
            return QSublevelList;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getSortPosition() {
            return sortPosition;
        }

        public void setSortPosition(int sortPosition) {
            this.sortPosition = sortPosition;
        }

        public int getChildPosition() {
            return childPosition;
        }

        public void setChildPosition(int childPosition) {
            this.childPosition = childPosition;
        }

        public boolean isShowSectionTitle() {
            return showSectionTitle;
        }

        public void setShowSectionTitle(boolean showSectionTitle) {
            this.showSectionTitle = showSectionTitle;
        }

        /**
         * One answer option of a question: question id, value, text, sort text and an optional
         * picture, all read only.
         */
        public static class QOptionListsBean implements Serializable {

            /**
             * QId here is spelled differently from Qid on the question, and nothing links the two
             * automatically.
             */
            private String QId;
            private String Value;
            private String Text;
            private String SortText;
            private String OptPicture;

            public String getQId() {
                return QId;
            }

            public String getValue() {
                return Value;
            }

            public String getText() {
                return Text;
            }

            public String getSortText() {
                return SortText;
            }

            public String getOptPicture() {
                return OptPicture;
            }
        }
    }
}
