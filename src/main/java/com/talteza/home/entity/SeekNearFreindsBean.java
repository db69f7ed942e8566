/*
 * Holds one nearby-user entry: the same string fields as SearchFriend plus friend_name and
 * distance, with plain accessors and no validation.
 */
package com.talteza.home.entity;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, any field change alters the computed one and makes older
 * serialized copies unreadable.
 */
public class SeekNearFreindsBean implements Serializable {

    private String friend_id;
    private String friend_name;
    private String friend_image;
    private String cert_status;
    /**
     * Type stored as text and never checked against a fixed set of values here.
     */
    private String friend_type;
    private String friend_nickname;
    /**
     * Distance is text, so sorting entries by it orders "12" before "9"; parse it to a number
     * first, handling null or non-numeric values, before comparing.
     */
    private String distance;
    private String friend_sign;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getFriend_nickname() {
        return friend_nickname;
    }

    public void setFriend_nickname(String friend_nickname) {
        this.friend_nickname = friend_nickname;
    }

    //签名
    public String getFriend_sign() {
        return friend_sign;
    }

    public void setFriend_sign(String friend_sign) {
        this.friend_sign = friend_sign;
    }

    /**
     * 用户id
     */
    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public String getFriend_image() {
        return friend_image;
    }

    public void setFriend_image(String friend_image) {
        this.friend_image = friend_image;
    }

    /**
     * 认证标志
     */
    public String getCert_status() {
        return cert_status;
    }

    public void setCert_status(String cert_status) {
        this.cert_status = cert_status;
    }

    public String getFriend_type() {
        return friend_type;
    }

    public void setFriend_type(String friend_type) {
        this.friend_type = friend_type;
    }

}
