/*
 * Holds one coupon of the student: code, name, amount, validity times as strings, and the products
 * it covers. isMoreShow starts false and is the only field with a setter.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A coupon of the student.
 */
public class CouponBean implements Serializable {

    private String CouponCode;
    private String CouponName;
    /**
     * A double; 0.0 when absent.
     */
    private double CouponPrice;
    private String Description;
    /**
     * All three times are kept as raw strings; no parsing happens here.
     */
    private String CreateTime;
    private String StartTime;
    private String ExpireTime;
    /**
     * A list of ids despite the singular name; it may be null.
     */
    private List<String> ProductId;
    private String ProductName;
    private boolean isMoreShow;

    public String getCouponCode() {
        return CouponCode;
    }

    public String getCouponName() {
        return CouponName;
    }

    public double getCouponPrice() {
        return CouponPrice;
    }

    public String getDescription() {
        return Description;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getExpireTime() {
        return ExpireTime;
    }

    public List<String> getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public boolean isMoreShow() {
        return isMoreShow;
    }

    public void setMoreShow(boolean isMoreShow) {
        this.isMoreShow = isMoreShow;
    }
}
