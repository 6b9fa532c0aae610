/*
 * Leaf of a product's course tree: one course with its type, ids, replay URL and date string, plus
 * a list of planned sessions. Most fields are read-only, but position, Speed and playing have
 * setters and hold state the list screen changes. setCatalogId and setSubjectDetailId overwrite
 * those two ids in place. UnitThirdBean wraps this bean as a third-level list row.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A course (lesson) of a product.
 */
public class ProductDetailCoursesBean implements Serializable {

    private String CourseId;
    private String CourseName;
    private int CourseType;
    private String CourseTypeName;
    /**
     * The field and its getter keep the spelling CourseTypr; renaming either changes the name that
     * reflection and serialization see.
     */
    private String CourseTyprIcon;
    private String CatalogCourseId;
    private String CatalogId;
    private String SubjectDetailId;
    private String ChannelId;
    private String PlayId;
    private String VideoId;
    private String ReplayUrl;
    private String TechId;
    private String DateTimeStr;
    private List<CoursePlanListBean> CoursePlanList;
    /**
     * position, Speed and playing start at 0, 0 and false and change only through their setters.
     */
    private int position;
    private int Speed;
    /**
     * playing belongs to this course; UnitSecondBean keeps its own playing flag for a catalog row,
     * and nothing here links the two.
     */
    private boolean playing;

    public String getCourseId() {
        return CourseId;
    }

    public String getCourseName() {
        return CourseName;
    }

    public int getCourseType() {
        return CourseType;
    }

    public String getCourseTypeName() {
        return CourseTypeName;
    }

    public String getCourseTyprIcon() {
        return CourseTyprIcon;
    }

    public String getCatalogCourseId() {
        return CatalogCourseId;
    }

    public String getCatalogId() {
        return CatalogId;
    }

    public void setCatalogId(String CatalogId) {
        this.CatalogId = CatalogId;
    }

    public String getSubjectDetailId() {
        return SubjectDetailId;
    }

    public void setSubjectDetailId(String SubjectDetailId) {
        this.SubjectDetailId = SubjectDetailId;
    }

    public String getChannelId() {
        return ChannelId;
    }

    public String getPlayId() {
        return PlayId;
    }

    public String getVideoId() {
        return VideoId;
    }

    public String getReplayUrl() {
        return ReplayUrl;
    }

    public String getTechId() {
        return TechId;
    }

    public String getDateTimeStr() {
        return DateTimeStr;
    }

    public List<CoursePlanListBean> getCoursePlanList() {
        return CoursePlanList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int Speed) {
        this.Speed = Speed;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * One planned session of the course: start time, address and teacher, all strings stored as
     * given.
     */
    public static class CoursePlanListBean implements Serializable {

        private String StartTime;
        private String Address;
        private String TechId;
        private String TechName;

        public String getStartTime() {
            return StartTime;
        }

        public String getAddress() {
            return Address;
        }

        public String getTechId() {
            return TechId;
        }

        public String getTechName() {
            return TechName;
        }
    }
}
