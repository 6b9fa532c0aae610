/*
 * Three-level tree of practice products: a project type holds projects, and each project holds
 * products. Only the innermost product class carries mutable state (the buy flag, a selection flag
 * and two list indexes), while the tree structure itself has no setters. Both nested classes are
 * Serializable too, which the outer class needs for its lists to serialize.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Practice products, grouped by project type and project.
 */
public class PracticeCatalogBean implements Serializable {

    private String ProjectTypeName;
    private List<ProjectListBean> ProjectList;

    public String getProjectTypeName() {
        return ProjectTypeName;
    }

    public List<ProjectListBean> getProjectList() {
        return ProjectList;
    }

    /**
     * One project of a type; its product list is null if never set.
     */
    public static class ProjectListBean implements Serializable {

        private String ProjectName;
        private List<ProjectProductistBean> ProjectProductist;

        public String getProjectName() {
            return ProjectName;
        }

        public List<ProjectProductistBean> getProjectProductist() {
            return ProjectProductist;
        }

        /**
         * One product; UnitSecondBean wraps it as a second-level row of an expandable list.
         */
        public static class ProjectProductistBean implements Serializable {

            private String ProductId;
            private String ProductName;
            private String ProjectLevelName;
            private String SubjectDetailId;
            private double Price;
            private boolean IsBuy;
            private String ProductExpireTimeStr;
            private String ValidPeriodStr;
            private String QRCodeUrl;
            private String QRCodeUrlOss;
            /**
             * position and catalogPosition are not part of the product data; they start at 0 and
             * change only through their setters.
             */
            private int position;
            private int catalogPosition;
            /**
             * selected starts false for every product and changes only through setSelected, so a
             * freshly loaded tree has nothing selected.
             */
            private boolean selected;

            public String getProductId() {
                return ProductId;
            }

            public void setProductId(String ProductId) {
                this.ProductId = ProductId;
            }

            public String getProductName() {
                return ProductName;
            }

            public String getProjectLevelName() {
                return ProjectLevelName;
            }

            public String getSubjectDetailId() {
                return SubjectDetailId;
            }

            public void setSubjectDetailId(String SubjectDetailId) {
                this.SubjectDetailId = SubjectDetailId;
            }

            public double getPrice() {
                return Price;
            }

            public boolean isIsBuy() {
                return IsBuy;
            }

            /**
             * Changes the buy flag on this object only; the rest of the tree is untouched.
             */
            public void setIsBuy(boolean IsBuy) {
                this.IsBuy = IsBuy;
            }

            public String getProductExpireTimeStr() {
                return ProductExpireTimeStr;
            }

            public String getValidPeriodStr() {
                return ValidPeriodStr;
            }

            public String getQRCodeUrl() {
                return QRCodeUrl;
            }

            public String getQRCodeUrlOss() {
                return QRCodeUrlOss;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public void setCatalogPosition(int catalogPosition) {
                this.catalogPosition = catalogPosition;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
