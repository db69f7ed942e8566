/*
 * Stores one detail entry: the receiver's nickname, face image, user id and memo, ids named for a
 * crowd, a payment and an order, plus the paid amount and time. Every value is a string that
 * starts null and is stored and returned unchanged by its accessor pair.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class crowdDetail implements Serializable {
    private String receive_nick_name;
    private String receive_face_image;

    public String getReceive_nick_name() {
        return receive_nick_name;
    }

    public void setReceive_nick_name(String receive_nick_name) {
        this.receive_nick_name = receive_nick_name;
    }

    public String getReceive_face_image() {
        return receive_face_image;
    }

    public void setReceive_face_image(String receive_face_image) {
        this.receive_face_image = receive_face_image;
    }

    /**
     * The fields are declared in three groups around the methods. Their placement has no effect
     * because none has an initializer, so all of them start null.
     */
    private String crowd_detail_id;
    private String crowd_id;
    private String pay_id;
    private String order_id;
    private String receive_user_id;
    private String receive_memo;

    public String getCrowd_detail_id() {
        return crowd_detail_id;
    }

    public void setCrowd_detail_id(String crowd_detail_id) {
        this.crowd_detail_id = crowd_detail_id;
    }

    public String getCrowd_id() {
        return crowd_id;
    }

    public void setCrowd_id(String crowd_id) {
        this.crowd_id = crowd_id;
    }

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getReceive_user_id() {
        return receive_user_id;
    }

    public void setReceive_user_id(String receive_user_id) {
        this.receive_user_id = receive_user_id;
    }

    public String getReceive_memo() {
        return receive_memo;
    }

    public void setReceive_memo(String receive_memo) {
        this.receive_memo = receive_memo;
    }

    public String getPayed_money() {
        return payed_money;
    }

    public void setPayed_money(String payed_money) {
        this.payed_money = payed_money;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    /**
     * The amount and time are plain text, so no arithmetic, currency or date parsing happens here,
     * and an unparseable value is accepted.
     */
    private String payed_money;
    private String pay_time;
}
