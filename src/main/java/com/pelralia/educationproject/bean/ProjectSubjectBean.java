/*
 * Read-only grouping of practice subjects under a project type, identified by ProjectTypeCode and
 * ProjectTypeName. Each entry pairs a level name with a subject detail name. Neither class has
 * setters, and a missing list reads as null.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Practice subjects, grouped by project type.
 */
public class ProjectSubjectBean implements Serializable {

    private String ProjectTypeCode;
    private String ProjectTypeName;
    private List<ProjectSubjectListBean> ProjectSubjectList;

    public String getProjectTypeCode() {
        return ProjectTypeCode;
    }

    public String getProjectTypeName() {
        return ProjectTypeName;
    }

    public List<ProjectSubjectListBean> getProjectSubjectList() {
        return ProjectSubjectList;
    }

    /**
     * Serializable like the outer class, as the elements of its list must be.
     */
    public static class ProjectSubjectListBean implements Serializable {

        private String ProjectLevelName;
        private String SubjectDetailName;

        public String getProjectLevelName() {
            return ProjectLevelName;
        }

        public String getSubjectDetailName() {
            return SubjectDetailName;
        }
    }
}
