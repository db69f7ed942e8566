/*
 * Carries the handling result for one order detail as a plain serializable bean: each field is
 * private and reached only through a getter and setter that return and store it unchanged, with no
 * validation, parsing or derived values.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class ApplyForReturnResultModel implements Serializable{
    /**
     * A fixed id keeps earlier serialized instances readable after compatible edits; change it
     * only when the field layout stops being compatible with what was written before.
     */
    private static final long serialVersionUID = 8871253273422531293L;
    private String user_id;
    private String order_detail_id;
    private int change_type;
    private String deal_reason;
    /**
     * Left unset, this int reads as 0, which is neither of the codes in the note beside it, so
     * callers cannot tell an unset status from an explicit 0.
     */
    private int deal_status;//3 驳回 1
    private String deal_time;
    private String store_address;
    private int is_logistic;//是否是物流 0-否 1-是

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOrder_detail_id() {
        return order_detail_id;
    }

    public void setOrder_detail_id(String order_detail_id) {
        this.order_detail_id = order_detail_id;
    }

    public int getChange_type() {
        return change_type;
    }

    public void setChange_type(int change_type) {
        this.change_type = change_type;
    }

    public String getDeal_reason() {
        return deal_reason;
    }

    public void setDeal_reason(String deal_reason) {
        this.deal_reason = deal_reason;
    }

    public int getDeal_status() {
        return deal_status;
    }

    public void setDeal_status(int deal_status) {
        this.deal_status = deal_status;
    }

    public String getDeal_time() {
        return deal_time;
    }

    public void setDeal_time(String deal_time) {
        this.deal_time = deal_time;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public int getIs_logistic() {
        return is_logistic;
    }

    public void setIs_logistic(int is_logistic) {
        this.is_logistic = is_logistic;
    }
}
