/*
 * Holds one user search result as serializable strings with plain accessors; none of them is
 * checked or converted.
 */
package com.talteza.home.entity;

import java.io.Serializable;

/**
 * Shares most field names with SeekNearFreindsBean but no type with it, so turning one into the
 * other means copying each field through its setter.
 */
public class SearchFriend implements Serializable {

    private String friend_id;
    private String friend_image;
    private String friend_nickname;//搜索到的用户昵称
    private String friend_sign;
    private String friend_type;
    /**
     * Status kept as text; compare with a literal's equals so a null value does not throw.
     */
    private String cert_status;

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getFriend_nickname() {
        return friend_nickname;
    }

    public void setFriend_nickname(String friend_nickname) {
        this.friend_nickname = friend_nickname;
    }

    public String getFriend_sign() {
        return friend_sign;
    }

    public void setFriend_sign(String friend_sign) {
        this.friend_sign = friend_sign;
    }

    public String getFriend_type() {
        return friend_type;
    }

    public void setFriend_type(String friend_type) {
        this.friend_type = friend_type;
    }

    public String getFriend_image() {
        return friend_image;
    }

    public void setFriend_image(String friend_image) {
        this.friend_image = friend_image;
    }

    public String getCert_status() {
        return cert_status;
    }

    public void setCert_status(String cert_status) {
        this.cert_status = cert_status;
    }
}
