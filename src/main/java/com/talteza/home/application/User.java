/*
 * Models an app user as a chat contact. It extends EMContact, so the inherited username is what
 * identity rests on: equals and hashCode compare only that name, and all other profile fields are
 * ignored. The remaining fields are plain strings with getters and setters, including counts such
 * as count_pay1, so callers must parse numbers themselves. Chat display state, namely header,
 * unread count and avatar, lives next to the profile data in the same object.
 */
package com.talteza.home.application;

import com.easemob.chat.EMContact;

/**
 * Two User objects count as the same contact when their usernames match, even if every profile
 * field differs.
 */
public class User extends EMContact{
	private String user_name;
	private String user_pwd;
	private String user_id;
    /**
     * Kept as a String, like the count fields below, so arithmetic needs parsing first.
     */
    private String bankcard_count;
    private String nick_name;
    private String sign_name;
    private String rewards;
	private String user_type;
	private String face_image;
	private String sex;
	private String birthday;
	private String mob_phone;
	private String type;
	private String audit_status;
	private String id;
	private String haijiabao_id;
	
	/**
	 * Four counters held as text; only the first two appear in toString.
	 */
	private String count_pay1;
	private String count_wait1;
	private String count_comment1;
	private String count_after1;
	
	/**
	 * Store id and store type are copied together by UserController.setData.
	 */
	private String goods_store_id;
	private String goods_store_type;
	
	private String background;
	
	public String getBackground() {
		return background;
	}
	public void setBackground(String background) {
		this.background = background;
	}
	public String getGoods_store_type() {
		return goods_store_type;
	}
	public void setGoods_store_type(String goods_store_type) {
		this.goods_store_type = goods_store_type;
	}
	public String getGoods_store_id() {
		return goods_store_id;
	}
	public void setGoods_store_id(String goods_store_id) {
		this.goods_store_id = goods_store_id;
	}
	public String getCount_pay1() {
		return count_pay1;
	}
	public void setCount_pay1(String count_pay1) {
		this.count_pay1 = count_pay1;
	}
	public String getCount_wait1() {
		return count_wait1;
	}
	public void setCount_wait1(String count_wait1) {
		this.count_wait1 = count_wait1;
	}
	public String getCount_comment1() {
		return count_comment1;
	}
	public void setCount_comment1(String count_comment1) {
		this.count_comment1 = count_comment1;
	}
	public String getCount_after1() {
		return count_after1;
	}
	public void setCount_after1(String count_after1) {
		this.count_after1 = count_after1;
	}
	public String getHaijiabao_id() {
		return haijiabao_id;
	}
	public void setHaijiabao_id(String haijiabao_id) {
		this.haijiabao_id = haijiabao_id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAudit_status() {
		return audit_status;
	}
	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}
	public String getUser_type() {
		return user_type;
	}
	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}
	public String getMob_phone() {
		return mob_phone;
	}
	public void setMob_phone(String mob_phone) {
		this.mob_phone = mob_phone;
	}
	public String getRewards() {
		return rewards;
	}
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getSign_name() {
		return sign_name;
	}
	public void setSign_name(String sign_name) {
		this.sign_name = sign_name;
	}
	public String getFace_image() {
		return face_image;
	}
	public void setFace_image(String face_image) {
		this.face_image = face_image;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public User(){
		
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
    /**
     * Writes straight to the username field inherited from EMContact, which equals and hashCode
     * depend on.
     */
    public User(final String username){
        this.username = username;
    }
	
	
	private String header;
	/**
	 * A primitive int, so it starts at 0 until set.
	 */
	private int unreadMsgCount;
	
	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	public String getAvatar() {
		return avatar;
	}
	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	private String avatar;
	
	/**
	 * Built only from the username, which matches equals. The username must be set before a User
	 * goes into a hash set or map, because getUsername().hashCode() is called on it.
	 */
	@Override
    public int hashCode() {
        return 17 * getUsername().hashCode();
    }
	
	 @Override
	    public boolean equals(Object o) {
	        // Returns false for null and for non-User objects. Otherwise it compares usernames, so
	        // User("a") equals another User("a") with a different nick_name.
	        return o == null ? false
	                : o instanceof User ? getUsername().equals(
	                        ((User) o).getUsername()) : false;
	    }
	public String getBankcard_count() {
		return bankcard_count;
	}
	public void setBankcard_count(String bankcard_count) {
		this.bankcard_count = bankcard_count;
	}
	
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_pwd() {
		return user_pwd;
	}
	public void setUser_pwd(String user_pwd) {
		this.user_pwd = user_pwd;
	}
	@Override
	public String toString() {
		// Labels count_pay1 and count_wait1 as count_pay and count_wait. It leaves out
		// count_comment1, count_after1, goods_store_type and background.
		return "User [user_name=" + user_name + ", user_pwd=" + user_pwd
				+ ", user_id=" + user_id + ", bankcard_count=" + bankcard_count
				+ ", nick_name=" + nick_name + ", sign_name=" + sign_name
				+ ", rewards=" + rewards + ", user_type=" + user_type
				+ ", face_image=" + face_image + ", sex=" + sex + ", birthday="
				+ birthday + ", mob_phone=" + mob_phone + ", type=" + type
				+ ", audit_status=" + audit_status + ", id=" + id
				+ ", haijiabao_id=" + haijiabao_id + ", count_pay="
				+ count_pay1 + ", count_wait=" + count_wait1
				+ ", goods_store_id=" + goods_store_id + ", unreadMsgCount="
				+ unreadMsgCount + ", header=" + header + ", avatar=" + avatar
				+ "]";
	}
	
	
}
