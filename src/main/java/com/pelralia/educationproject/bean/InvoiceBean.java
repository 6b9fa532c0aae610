/*
 * Collects an invoice request for one order: who asks, invoice kind and title, tax identifier,
 * company contact and bank details, delivery contact, amounts and the apply date. Many fields have
 * only setters, so this class can write them but gives no way to read them back. The fields that
 * have getters can also be shown on screen again.
 */
package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * Invoice request of an order.
 */
public class InvoiceBean implements Serializable {

    /**
     * Write-only through this class, like OrderId, InvoiceContent, Address, Bank, BankAccount,
     * Remark and the amount and date fields. All of them stay null until set.
     */
    private String XueYuanId;
    private String OrderId;
    private String Type;
    private String InvoiceType;
    private String InvoiceTitle;
    private String InvoiceContent;
    private String Identifier;
    private String Phone;
    private String Address;
    private String Bank;
    private String BankAccount;
    private String Remark;
    private String Email;
    private String Name;
    private String DeliveryPhone;
    private String DeliveryAddress;
    /**
     * Amount, Paid and Accumulative are text, so no numeric check or rounding happens here. A
     * value such as "12.50" is kept exactly as given.
     */
    private String Amount;
    private String Paid;
    private String Accumulative;
    /**
     * The date is kept as text in whatever form the caller sets, and nothing parses it.
     */
    private String ApplyDate;

    public void setXueYuanId(String XueYuanId) {
        this.XueYuanId = XueYuanId;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getInvoiceType() {
        return InvoiceType;
    }

    public void setInvoiceType(String InvoiceType) {
        this.InvoiceType = InvoiceType;
    }

    public String getInvoiceTitle() {
        return InvoiceTitle;
    }

    public void setInvoiceTitle(String InvoiceTitle) {
        this.InvoiceTitle = InvoiceTitle;
    }

    public void setInvoiceContent(String InvoiceContent) {
        this.InvoiceContent = InvoiceContent;
    }

    public String getIdentifier() {
        return Identifier;
    }

    public void setIdentifier(String Identifier) {
        this.Identifier = Identifier;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setBank(String Bank) {
        this.Bank = Bank;
    }

    public void setBankAccount(String BankAccount) {
        this.BankAccount = BankAccount;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDeliveryPhone() {
        return DeliveryPhone;
    }

    public void setDeliveryPhone(String DeliveryPhone) {
        this.DeliveryPhone = DeliveryPhone;
    }

    public String getDeliveryAddress() {
        return DeliveryAddress;
    }

    public void setDeliveryAddress(String DeliveryAddress) {
        this.DeliveryAddress = DeliveryAddress;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public void setPaid(String Paid) {
        this.Paid = Paid;
    }

    public void setAccumulative(String Accumulative) {
        this.Accumulative = Accumulative;
    }

    public void setApplyDate(String ApplyDate) {
        this.ApplyDate = ApplyDate;
    }
}
