/*
 * Holds a store's comment summary: three integer scores and a list of GoodsCommentModel entries,
 * with plain accessors and a fixed serialVersionUID.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商店评论模型.
 */
public class ShopCommentModel implements Serializable {
    private static final long serialVersionUID = -6723340451861192593L;

    private String goods_store_id;

    /**
     * Scores are ints and start at 0, so an unset score cannot be told apart from a real score of
     * 0.
     */
    private int pack_score;

    private int logistics_score;

    private int dipatch_score;

    /**
     * Declared as List, so serialization succeeds only if the list instance passed to the setter,
     * and each GoodsCommentModel in it, is Serializable.
     */
    private List<GoodsCommentModel> order_comment_list;

    public int getPack_score() {
        return pack_score;
    }

    public void setPack_score(int pack_score) {
        this.pack_score = pack_score;
    }

    public int getLogistics_score() {
        return logistics_score;
    }

    public void setLogistics_score(int logistics_score) {
        this.logistics_score = logistics_score;
    }

    public int getDipatch_score() {
        return dipatch_score;
    }

    public void setDipatch_score(int dipatch_score) {
        this.dipatch_score = dipatch_score;
    }

    public List<GoodsCommentModel> getOrder_comment_list() {
        return order_comment_list;
    }

    public void setOrder_comment_list(List<GoodsCommentModel> order_comment_list) {
        this.order_comment_list = order_comment_list;
    }

    public String getGoods_store_id() {
        return goods_store_id;
    }

    public void setGoods_store_id(String goods_store_id) {
        this.goods_store_id = goods_store_id;
    }


}
