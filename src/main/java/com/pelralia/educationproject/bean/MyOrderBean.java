/*
 * Describes one order: code, time, status, paid amount, contract state and link, invoice flag, and
 * its products. Equality and hash code depend on OrderCode alone. Two beans with the same code
 * count as one order whatever their other fields hold.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An order of the student with its products.
 */
public class MyOrderBean implements Serializable {

    private String OrderCode;
    private String OrderTime;
    private String StatusId;
    private String StatusIdStr;
    private double Paid;
    private String ContractStatus;
    private String ContractStatusId;
    private String ContractUrl;
    /**
     * Settable through setInvoice, so a screen can flip the flag after an invoice request without
     * reloading the order.
     */
    private boolean IsInvoice;
    private List<OrderDetailsBean> OrderDetails;

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String OrderCode) {
        this.OrderCode = OrderCode;
    }

    public String getOrderTime() {
        return OrderTime;
    }

    public String getStatusId() {
        return StatusId;
    }

    public String getStatusIdStr() {
        return StatusIdStr;
    }

    public double getPaid() {
        return Paid;
    }

    public String getContractStatus() {
        return ContractStatus;
    }

    public String getContractStatusId() {
        return ContractStatusId;
    }

    public String getContractUrl() {
        return ContractUrl;
    }

    public boolean isInvoice() {
        return IsInvoice;
    }

    public void setInvoice(boolean IsInvoice) {
        this.IsInvoice = IsInvoice;
    }

    public List<OrderDetailsBean> getOrderDetails() {
        return OrderDetails;
    }

    /** One order per OrderCode (MyOrderFragment finds a row by a bean holding only the code). */
    @Override
    public boolean equals(Object o) {
        // Uses instanceof, so subclasses also compare by code. Two beans with null codes are
        // equal.
        return o instanceof MyOrderBean && java.util.Objects.equals(OrderCode, ((MyOrderBean) o).OrderCode);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same code gives the same hash, and a null code hashes to 0. If
        // setOrderCode changes the code while the bean sits in a hash-based set or map, the bean
        // can no longer be found there.
        return java.util.Objects.hashCode(OrderCode);
    }

    public static class OrderDetailsBean implements Serializable {

        private String ProductId;
        private String SubjectDetailId;
        private String ProductName;
        private String ProductImgUrl;
        /**
         * A double, like Paid on the order. Nothing here checks that the product prices add up to
         * Paid.
         */
        private double ProductPrice;
        private String TeacherName;
        private String Title;
        /**
         * Validity is text as delivered, and nothing parses it.
         */
        private String Validity;

        public String getProductId() {
            return ProductId;
        }

        public String getSubjectDetailId() {
            return SubjectDetailId;
        }

        public String getProductName() {
            return ProductName;
        }

        public String getProductImgUrl() {
            return ProductImgUrl;
        }

        public double getProductPrice() {
            return ProductPrice;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public String getTitle() {
            return Title;
        }

        public String getValidity() {
            return Validity;
        }
    }
}
