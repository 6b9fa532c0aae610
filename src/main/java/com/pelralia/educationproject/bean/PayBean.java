package com.pelralia.educationproject.bean;

import java.io.Serializable;

/**
 * Order number of a started payment.
 */
public class PayBean implements Serializable {

    private String out_trade_no;

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
