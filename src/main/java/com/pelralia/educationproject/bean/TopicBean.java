/*
 * Read-only home page topic: an id, an image URL and its products as TopicDetailBean entries. The
 * product list is null if never set.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A topic of the home page with its products.
 */
public class TopicBean implements Serializable {

    private String TopicId;
    private String ImgUrlOss;
    private List<TopicDetailBean> ProductList;

    public String getTopicId() {
        return TopicId;
    }

    public String getImgUrlOss() {
        return ImgUrlOss;
    }

    public List<TopicDetailBean> getProductList() {
        return ProductList;
    }
}
