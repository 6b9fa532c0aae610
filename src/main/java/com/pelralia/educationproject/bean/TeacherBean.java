/*
 * Mutable, Serializable record of one teacher's profile: thirty-seven plain fields behind
 * pass-through accessors, plus a nested ProjectInfosBean type holding a project code and name.
 * ProjectInfosBean implements PickerItem. No method derives, validates or syncs anything: coded
 * fields and their *Name counterparts, image paths and their *Url forms, and the favourite flag
 * are each set separately. Unset strings stay null, ints 0 and booleans false.
 * TabHomeEntity.initTeacherList copies lists of these beans into a TYPE_TEACHER home row.
 */
package com.pelralia.educationproject.bean;

import com.pelralia.educationproject.picker.PickerItem;

import java.io.Serializable;
import java.util.List;

/**
 * Neither this class nor its nested type overrides equals or hashCode. Two beans with identical
 * fields therefore compare unequal, and list lookups match only the same instance.
 */
public class TeacherBean implements Serializable {

    /**
     * Java serialization checks this number against the stream. Changing it makes previously
     * serialized teachers fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = -6300618671064197753L;
    private String TechId;
    private String BigSubjectId;
    private String SubjectId;
    private String ProjectLevelCode;
    private String ProjectCode;
    private String TechName;
    private String TechType;
    /**
     * TechSex is a boolean and TechSexName a string, and setting one leaves the other unchanged.
     * This class does not decide which boolean value goes with which name.
     */
    private boolean TechSex;
    /**
     * TeacherImg/TeacherImgUrl and TeacherPhoto/TeacherPhotoUrl are independent pairs. No getter
     * builds the Url form from the plain field, so callers that read the Url form need it filled
     * directly.
     */
    private String TeacherImg;
    private String WorkCompany;
    private String Professional;
    /**
     * Salary, TechType, WorkType and StatusId each have a separate *Name field, and the class
     * never looks a name up from its code, so both halves must be set.
     */
    private String Salary;
    private String Introduction;
    private int IsShow;
    private String Title;
    private String CreateDate;
    private String OrganizeId;
    private String Summarized;
    /**
     * Phone, Email and Wechat are free strings with no format check; whatever the setter receives
     * is returned unchanged.
     */
    private String Phone;
    private String Email;
    private String Wechat;
    private String UserId;
    private String TeacherPhoto;
    /**
     * Sort is an int that defaults to 0. This class does not use it to order anything and does not
     * implement Comparable.
     */
    private int Sort;
    private String OrganizeName;
    private String TechTypeName;
    private String TechSexName;
    private String TeacherImgUrl;
    private String TeacherPhotoUrl;
    private String SalaryName;
    private String WorkType;
    private int StatusId;
    private String StatusName;
    private String WorkTypeName;
    /**
     * isFavorite and setFavorite form the JavaBeans property favorite, not IsFavorite. Other
     * Is-prefixed fields here keep the prefix in their accessor names, as getIsShow does.
     */
    private boolean IsFavorite;
    /**
     * projectInfos is a list of nested beans, whereas subjectInfos is a single String.
     * setProjectInfos keeps the caller's list by reference, getProjectInfos returns that same
     * list, and it is null until set.
     */
    private List<ProjectInfosBean> projectInfos;
    private String subjectInfos;

    public boolean isFavorite() {
        return IsFavorite;
    }

    public void setFavorite(boolean favorite) {
        IsFavorite = favorite;
    }

    public String getTechId() {
        return TechId;
    }

    public void setTechId(String TechId) {
        this.TechId = TechId;
    }

    public String getBigSubjectId() {
        return BigSubjectId;
    }

    public void setBigSubjectId(String BigSubjectId) {
        this.BigSubjectId = BigSubjectId;
    }

    public String getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(String SubjectId) {
        this.SubjectId = SubjectId;
    }

    public String getProjectLevelCode() {
        return ProjectLevelCode;
    }

    public void setProjectLevelCode(String ProjectLevelCode) {
        this.ProjectLevelCode = ProjectLevelCode;
    }

    public String getProjectCode() {
        return ProjectCode;
    }

    public void setProjectCode(String ProjectCode) {
        this.ProjectCode = ProjectCode;
    }

    public String getTechName() {
        return TechName;
    }

    public void setTechName(String TechName) {
        this.TechName = TechName;
    }

    public String getTechType() {
        return TechType;
    }

    public void setTechType(String TechType) {
        this.TechType = TechType;
    }

