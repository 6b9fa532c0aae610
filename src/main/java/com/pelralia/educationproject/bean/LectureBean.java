/*
 * Describes one lecture product: image, nature and status names, teacher, title, start time,
 * price, sales count, and the lessons it contains. Each lesson repeats the teacher, title and
 * start time fields, and nothing requires the lecture's values to match any lesson's.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A lecture (live product) with its lessons.
 */
public class LectureBean implements Serializable {

    private String ProductId;
    private String Name;
    private String ProductImgUrl;
    private String ProductNatureName;
    private String StatusName;
    private String TeacherName;
    private String Title;
    /**
     * The start time is text, and nothing here parses it or orders by it.
     */
    private String CourseStartTime;
    /**
     * Price is a double, so a sum of several prices can carry binary rounding error.
     */
    private double Price;
    private int SellCount;
    /**
     * Stays null unless filled from outside, so check it before iterating the lessons.
     */
    private List<LectureCoursesBean> LectureCourses;

    public String getProductId() {
        return ProductId;
    }

    public String getName() {
        return Name;
    }

    public String getProductImgUrl() {
        return ProductImgUrl;
    }

    public String getProductNatureName() {
        return ProductNatureName;
    }

    public String getStatusName() {
        return StatusName;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public String getTitle() {
        return Title;
    }

    public String getCourseStartTime() {
        return CourseStartTime;
    }

    public double getPrice() {
        return Price;
    }

    public int getSellCount() {
        return SellCount;
    }

    public List<LectureCoursesBean> getLectureCourses() {
        return LectureCourses;
    }

    public static class LectureCoursesBean implements Serializable {

        private String TeacherName;
        private String Title;
        private String CourseStartTime;

        public String getTeacherName() {
            return TeacherName;
        }

        public String getTitle() {
            return Title;
        }

        public String getCourseStartTime() {
            return CourseStartTime;
        }
    }
}
