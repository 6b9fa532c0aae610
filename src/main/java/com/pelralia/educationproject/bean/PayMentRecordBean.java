/*
 * Read-only top-up entry: Amount is a double and CreateTime a string shown as given, and none of
 * its fields has a setter.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * A top-up of the wallet.
 */
public class PayMentRecordBean implements Serializable {

    private double Amount;
    private String PaymentTypeName;
    private String CreateTime;

    public double getAmount() {
        return Amount;
    }

    public String getPaymentTypeName() {
        return PaymentTypeName;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}