    public boolean isTechSex() {
        return TechSex;
    }

    public void setTechSex(boolean TechSex) {
        this.TechSex = TechSex;
    }

    public String getTeacherImg() {
        return TeacherImg;
    }

    public void setTeacherImg(String TeacherImg) {
        this.TeacherImg = TeacherImg;
    }

    public String getWorkCompany() {
        return WorkCompany;
    }

    public void setWorkCompany(String WorkCompany) {
        this.WorkCompany = WorkCompany;
    }

    public String getProfessional() {
        return Professional;
    }

    public void setProfessional(String Professional) {
        this.Professional = Professional;
    }

    public String getSalary() {
        return Salary;
    }

    public void setSalary(String Salary) {
        this.Salary = Salary;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String Introduction) {
        this.Introduction = Introduction;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int IsShow) {
        this.IsShow = IsShow;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getOrganizeId() {
        return OrganizeId;
    }

    public void setOrganizeId(String OrganizeId) {
        this.OrganizeId = OrganizeId;
    }

    public String getSummarized() {
        return Summarized;
    }

    public void setSummarized(String Summarized) {
        this.Summarized = Summarized;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getWechat() {
        return Wechat;
    }

    public void setWechat(String Wechat) {
        this.Wechat = Wechat;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getTeacherPhoto() {
        return TeacherPhoto;
    }

    public void setTeacherPhoto(String TeacherPhoto) {
        this.TeacherPhoto = TeacherPhoto;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public String getOrganizeName() {
        return OrganizeName;
    }

    public void setOrganizeName(String OrganizeName) {
        this.OrganizeName = OrganizeName;
    }

    public String getTechTypeName() {
        return TechTypeName;
    }

    public void setTechTypeName(String TechTypeName) {
        this.TechTypeName = TechTypeName;
    }

    public String getTechSexName() {
        return TechSexName;
    }

    public void setTechSexName(String TechSexName) {
        this.TechSexName = TechSexName;
    }

    public String getTeacherImgUrl() {
        return TeacherImgUrl;
    }

    public void setTeacherImgUrl(String TeacherImgUrl) {
        this.TeacherImgUrl = TeacherImgUrl;
    }

    public String getTeacherPhotoUrl() {
        return TeacherPhotoUrl;
    }

    public void setTeacherPhotoUrl(String TeacherPhotoUrl) {
        this.TeacherPhotoUrl = TeacherPhotoUrl;
    }

    public String getSalaryName() {
        return SalaryName;
    }

    public void setSalaryName(String SalaryName) {
        this.SalaryName = SalaryName;
    }

    public String getWorkType() {
        return WorkType;
    }

    public void setWorkType(String WorkType) {
        this.WorkType = WorkType;
    }

    public int getStatusId() {
        return StatusId;
    }

    public void setStatusId(int StatusId) {
        this.StatusId = StatusId;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String StatusName) {
        this.StatusName = StatusName;
    }

    public String getWorkTypeName() {
        return WorkTypeName;
    }

    public void setWorkTypeName(String WorkTypeName) {
        this.WorkTypeName = WorkTypeName;
    }

    public List<ProjectInfosBean> getProjectInfos() {
        return projectInfos;
    }

    public void setProjectInfos(List<ProjectInfosBean> projectInfos) {
        this.projectInfos = projectInfos;
    }

    public String getSubjectInfos() {
        return subjectInfos;
    }

    public void setSubjectInfos(String subjectInfos) {
        this.subjectInfos = subjectInfos;
    }

    /**
     * Static nested, so it serializes without an enclosing teacher. It must stay Serializable for
     * a TeacherBean holding it in projectInfos to serialize.
     */
    public static class ProjectInfosBean implements Serializable, PickerItem {

        /**
         * This number is checked only for streams that contain project entries. Changing it makes
         * older such streams fail to read back.
         */
        private static final long serialVersionUID = 2188652439903973989L;

        private String ProjectCode;
        private String ProjectName;

        public String getProjectCode() {
            return ProjectCode;
        }

        public void setProjectCode(String ProjectCode) {
            this.ProjectCode = ProjectCode;
        }

        public String getProjectName() {
            return ProjectName;
        }

        public void setProjectName(String ProjectName) {
            this.ProjectName = ProjectName;
        }

        /**
         * Returns ProjectName unchanged, or null when it was never set; ProjectCode plays no part
         * in the returned text.
         */
        @Override
        public String getWheelText() {
            return ProjectName;
        }
    }
}
