/*
 * Holds one favourite record: the favourited object's id and name, images, product data and
 * counts, all read-only with no setters.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * A favourite of the student: a course, lecture or teacher.
 */
public class CollectionBean implements Serializable {

    private String FavoriteObjId;
    private String FavoriteObjName;
    private String FullImg;
    private String ProductId;
    private String ProductName;
    /**
     * A double; it stays 0.0 when nothing assigns it, which reads the same as a free product.
     */
    private double ProductPrice;
    private String TechImgStr;
    private String TechTypeName;
    private String Title;
    /**
     * An int count, 0 when absent.
     */
    private int TotalCnt;

    public String getFavoriteObjId() {
        return FavoriteObjId;
    }

    public String getFavoriteObjName() {
        return FavoriteObjName;
    }

    public String getFullImg() {
        return FullImg;
    }

    public String getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public double getProductPrice() {
        return ProductPrice;
    }

    public String getTechImgStr() {
        return TechImgStr;
    }

    public String getTechTypeName() {
        return TechTypeName;
    }

    public String getTitle() {
        return Title;
    }

    public int getTotalCnt() {
        return TotalCnt;
    }
}
