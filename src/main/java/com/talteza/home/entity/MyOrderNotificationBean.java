/*
 * Serializable record of one pushed message for a user, with ids, message text, message name and
 * creation time as strings behind plain accessors.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class MyOrderNotificationBean implements Serializable {
    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Declared after the first accessor pair; field order in a class body has no effect on use.
     */
    private String push_user_msg_id;
    private String msg;
    private String msg_name;
    /**
     * createtime is kept as unparsed text; sorting messages by time needs the caller to parse it.
     */
    private String createtime;

    public String getPush_user_msg_id() {
        return push_user_msg_id;
    }

    public void setPush_user_msg_id(String push_user_msg_id) {
        this.push_user_msg_id = push_user_msg_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg_name() {
        return msg_name;
    }

    public void setMsg_name(String msg_name) {
        this.msg_name = msg_name;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
