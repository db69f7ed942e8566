/*
 * Holds one payment option as an id and a type string with plain accessors.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class PayWayModel implements Serializable {

    /**
     * Fixed so that adding compatible fields later keeps earlier serialized instances readable.
     */
    private static final long serialVersionUID = -7864149962477154035L;

    private String payway_id;

    private String payway_type;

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

}
