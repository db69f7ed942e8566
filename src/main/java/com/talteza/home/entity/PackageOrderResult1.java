/*
 * Groups the fields of one order result: address, delivery and payment choices, prices, user
 * details and the lists of available dispatch and pay-way options. Every setter is independent, so
 * storing a new index, id or list updates only that one field. Keeping dispatchIndex, dipatch_id
 * and dipatch_list in step, and likewise the pay-way fields, is left to the caller. Prices and
 * rewards are text and must be parsed before any arithmetic.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Without an explicit serialVersionUID, the stream identity changes with any field edit; the
 * PayWayModel elements in payway_list, unlike this class, declare one.
 */
public class PackageOrderResult1 implements Serializable {

    /**
     * A flag kept as a String: test it with a literal's equals, since == compares references and
     * calling equals on a null field would throw.
     */
    private String is_address;
    private String address_id;
    private String address;
    private String dipatch_id;
    private String dipatch_type;
    private String payway_id;
    private String payway_type;
    private String total_transport;
    private String goods_price;
    private String user_rewards;
    private String user_phone;
    private String username;
    private String image;
    private String packageName;
    private String box_id;

    /**
     * Stored and returned by reference; the DispatchModel elements must be Serializable for this
     * object to serialize with a non-empty list.
     */
    private ArrayList<DispatchModel> dipatch_list;
    private ArrayList<PayWayModel> payway_list;
    /**
     * Plain ints that default to 0 and are never checked against the list sizes, so a caller using
     * them with get must keep them in range, for example below 3 for a three-element list.
     */
    private int dispatchIndex;
    private int paywayIndex;

    public String getBox_id() {
        return box_id;
    }

    public void setBox_id(String box_id) {
        this.box_id = box_id;
    }

    public int getDispatchIndex() {
        return dispatchIndex;
    }

    public void setDispatchIndex(int dispatchIndex) {
        this.dispatchIndex = dispatchIndex;
    }

    public int getPaywayIndex() {
        return paywayIndex;
    }

    public void setPaywayIndex(int paywayIndex) {
        this.paywayIndex = paywayIndex;
    }

    public ArrayList<DispatchModel> getDipatch_list() {
        return dipatch_list;
    }

    public void setDipatch_list(ArrayList<DispatchModel> dipatch_list) {
        this.dipatch_list = dipatch_list;
    }

    public ArrayList<PayWayModel> getPayway_list() {
        return payway_list;
    }

    public void setPayway_list(ArrayList<PayWayModel> payway_list) {
        this.payway_list = payway_list;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIs_address() {
        return is_address;
    }

    public void setIs_address(String is_address) {
        this.is_address = is_address;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDipatch_id() {
        return dipatch_id;
    }

    public void setDipatch_id(String dipatch_id) {
        this.dipatch_id = dipatch_id;
    }

    public String getDipatch_type() {
        return dipatch_type;
    }

    public void setDipatch_type(String dipatch_type) {
        this.dipatch_type = dipatch_type;
    }

    public String getPayway_id() {
        return payway_id;
    }

    public void setPayway_id(String payway_id) {
        this.payway_id = payway_id;
    }

    public String getPayway_type() {
        return payway_type;
    }

    public void setPayway_type(String payway_type) {
        this.payway_type = payway_type;
    }

    public String getTotal_transport() {
        return total_transport;
    }

    public void setTotal_transport(String total_transport) {
        this.total_transport = total_transport;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_rewards() {
        return user_rewards;
    }

    public void setUser_rewards(String user_rewards) {
        this.user_rewards = user_rewards;
    }
}
