/*
 * Holds one bill-payment entry as serializable string fields with plain accessors. Amounts, times
 * and status all stay text, so any parsing, formatting or comparison happens in the callers.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class PayBillList implements Serializable {
    /**
     * Three fields start with a capital letter while their setter parameters are lower-case; that
     * case difference alone lets the setters assign without this.
     */
    private String PaySn;
    private String User_name;
    private String User_image;
    private String id;
    private String applyTime;
    private String order_Id;
    private String payMoneyAmount;
    private String payUser_id;
    private String payUser_name;
    private String payUser_image;
    private String payWords;
    /**
     * Status kept as text: compare it with a literal's equals, as == tests identity and can be
     * false for equal strings read from a stream.
     */
    private String replacestatus;

    public String getPaySn() {
        return PaySn;
    }

    /**
     * If this parameter were renamed to PaySn it would shadow the field, the assignment would copy
     * the parameter onto itself and the field would stay unchanged.
     */
    public void setPaySn(String paySn) {
        PaySn = paySn;
    }

    public String getUser_name() {
        return User_name;
    }

    public void setUser_name(String user_name) {
        User_name = user_name;
    }

    public String getUser_image() {
        return User_image;
    }

    public void setUser_image(String user_image) {
        User_image = user_image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getOrder_Id() {
        return order_Id;
    }

    public void setOrder_Id(String order_Id) {
        this.order_Id = order_Id;
    }

    public String getPayMoneyAmount() {
        return payMoneyAmount;
    }

    public void setPayMoneyAmount(String payMoneyAmount) {
        this.payMoneyAmount = payMoneyAmount;
    }

    public String getPayUser_id() {
        return payUser_id;
    }

    public void setPayUser_id(String payUser_id) {
        this.payUser_id = payUser_id;
    }

    public String getPayWords() {
        return payWords;
    }

    public void setPayWords(String payWords) {
        this.payWords = payWords;
    }

    public String getReplacestatus() {
        return replacestatus;
    }

    public void setReplacestatus(String replacestatus) {
        this.replacestatus = replacestatus;
    }


    public String getPayUser_name() {
        return payUser_name;
    }

    public void setPayUser_name(String payUser_name) {
        this.payUser_name = payUser_name;
    }

    public String getPayUser_image() {
        return payUser_image;
    }

    public void setPayUser_image(String payUser_image) {
        this.payUser_image = payUser_image;
    }
}
