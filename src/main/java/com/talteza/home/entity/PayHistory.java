/*
 * Holds one payment history record as four string fields with plain accessors and no checks.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class PayHistory implements Serializable {

    private String case_devide_code;
    /**
     * Amount and totals are text, so summing several records means parsing each one, and a null or
     * non-numeric value makes that parse fail.
     */
    private String pay_money_amount;
    private String pay_time;
    private String total_devide;

    public String getCase_devide_code() {
        return case_devide_code;
    }

    public void setCase_devide_code(String case_devide_code) {
        this.case_devide_code = case_devide_code;
    }

    public String getPay_money_amount() {
        return pay_money_amount;
    }

    public void setPay_money_amount(String pay_money_amount) {
        this.pay_money_amount = pay_money_amount;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getTotal_devide() {
        return total_devide;
    }

    public void setTotal_devide(String total_devide) {
        this.total_devide = total_devide;
    }

}
