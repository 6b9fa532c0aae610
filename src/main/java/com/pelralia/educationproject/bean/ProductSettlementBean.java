/*
 * Carries the chosen product, its price, expiry, region, campus, class, gifts and coupons from one
 * page to the next. Unlike the read-only beans, most fields have setters, so a page can build it
 * by hand. OrderPrice and CouponList have no setters and keep their defaults, 0.0 and null, unless
 * deserialization fills them. Because the class is Serializable, its gift list must hold
 * serializable elements for the whole object to serialize.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What is being bought: passed from the product page to the order page.
 */
public class ProductSettlementBean implements Serializable {

    private String ProductId;
    private String ProductName;
    private String ProductImg;
    private String ProductImgUrl;
    /**
     * ProductPrice and OrderPrice are separate doubles; setting one does not change the other.
     */
    private double ProductPrice;
    private double OrderPrice;
    private String ProductExpireTime;
    private String RegionId;
    private String CampusName;
    private String ClassId;
    private String ClassName;
    private List<GiftBean.GifProductListBean> GiftList;
    private List<String> CouponList;

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public void setProductImg(String ProductImg) {
        this.ProductImg = ProductImg;
    }

    public String getProductImgUrl() {
        return ProductImgUrl;
    }

    public void setProductImgUrl(String ProductImgUrl) {
        this.ProductImgUrl = ProductImgUrl;
    }

    public double getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(double ProductPrice) {
        this.ProductPrice = ProductPrice;
    }

    public double getOrderPrice() {
        return OrderPrice;
    }

    public String getProductExpireTime() {
        return ProductExpireTime;
    }

    /**
     * The expiry is kept as a string and stored as given, with no parsing.
     */
    public void setProductExpireTime(String ProductExpireTime) {
        this.ProductExpireTime = ProductExpireTime;
    }

    public String getRegionId() {
        return RegionId;
    }

    /**
     * RegionId, CampusName, ClassId and ClassName are set independently; nothing here keeps a
     * class consistent with its campus.
     */
    public void setRegionId(String RegionId) {
        this.RegionId = RegionId;
    }

    public String getCampusName() {
        return CampusName;
    }

    public void setCampusName(String CampusName) {
        this.CampusName = CampusName;
    }

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String ClassId) {
        this.ClassId = ClassId;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public List<GiftBean.GifProductListBean> getGiftList() {
        return GiftList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * here.
     */
    public void setGiftList(List<GiftBean.GifProductListBean> GiftList) {
        this.GiftList = GiftList;
    }

    public List<String> getCouponList() {
        return CouponList;
    }
}
