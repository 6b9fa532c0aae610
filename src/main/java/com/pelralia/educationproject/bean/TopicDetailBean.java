/*
 * Read-only product card of a topic: id, name, image URL, a double price and an int StudySum. With
 * no setters, unset fields read as null or 0.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * A product of a home page topic.
 */
public class TopicDetailBean implements Serializable {

    private String ProductId;
    private String Name;
    private String ProductImgOss;
    private double Price;
    private int StudySum;

    public String getProductId() {
        return ProductId;
    }

    public String getName() {
        return Name;
    }

    public String getProductImgOss() {
        return ProductImgOss;
    }

    public double getPrice() {
        return Price;
    }

    public int getStudySum() {
        return StudySum;
    }
}
