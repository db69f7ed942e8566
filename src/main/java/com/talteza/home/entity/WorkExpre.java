/*
 * Holds one order-log entry's amount, id, data and average score as strings, with plain accessors
 * and no checks.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class WorkExpre implements Serializable {
    /**
     * 从易装工作经历查询过来的
     */

    private String order_amount;
    private String order_log_id;

    public String getOrder_log_id() {
        return order_log_id;
    }

    public void setOrder_log_id(String order_log_id) {
        this.order_log_id = order_log_id;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getOrder_data() {
        return order_data;
    }

    public void setOrder_data(String order_data) {
        this.order_data = order_data;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public void setAvg_score(String avg_score) {
        this.avg_score = avg_score;
    }

    private String order_data;
   /**
    * A score kept as text; nothing here parses it, so a null or non-numeric value shows up only
    * where a caller converts it.
    */
   private String avg_score;
}
