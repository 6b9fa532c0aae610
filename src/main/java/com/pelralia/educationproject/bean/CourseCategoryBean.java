/*
 * Holds a three-level course category tree: a project type holds SecondLevelBean projects, and
 * each project holds ThirdLeveBean levels. Names and child lists have setters, so the tree can be
 * edited after loading. ThirdLeveBean implements PickerItem and shows its level name in a wheel.
 */
package com.pelralia.educationproject.bean;

import com.pelralia.educationproject.picker.PickerItem;

import java.io.Serializable;
import java.util.List;

/**
 * Course category tree: project type, project, project level.
 */
public class CourseCategoryBean implements Serializable {

    private String ProjectTypeCode;
    private String ProjectTypeName;
    private String AdvertImgOss;
    /**
     * Null when absent; setProjectList replaces the whole list reference.
     */
    private List<SecondLevelBean> ProjectList;

    public String getProjectTypeCode() {
        return ProjectTypeCode;
    }

    public String getProjectTypeName() {
        return ProjectTypeName;
    }

    public void setProjectTypeName(String ProjectTypeName) {
        this.ProjectTypeName = ProjectTypeName;
    }

    public String getAdvertImgOss() {
        return AdvertImgOss;
    }

    public List<SecondLevelBean> getProjectList() {
        return ProjectList;
    }

    public void setProjectList(List<SecondLevelBean> ProjectList) {
        this.ProjectList = ProjectList;
    }

    public static class SecondLevelBean implements Serializable {

        private String ProjectCode;
        private String ProjectName;
        private String ProjectTypeCode;
        /**
         * ImgUrl can be set here but has no getter; callers read ImgUrlOss.
         */
        private String ImgUrl;
        private String ImgUrlOss;
        /**
         * The third level; it may be null.
         */
        private List<ThirdLeveBean> ProjectLeveList;

        public String getProjectCode() {
            return ProjectCode;
        }

        public String getProjectName() {
            return ProjectName;
        }

        public void setProjectName(String ProjectName) {
            this.ProjectName = ProjectName;
        }

        public String getProjectTypeCode() {
            return ProjectTypeCode;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getImgUrlOss() {
            return ImgUrlOss;
        }

        public void setImgUrlOss(String ImgUrlOss) {
            this.ImgUrlOss = ImgUrlOss;
        }

        public List<ThirdLeveBean> getProjectLeveList() {
            return ProjectLeveList;
        }

        public void setProjectLeveList(List<ThirdLeveBean> ProjectLeveList) {
            this.ProjectLeveList = ProjectLeveList;
        }

        /**
         * One project level, usable directly as a wheel item.
         */
        public static class ThirdLeveBean implements Serializable, PickerItem {

            private String ProjectLevelCode;
            private String ProjectLevelName;

            public String getProjectLevelCode() {
                return ProjectLevelCode;
            }

            public String getProjectLevelName() {
                return ProjectLevelName;
            }

            public void setProjectLevelName(String ProjectLevelName) {
                this.ProjectLevelName = ProjectLevelName;
            }

            @Override
            public String getWheelText() {
                // Returns the level name as is, so a null name gives null wheel text.
                return ProjectLevelName;
            }
        }
    }
}
