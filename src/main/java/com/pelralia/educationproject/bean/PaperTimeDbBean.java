/*
 * Row of time spent, keyed by user, paper and qid, with the elapsed amount in millis and stored
 * through greenDAO. Unlike the read-only beans, it has a no-argument constructor and setters, so a
 * row can be built field by field before insert.
 */
package com.pelralia.educationproject.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * Time spent on a paper, kept per user. Table PAPER_TIME_DB_BEAN, written by dao.PaperTimeDbBeanDao.
 */
@Entity
public class PaperTimeDbBean implements Serializable {

    /**
     * With autoincrement, a null id lets greenDAO assign the next id on insert, while a set id
     * targets that row.
     */
    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String paperId;
    private String qid;
    private long millis;

    /**
     * Fills every column in one call; pass null as id for a row not yet stored.
     */
    public PaperTimeDbBean(Long id, String userId, String paperId, String qid, long millis) {
        this.id = id;
        this.userId = userId;
        this.paperId = paperId;
        this.qid = qid;
        this.millis = millis;
    }

    public PaperTimeDbBean() {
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

    public String getPaperId() {
        return this.paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getQid() {
        return this.qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public long getMillis() {
        return this.millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }
}
