/*
 * Holds one store's profile and follow state as String fields behind plain accessors, with no
 * validation or derived values; every field starts null and keeps whatever was last set. It
 * implements Serializable but declares no serialVersionUID, so the runtime computes one from the
 * class shape. Adding or removing a field changes that id and makes streams written before the
 * change fail to read back.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class StoreInformationBean implements Serializable {
    private String goods_store_id;
    private String is_attentinon;
    private String barcode;
    private String store_name;
    /**
     * store_adv_img and store_image are separate fields; setting one does not fill the other.
     */
    private String  store_adv_img;
    private String store_image;
    private String store_address;
    private String remarks;
    /**
     * Stored as text; nothing here parses it, so callers must handle null or non-numeric values
     * themselves.
     */
    private  String order_number;
    private String store_level;
    public String getStore_user() {
        return store_user;
    }

    public void setStore_user(String store_user) {
        this.store_user = store_user;
    }

    /**
     * A time kept as text with no format imposed here; any parsing or comparison happens in
     * callers.
     */
    private String  store_time;
    private String  store_user;

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getIs_attentinon() {
        return is_attentinon;
    }

    public void setIs_attentinon(String is_attentinon) {
        this.is_attentinon = is_attentinon;
    }

    public String getGoods_store_id() {
        return goods_store_id;
    }

    public void setGoods_store_id(String goods_store_id) {
        this.goods_store_id = goods_store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getStore_level() {
        return store_level;
    }

    public void setStore_level(String store_level) {
        this.store_level = store_level;
    }

    public String getStore_adv_img() {
        return store_adv_img;
    }

    public void setStore_adv_img(String store_adv_img) {
        this.store_adv_img = store_adv_img;
    }

    public String getStore_image() {
        return store_image;
    }

    public void setStore_image(String store_image) {
        this.store_image = store_image;
    }

    public String getStore_time() {
        return store_time;
    }

    public void setStore_time(String store_time) {
        this.store_time = store_time;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
