/*
 * A greenDAO entity storing one video watch position for a user, product and course triple. The id
 * is a Long so that it can be null before insert. The full constructor takes the columns in field
 * order, and the no-argument one allows building a row field by field through setters.
 */
package com.pelralia.educationproject.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * Video watch position of one course, kept per user and product. Table COURSE_DB_BEAN, written by dao.CourseDbBeanDao.
 */
@Entity
public class CourseDbBean implements Serializable {

    /**
     * With autoincrement, a null id on insert lets greenDAO assign the next key.
     */
    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String productId;
    private String courseId;
    /**
     * position and duration are plain ints with no unit fixed here; they default to 0.
     */
    private int position;
    private int duration;

    public CourseDbBean(Long id, String userId, String productId, String courseId, int position, int duration) {
        this.id = id;
        this.userId = userId;
        this.productId = productId;
        this.courseId = courseId;
        this.position = position;
        this.duration = duration;
    }

    public CourseDbBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
