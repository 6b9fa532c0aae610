/*
 * Holds one article as read-only fields. No constructor or setter assigns them, so they get values
 * only through reflection or deserialization; Serializable lets it be passed in an Intent or
 * Bundle.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * An article of the home page and the article lists.
 */
public class ArticleBean implements Serializable {

    private String ArticleId;
    private String Title;
    private String AppDescriptionStr;
    private String AttachFileKeyUrl;
    private String CreateDateStr;

    public String getArticleId() {
        return ArticleId;
    }

    public String getTitle() {
        return Title;
    }

    public String getAppDescriptionStr() {
        return AppDescriptionStr;
    }

    public String getAttachFileKeyUrl() {
        return AttachFileKeyUrl;
    }

    public String getCreateDateStr() {
        return CreateDateStr;
    }
}
