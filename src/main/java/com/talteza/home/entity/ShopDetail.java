/*
 * Carries one goods item's detail record, with its store, promotion, pricing, image and stock
 * fields, as a Serializable bean. Every getter returns its field unchanged and every setter
 * overwrites it, with no validation, conversion or cross-field checks, so the object holds exactly
 * what was last assigned. Most values, including prices, counts, flags and times, are kept as
 * String, so callers parse them and must handle null or non-numeric text themselves. Only
 * delivery_time and timestamp are primitive instance fields, and both read 0 until set. The image
 * and sku lists are stored by reference and start out null.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopDetail implements Serializable {
    /**
     * Fixed stream version id. Keeping it constant lets previously serialized instances still
     * deserialize after compatible field changes; changing it makes old streams fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -131482830957562930L;
    /*店铺id**/
    private  String goods_store_id;
    private String barcode;
    private String store_name;
    private String promotion_desc;
    private String goods_memo;
    private String goods_memomore;
    /**
     * Fan count is held as text, so an absent value is null rather than "0" and any arithmetic
     * needs parsing first.
     */
    private  String store_fans;
    private  String name;
    private String goods_rate;
    private String goods_sn;



    // 营销活动类型 0普通  1 赚金币  2包邮 ，3拼团
    private String promotion_type;
    // 营销活动状态  1为进行中，2为结束了
    private String promotion_status;
    /**
     * Start and end times are stored as plain strings and never parsed or compared here, so
     * deciding whether the current moment falls between them is left to callers.
     */
    private String starttime;
    private String endtime;

    // 赚金奖励比率（0.1~50），值为2时，可以领取到2%的奖励
    private String rate;

    // 商品检索词，空格可以搜索多个关键词，如':笔记本 联想'
    private String remind;

    // 商品类型： 1 商品 ，5 案例 ，7套装
    private String goods_type;

    private String goods_id;
    /**
     * Flag stored as free text; no allowed values are checked, so any string, or null, comes back
     * from the getter.
     */
    private String is_c_service;
    private String is_goods_change;
    private String store_type;
    // 主图片
    private String main_image;
    private String place;
    private String size;
    private String texture;

    private String producing;
    private String goods_car;

    // 店铺类型  0：易装,其他：现实店铺
    private String goods_store_type;
    // 点赞数
    private String buy_count;
    /**
     * image, main_image, little_image and store_image are four separate fields; setting one never
     * fills another, so a null in one is not covered by the others.
     */
    private String store_image;
    private String image;
    // 店铺入住人
    private String store_user;
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    private String header;
    private  String is_attentinon;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }
    private String is_package;
    /**
     * One of only two primitive instance fields, so a missing value reads as 0 and cannot be told
     * apart from an explicit 0.
     */
    private int delivery_time;

    /**
     * Prices are text, so a value like "12.50" must be parsed by the caller; comparing two prices
     * as strings orders them by character, e.g. "9" sorts after "10".
     */
    private String base_price;
    private String sale_price;
    private String brand_name;
    private String brand_id;

    // 库存信息  0：无库存，不可购买
    private String goods_inventory;
    // 辅图片
    private ArrayList<ImagesBean> images;
    // 商品详情图片
    private ArrayList<ImagesBean> goods_desc;

    // 商品规格预留字段
    private List<GoodsSkuModel> sku;
    // 上架时间
    private long timestamp;

    public String getLittle_image() {
        return little_image;
    }

    public void setLittle_image(String little_image) {
        this.little_image = little_image;
    }

    private String little_image;

    public int getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(int delivery_time) {
        this.delivery_time = delivery_time;
    }

    /**
     * Reads the lower-case maxprice field, which is separate from maxPrice behind getMaxPrice; a
     * value set through one accessor pair is never seen by the other.
     */
    public String getMaxprice() {
        return maxprice;
    }

    public void setMaxprice(String maxprice) {
        this.maxprice = maxprice;
    }

    private String maxprice;
    /**
     * Stored independently of the price fields; nothing here computes it from base_price and
     * sale_price, so it holds only what was set.
     */
    private String savePrice;

    public String getSavePrice() {
        return savePrice;
    }

    public void setSavePrice(String savePrice) {
        this.savePrice = savePrice;
    }

    /**
     * Pairs with minPrice to hold a range, but nothing here keeps minPrice at or below maxPrice or
     * checks that either parses as a number.
     */
    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    private String maxPrice;
    private String minPrice;

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }
    public String getStore_type() {
        return store_type;
    }

    public void setStore_type(String store_type) {
        this.store_type = store_type;
    }

    public String getGoods_store_type() {
        return goods_store_type;
    }

    public void setGoods_store_type(String goods_store_type) {
        this.goods_store_type = goods_store_type;
    }
    public String getPromotion_desc() {
        return promotion_desc;
    }

    public void setPromotion_desc(String promotion_desc) {
        this.promotion_desc = promotion_desc;
    }

    public String getIs_attentinon() {
        return is_attentinon;
    }

    public void setIs_attentinon(String is_attentinon) {
        this.is_attentinon = is_attentinon;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoods_store_id() {
        return goods_store_id;
    }

    public void setGoods_store_id(String goods_store_id) {
        this.goods_store_id = goods_store_id;
    }

    /**
     * Returns goods_class_id, which is declared just below; the field holds whatever text was set,
     * with no splitting on its separators.
     */
    public String getGoods_class_id() {
        return goods_class_id;
    }

    public void setGoods_class_id(String goods_class_id) {
        this.goods_class_id = goods_class_id;
    }

    // 商品所属类目，如："货号;领型;袖型;年龄段;"
    private String goods_class_id;

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getMain_image() {
        return main_image;
    }

    public void setMain_image(String main_image) {
        this.main_image = main_image;
    }

    public String getBase_price() {
        return base_price;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    /**
     * Returns manual_type as stored; no set of codes is defined or checked in this class.
     */
    public String getManual_type() {
        return manual_type;
    }

    public void setManual_type(String manual_type) {
        this.manual_type = manual_type;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getGoods_memo() {
        return goods_memo;
    }

    public void setGoods_memo(String goods_memo) {
        this.goods_memo = goods_memo;
    }

    public String getGoods_memomore() {
        return goods_memomore;
    }

    public void setGoods_memomore(String goods_memomore) {
        this.goods_memomore = goods_memomore;
    }

    /**
     * Returns saled_amout under that exact spelling; the field and both accessors share it.
     */
    public String getSaled_amout() {
        return saled_amout;
    }

    public void setSaled_amout(String saled_amout) {
        this.saled_amout = saled_amout;
    }

    public String getGoods_inventory() {
        return goods_inventory;
    }

    public void setGoods_inventory(String goods_inventory) {
        this.goods_inventory = goods_inventory;
    }

    public String getIs_package() {
        return is_package;
    }

    public void setIs_package(String is_package) {
        this.is_package = is_package;
    }

    public String getDisplay_sorting() {
        return display_sorting;
    }

    public void setDisplay_sorting(String display_sorting) {
        this.display_sorting = display_sorting;
    }

    /**
     * Returns the status text unchanged; the codes listed on the field are not enforced, so
     * callers compare against text like "1".
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    private String manual_type;


    private String saled_amout;
    // 排序值，越大越靠前
    private String display_sorting;

    // 1：上架，其他：下架 ，2：违规，3审核通过，4审核中
    private String status;
    /**
     * Counts such as this one and buy_count are text; an absent count is null, not "0".
     */
    private String goods_comment_count;

    public String getGoods_comment_count() {
        return goods_comment_count;
    }

    public void setGoods_comment_count(String goods_comment_count) {
        this.goods_comment_count = goods_comment_count;
    }

    public String getGoods_rate() {
        return goods_rate;
    }

    public void setGoods_rate(String goods_rate) {
        this.goods_rate = goods_rate;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    //是否被收藏：1是0否
    private String is_favorite;

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list alter
     * this object; it is null until setImages is called.
     */
    public ArrayList<ImagesBean> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through this object.
     */
    public void setImages(ArrayList<ImagesBean> images) {
        this.images = images;
    }

    public String getSale_max() {
        return sale_max;
    }

    public void setSale_max(String sale_max) {
        this.sale_max = sale_max;
    }

    public String getSale_min() {
        return sale_min;
    }

    public void setSale_min(String sale_min) {
        this.sale_min = sale_min;
    }

    public String getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
    }

    // 最大定制费用
    private String sale_max;
    // 最小定制费用
    private String sale_min;

    /**
     * Returns the stored List reference, which may be any List implementation the caller supplied,
     * or null if never set.
     */
    public List<GoodsSkuModel> getSku() {
        return sku;
    }

    public void setSku(List<GoodsSkuModel> sku) {
        this.sku = sku;
    }

    /**
     * Like images, this holds ImagesBean entries by reference and stays null until set.
     */
    public ArrayList<ImagesBean> getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(ArrayList<ImagesBean> goods_desc) {
        this.goods_desc = goods_desc;
    }

    /**
     * Returned as stored; the codes listed on the field are not checked, so any string, including
     * null, may come back.
     */
    public String getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(String promotion_type) {
        this.promotion_type = promotion_type;
    }

    public String getPromotion_status() {
        return promotion_status;
    }

    public void setPromotion_status(String promotion_status) {
        this.promotion_status = promotion_status;
    }

    /**
     * Stored as text like buy_count, with no parsing done here.
     */
    public String getStore_fans() {
        return store_fans;
    }

    public void setStore_fans(String store_fans) {
        this.store_fans = store_fans;
    }

    public String getStore_image() {
        return store_image;
    }

    public void setStore_image(String store_image) {
        this.store_image = store_image;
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

    public String getGoods_car() {
        return goods_car;
    }

    public void setGoods_car(String goods_car) {
        this.goods_car = goods_car;
    }

    public String getProducing() {
        return producing;
    }

    public void setProducing(String producing) {
        this.producing = producing;
    }

    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Returns color, which is declared further down and, like size and texture, holds free text.
     */
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getIs_goods_change() {
        return is_goods_change;
    }

    public void setIs_goods_change(String is_goods_change) {
        this.is_goods_change = is_goods_change;
    }

    public String getIs_c_service() {
        return is_c_service;
    }

    public void setIs_c_service(String is_c_service) {
        this.is_c_service = is_c_service;
    }

    private String color;

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getStore_user() {
        return store_user;
    }

    public void setStore_user(String store_user) {
        this.store_user = store_user;
    }

    /**
     * Returns the raw long as set; this class applies no unit or time zone, and an unset value
     * reads 0.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
