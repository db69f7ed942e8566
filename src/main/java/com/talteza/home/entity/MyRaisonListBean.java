/*
 * Serializable record of one application, holding user identity, money figures, a time window,
 * progress and several linked ids, plus two nested lists of goodsList and crowdDetail items. All
 * scalar values are strings stored as received, so nothing here computes or checks the relation
 * between total, remaining and payed money, or parses the times and progress. Both lists start
 * empty, so their getters return non-null lists until a setter is given null.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyRaisonListBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable after compatible edits;
     * changing it makes them fail to deserialize.
     */
    private static final long serialVersionUID = -8295562481326420306L;
    private String id, user_id;
    private String face_image, nick_name;
    private String user_name, user_image;
    private String apply_memo;
    private String status;
    /**
     * The three amounts are independent strings, and nothing derives remaining_money from
     * total_money and payed_money, so a caller that relies on remaining equal to total minus payed
     * has to set all three itself. For example, setting payed_money alone leaves remaining_money
     * as it was.
     */
    private String total_money, remaining_money, payed_money;
    /**
     * Start and end times are unparsed strings, and their order is not checked.
     */
    private String starttime, endtime;
    /**
     * progress is stored as given rather than computed from the money fields.
     */
    private String progress, found_id, crowd_id, apply_user_id, order_id, order_sn;
    /**
     * The field shares its name with its element type goodsList; Java keeps types and variables in
     * separate namespaces, so this compiles, and inside this class the bare name in an expression
     * refers to the field.
     */
    private ArrayList<goodsList> goodsList = new ArrayList<goodsList>();
    /**
     * Same name sharing as above: crowdDetail is both the element type and the field, and in
     * expressions the name means the field.
     */
    private ArrayList<crowdDetail> crowdDetail = new ArrayList<crowdDetail>();

    public String getFound_id() {
        return found_id;
    }

    public void setFound_id(String found_id) {
        this.found_id = found_id;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getFace_image() {
        return face_image;
    }

    public void setFace_image(String face_image) {
        this.face_image = face_image;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPayed_money() {
        return payed_money;
    }

    public void setPayed_money(String payed_money) {
        this.payed_money = payed_money;
    }

    public String getCrowd_id() {
        return crowd_id;
    }

    public void setCrowd_id(String crowd_id) {
        this.crowd_id = crowd_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getApply_user_id() {
        return apply_user_id;
    }

    public void setApply_user_id(String apply_user_id) {
        this.apply_user_id = apply_user_id;
    }

    public String getApply_memo() {
        return apply_memo;
    }

    public void setApply_memo(String apply_memo) {
        this.apply_memo = apply_memo;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public ArrayList<goodsList> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(ArrayList<goodsList> goodsList) {
        // Stores the given reference, so later changes to the caller's list show through
        // getGoodsList, and passing null makes that getter return null.
        this.goodsList = goodsList;
    }

    public ArrayList<crowdDetail> getCrowdDetail() {
        return crowdDetail;
    }

    public void setCrowdDetail(ArrayList<crowdDetail> crowdDetail) {
        // Like setGoodsList, this keeps the caller's reference, and null replaces the initial
        // empty list.
        this.crowdDetail = crowdDetail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getRemaining_money() {
        return remaining_money;
    }

    public void setRemaining_money(String remaining_money) {
        this.remaining_money = remaining_money;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

}
