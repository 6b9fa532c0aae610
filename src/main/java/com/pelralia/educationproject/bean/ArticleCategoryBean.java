package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * An article category (tab of the article list).
 */
public class ArticleCategoryBean implements Serializable {

    private String Id;
    private String ItemName;

    public String getId() {
        return Id;
    }

    public String getItemName() {
        return ItemName;
    }
}
