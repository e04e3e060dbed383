/*
 * Gathers a store's purchase outcome with setters that each return this object, so one chained
 * expression can fill it in. Of the fields, only hgOrderNum has a getter here.
 */
package com.misaza.global.third.domain;

/**
 * What a store reports for a purchase, under the names of NOTIFY_ORDER's parameters.
 */
public class PayResult {
    private int status;
    private String orderId;
    private String signature;
    private String data;
    /**
     * Until a setter runs, amount is 0.0, status is 0 and the strings are null, as Java's field
     * defaults give.
     */
    private double amount;
    private String hgOrderNum;
    private String currency;

    public PayResult setStatus(int status) {
        this.status = status;
        return this;
    }

    public PayResult setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public PayResult setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public PayResult setData(String data) {
        this.data = data;
        return this;
    }

    public PayResult setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public String getHgOrderNum() {
        return hgOrderNum;
    }

    public PayResult setHgOrderNum(String hgOrderNum) {
        this.hgOrderNum = hgOrderNum;
        return this;
    }

    public PayResult setCurrency(String currency) {
        this.currency = currency;
        return this;
    }
}
