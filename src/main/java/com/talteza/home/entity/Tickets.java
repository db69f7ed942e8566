/*
 * Holds one coupon record: identifiers, face value, rule type, validity times, counts, the issuing
 * store's image and name, plus lesstime and percent. Unlike most beans in this package it does not
 * implement Serializable, so it cannot go through Java object serialization as is. All accessors
 * pass values through untouched, and amounts and counts stay as strings for callers to parse.
 */
package com.talteza.home.entity;

public class Tickets {
    /**
     * 根据商店ID和优惠卷id取优惠券详情
     * coupon_id	优惠券id
     * coupon_name	优惠券名称
     * coupon_money	金额
     * coupon_type	优惠券规则 1 领取优惠券  2 任意金额优惠券 3 满减优惠券
     * starttime	优惠券开始时间
     * endtime	优惠券结束时间
     * gift_coupon	优惠券张数
     * faceimage	商铺头像
     * user_name	商铺名称
     * amount	优惠券满多少钱才可使用
     */
    private String coupon_id;
    private String coupon_name;
    private String coupon_money;
    /**
     * Held as an int, so the rule codes listed above arrive as numbers; an unset value reads 0,
     * which matches none of them.
     */
    private int coupon_type;
    private String starttime;
    private String goods_store_id;


    public long getLesstime() {
        return lesstime;
    }

    public void setLesstime(long lesstime) {
        this.lesstime = lesstime;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    /**
     * A long that is not among the keys documented above; it reads 0 until set, and no unit is
     * applied here.
     */
    private long lesstime;
    /**
     * No range is enforced here; it stores whatever int is set, 0 by default.
     */
    private int percent;
    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public int getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(int coupon_type) {
        this.coupon_type = coupon_type;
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

    public String getGift_coupon() {
        return gift_coupon;
    }

    public void setGift_coupon(String gift_coupon) {
        this.gift_coupon = gift_coupon;
    }

    public String getGetted_amount() {
        return getted_amount;
    }

    public void setGetted_amount(String getted_amount) {
        this.getted_amount = getted_amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGoods_store_id() {
        return goods_store_id;
    }

    public void setGoods_store_id(String goods_store_id) {
        this.goods_store_id = goods_store_id;
    }

    public String getFaceimage() {
        return faceimage;
    }

    public void setFaceimage(String faceimage) {
        this.faceimage = faceimage;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getStatus_coupon() {
        return status_coupon;
    }

    public void setStatus_coupon(int status_coupon) {
        this.status_coupon = status_coupon;
    }

    private String endtime;
    private String gift_coupon;
    /**
     * Stored as text like gift_coupon; nothing here relates the two counts.
     */
    private String getted_amount;
    private String amount;
    private String faceimage;
    private String user_name;
    /**
     * Plain int that reads 0 until set; its codes are not checked in this class.
     */
    private int status_coupon;

}
