/*
 * Holds one entry of a user's red packet list as plain string fields, covering both the sending
 * side (packet, sender, face value, type, message, share count, group) and the receiving side (who
 * took which share, its amount, best-luck flag, time and status). Every field is a String with a
 * matching getter and setter that neither parse nor check values, so callers convert amounts and
 * codes themselves. The class is Serializable, so a whole entry can be serialized and passed
 * around as one object.
 */
package com.talteza.home.entity;

import java.io.Serializable;

/**
 * 我的红包列表
 * 
 */
public class MyRedPacketListBean implements Serializable {

	/**
	 * Identifies the packet itself, while bonus_detail_id below identifies one share record within
	 * it.
	 */
	private String bonus_id;
	private String send_haijiabao_id;
	private String send_user_id;
	/**
	 * Stored as a string of fen: "1000" is 1000 fen, which is 10.00 yuan once divided by 100; it
	 * must be parsed before any arithmetic.
	 */
	private String payment_amount;//红包面额(分)--实发红包面额
	private String bonus_time;//过期剩余时间
	/**
	 * Compare this with equals("1"), equals("2") or equals("3"); == on strings checks identity,
	 * not content, and can fail.
	 */
	private String bonus_type;//红包类型(1拼手气,2普通,3一对一)
	private String send_msg;//赠言
	private String bonus_quality;//拼图份数/普通红包个数/0
	private String send_group_id;
	private String bonus_detail_id;
	//领取（或抢）的红包信息
	private String recv_user_id;//领取（或抢）用户
	private String recv_haijiabao_id;//领取（或抢）用户嗨家宝编号
	private String recv_msg;//领取（或抢）用户赠言
	/**
	 * Kept as text, so "10" sorts before "2" unless it is parsed to a number first.
	 */
	private String bonus_nth;//领取（或抢）第几份
	private String uni_amount;//领取（或抢）份额（分）
	private String best;//领取（或抢）是否是最佳手气
	private String recv_time;//领取（或抢）时间
	/**
	 * Values other than "1" and "2" pass through unchanged, because no setter here validates its
	 * input.
	 */
	private String status;//领取（或抢）状态 (1已领取， 2已退回)
	/**
	 * Each getter returns the stored field as is, which is null for any field never set.
	 */
	public String getBonus_id() {
		return bonus_id;
	}
	public void setBonus_id(String bonus_id) {
		this.bonus_id = bonus_id;
	}
	public String getSend_haijiabao_id() {
		return send_haijiabao_id;
	}
	public void setSend_haijiabao_id(String send_haijiabao_id) {
		this.send_haijiabao_id = send_haijiabao_id;
	}
	public String getSend_user_id() {
		return send_user_id;
	}
	public void setSend_user_id(String send_user_id) {
		this.send_user_id = send_user_id;
	}
	public String getPayment_amount() {
		return payment_amount;
	}
	public void setPayment_amount(String payment_amount) {
		this.payment_amount = payment_amount;
	}
	public String getBonus_time() {
		return bonus_time;
	}
	public void setBonus_time(String bonus_time) {
		this.bonus_time = bonus_time;
	}
	public String getBonus_type() {
		return bonus_type;
	}
	public void setBonus_type(String bonus_type) {
		this.bonus_type = bonus_type;
	}
	public String getSend_msg() {
		return send_msg;
	}
	public void setSend_msg(String send_msg) {
		this.send_msg = send_msg;
	}
	public String getBonus_quality() {
		return bonus_quality;
	}
	public void setBonus_quality(String bonus_quality) {
		this.bonus_quality = bonus_quality;
	}
	public String getSend_group_id() {
		return send_group_id;
	}
	public void setSend_group_id(String send_group_id) {
		this.send_group_id = send_group_id;
	}
	public String getBonus_detail_id() {
		return bonus_detail_id;
	}
	public void setBonus_detail_id(String bonus_detail_id) {
		this.bonus_detail_id = bonus_detail_id;
	}
	public String getRecv_user_id() {
		return recv_user_id;
	}
	public void setRecv_user_id(String recv_user_id) {
		this.recv_user_id = recv_user_id;
	}
	public String getRecv_haijiabao_id() {
		return recv_haijiabao_id;
	}
	public void setRecv_haijiabao_id(String recv_haijiabao_id) {
		this.recv_haijiabao_id = recv_haijiabao_id;
	}
	public String getRecv_msg() {
		return recv_msg;
	}
	public void setRecv_msg(String recv_msg) {
		this.recv_msg = recv_msg;
	}
	public String getBonus_nth() {
		return bonus_nth;
	}
	public void setBonus_nth(String bonus_nth) {
		this.bonus_nth = bonus_nth;
	}
	public String getUni_amount() {
		return uni_amount;
	}
	public void setUni_amount(String uni_amount) {
		this.uni_amount = uni_amount;
	}
	public String getBest() {
		return best;
	}
	public void setBest(String best) {
		this.best = best;
	}
	public String getRecv_time() {
		return recv_time;
	}
	public void setRecv_time(String recv_time) {
		this.recv_time = recv_time;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

}
