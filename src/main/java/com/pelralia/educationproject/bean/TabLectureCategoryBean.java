/*
 * One lecture category: a code and a name, plus a wrapper whose rows list holds its lectures.
 * Reaching the lectures takes two calls, getFamousTeacherList().getRows(), and either step can
 * return null.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A lecture category of the lecture tab with its famous-teacher lectures.
 */
public class TabLectureCategoryBean implements Serializable {

    private String ProjectCode;
    private String ProjectName;
    private FamousTeacherListBean FamousTeacherList;

    public String getProjectCode() {
        return ProjectCode;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public FamousTeacherListBean getFamousTeacherList() {
        return FamousTeacherList;
    }

    public static class FamousTeacherListBean implements Serializable {

        /**
         * The field is lower-case rows, unlike the capitalized fields of the outer class.
         */
        private List<LectureBean> rows;

        public List<LectureBean> getRows() {
            return rows;
        }
    }
}
