/*
 * Holds one store record as serializable string fields with a getter and setter each, covering
 * identity, names, contact data, images, withdrawal settings, level and rule ids. No method
 * validates, converts or links fields. Numeric-looking values such as withdraw_amount or
 * store_level must be parsed by callers, and code values such as status and store_type must be
 * compared as text.
 */
package com.talteza.home.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or renaming any of these fields changes the
 * computed one and makes earlier serialized instances fail with InvalidClassException.
 */
public class ShopBean implements Serializable {
    /**
     * Kept alongside store_id with no link between them; setting one leaves the other unchanged.
     */
    private String goods_store_id;
    private String store_id;//店铺ID
    private String store_name;//商铺名称
    /**
     * Compare codes with a literal's equals, for example "3".equals(getStore_type()), which gives
     * false rather than throwing when the field is null; == would test identity and can fail for
     * equal text.
     */
    private String store_type;//1.表示自营 快递  2.管家 快递   3.商户 普通快递  4.商户 商提专送  5.商户 自提专送
    /**
     * Only two states are described, but any other text is stored just the same, since the setter
     * does no check.
     */
    private String status;//0表示正常  1:该商铺已经过期
    private String brand_name;//品牌名称
    private String barcode;//商家二维码地址
    private String faceimage;
    private String address;//详细地址
    private String store_location;//商铺所在地
    private String jointime;
    private String reg_captial;
    private String createuser_id;//创建者ID
    private String createtime;//创建时间
    /**
     * Three fixed image slots rather than a list: a fourth image needs a new field and accessor
     * pair, and code going over the images must read each getter separately.
     */
    private String img01;
    private String img02;
    private String img03;
    private String area_id;


    private String updateuser_id;
    /**
     * updatetime and createtime are text in whatever format the source supplied; nothing here
     * parses or compares them as dates.
     */
    private String updatetime;
    private String connect_name;//联系人姓名
    private String mob_phone;//联系人手机
    private String user_name;//会员注册名
    /**
     * Amount as text: parse it before arithmetic, and guard against null or non-numeric text that
     * would make the parse throw.
     */
    private String withdraw_amount;//提现金额
    private String withdraw_rule;//提现规则
    private String remarks;//配送服务备注


    /**
     * Levels compare as text, so "10" sorts before "2"; convert to a number before ordering stores
     * by level.
     */
    private String store_level;//商铺等级  0代表注册未交纳保证金会员
    /**
     * Only the id is kept; this class has no matching type or name field for it.
     */
    private String payway_id;//物流支付方式ID
    /**
     * These rule ids are independent strings, and no accessor ties them together.
     */
    private String promise_return_id;//承诺退货规则id
    private String promise_compensation_id;
    private String promise_orginal_id;//承诺原装规则id
    private String store_theme_code;//商铺主题风格分类代码


    /**
     * Getters return whatever was last set, or null for a field never set.
     */
    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getWithdraw_rule() {
        return withdraw_rule;
    }

    public void setWithdraw_rule(String withdraw_rule) {
        this.withdraw_rule = withdraw_rule;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStore_type() {
        return store_type;
    }

    public void setStore_type(String store_type) {
        this.store_type = store_type;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getImg03() {
        return img03;
    }

    public void setImg03(String img03) {
        this.img03 = img03;
    }

    public String getImg01() {
        return img01;
    }

    public void setImg01(String img01) {
        this.img01 = img01;
    }

    public String getImg02() {
        return img02;
    }

    public void setImg02(String img02) {
        this.img02 = img02;
    }

    public String getConnect_name() {
        return connect_name;
    }

    public void setConnect_name(String connect_name) {
        this.connect_name = connect_name;
    }

    public String getPromise_orginal_id() {
        return promise_orginal_id;
    }

    public void setPromise_orginal_id(String promise_orginal_id) {
        this.promise_orginal_id = promise_orginal_id;
    }

    public String getStore_theme_code() {
        return store_theme_code;
    }

    public void setStore_theme_code(String store_theme_code) {
        this.store_theme_code = store_theme_code;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_level() {
        return store_level;
    }

    public void setStore_level(String store_level) {
        this.store_level = store_level;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayway_id() {
        return payway_id;
    }

    public void setPayway_id(String payway_id) {
        this.payway_id = payway_id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getMob_phone() {
        return mob_phone;
    }

    public void setMob_phone(String mob_phone) {
        this.mob_phone = mob_phone;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUpdateuser_id() {
        return updateuser_id;
    }

    public void setUpdateuser_id(String updateuser_id) {
        this.updateuser_id = updateuser_id;
    }

    public String getJointime() {
        return jointime;
    }

    public void setJointime(String jointime) {
        this.jointime = jointime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReg_captial() {
        return reg_captial;
    }

    public void setReg_captial(String reg_captial) {
        this.reg_captial = reg_captial;
    }

    public String getFaceimage() {
        return faceimage;
    }

    public void setFaceimage(String faceimage) {
        this.faceimage = faceimage;
    }

    public String getGoods_store_id() {
        return goods_store_id;
    }

    public void setGoods_store_id(String goods_store_id) {
        this.goods_store_id = goods_store_id;
    }

    public String getPromise_return_id() {
        return promise_return_id;
    }

    public void setPromise_return_id(String promise_return_id) {
        this.promise_return_id = promise_return_id;
    }

    public String getWithdraw_amount() {
        return withdraw_amount;
    }

    public void setWithdraw_amount(String withdraw_amount) {
        this.withdraw_amount = withdraw_amount;
    }

    public String getStore_location() {
        return store_location;
    }

    public void setStore_location(String store_location) {
        this.store_location = store_location;
    }

    public String getPromise_compensation_id() {
        return promise_compensation_id;
    }

    public void setPromise_compensation_id(String promise_compensation_id) {
        this.promise_compensation_id = promise_compensation_id;
    }

    public String getCreateuser_id() {
        return createuser_id;
    }

    public void setCreateuser_id(String createuser_id) {
        this.createuser_id = createuser_id;
    }
}
