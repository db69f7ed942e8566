/*
 * Groups string codes for goods promotion kind, sale status, promotion validity, goods type and
 * box type, meant to be compared as text with equals rather than as numbers. The same digit is
 * reused across groups, for example "4" is both GOODS_ZERO_BUY and GOODS_STASUS_OUT_OF_LINE, so a
 * code only has meaning next to the field it was read from.
 */
package com.talteza.home.entity;

/**
 * goods 状态常量
 *
 */
public class GoodsStatusConstant {
    //零元购商品
    public static final String GOODS_ZERO_BUY = "4";
    //促销 限时抢购
    public static final String GOODS_FLASH = "2";
    //促销 积分折扣
    public static final String GOODS_DISCOUNT = "1";

    //商品状态 2：上架&销售中
    public static final String GOODS_STATUS_ON = "2";
    //商品状态 1：下架
    public static final String GOODS_STATUS_OFF = "1";
    //商品状态 3：失效
    public static final String GOODS_STASUS_INVALID = "3";
    //商品状态 4：离架
    public static final String GOODS_STASUS_OUT_OF_LINE = "4";
    //商品状态 5：已删除
    public static final String GOODS_STASUS_DELETE = "5";

    // 商品促销有效，1：有效
    public static final String GOODS_PROMOTION_STATUS_ON = "1";
    // 商品促销有效，2：失效
    public static final String GOODS_PROMOTION_STATUS_OFF = "2";
    // 商品促销未生效
    public static final String GOODS_PROMOTION_STATUS_INVALID = "1";

    // 商品类型，1：普通商品
    public static final String COMMON_GOODS = "1";
    // 商品类型，2：销售商品
    public static final String SALE_GOODS = "2";
    // 商品类型，3：套装商品
    public static final String PACKAGE_GOODS = "3";
    // 组合商品
    public static final String GOODS_GROUP = "3";

    /**
     * Box type codes run from "1" to "4" and form a set separate from the goods type codes above.
     */
    public static final String BOX_TYPE_GOODS = "1";

    public static final String BOX_TYPE_SOFT = "2";

    public static final String BOX_TYPE_MIXED = "3";

    public static final String BOX_TYPE_GROUP = "4";
}
