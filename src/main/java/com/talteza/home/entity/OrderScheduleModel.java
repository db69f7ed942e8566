/*
 * Records one progress step of an order: ids for the progress entry, order and order item, start
 * time, operator, operation time and stage number. Plain getters and setters only store and return
 * values.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class OrderScheduleModel implements Serializable {
	
	/**
	 * Fixed serialization id; it must stay unchanged for previously serialized progress entries to
	 * load.
	 */
	private static final long serialVersionUID = -5325651664852808646L;
	
	private String order_progress_id;         //进度详情ID
	private String order_id;                  //订单id
	private String order_detail_id;           //订单商品id
	/**
	 * opt_time is when the stage started, while createtime is when the step was recorded; both are
	 * unparsed strings.
	 */
	private String opt_time;                  //进度开始时间
	private String opt_user;                  //操作人
	private String createtime;                //进度操作时间
	/**
	 * The stage is an int, so an unset stage reads as 0 rather than null.
	 */
	private int progress_type;                //进度阶段
	
	public String getOrder_progress_id() {
		return order_progress_id;
	}
	public void setOrder_progress_id(String order_progress_id) {
		this.order_progress_id = order_progress_id;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_detail_id() {
		return order_detail_id;
	}
	public void setOrder_detail_id(String order_detail_id) {
		this.order_detail_id = order_detail_id;
	}
	public String getOpt_time() {
		return opt_time;
	}
	public void setOpt_time(String opt_time) {
		this.opt_time = opt_time;
	}
	public String getOpt_user() {
		return opt_user;
	}
	public void setOpt_user(String opt_user) {
		this.opt_user = opt_user;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public int getProgress_type() {
		return progress_type;
	}
	public void setProgress_type(int progress_type) {
		this.progress_type = progress_type;
	}
	

	
}
