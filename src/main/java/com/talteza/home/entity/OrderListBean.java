/*
 * Describes one entry in an order list involving an orderer, a designer and a worker: their names
 * and ids, order ids and log id, timestamps, quantity, price, title, floor area, status,
 * status-change time and operator id. Every field is a String, so quantities, prices, areas and
 * dates arrive unparsed and unchecked. The getters and setters only store and return the values.
 */
package com.talteza.home.entity;

import java.io.Serializable;

/**
 * @ClassName:OrderListBean 
 * @Description:订单列表实体
 */
public class OrderListBean implements Serializable {
	
	/**
	 * Each name field is paired with an id field, and the id is the one to use when matching
	 * records.
	 */
	private String order_user_name;//下单人
	private String order_user_id;//下单人id
	private String designer_name;//设计师名字
	/**
	 * Compare with equals("1") to see whether the designer may update; any other value, including
	 * null, falls outside the two documented codes.
	 */
	private String canUpdateArea;//hasImove设计师无法提交建模\意向图; 0无, 1有
	private String designer_id;//设计师id
	/**
	 * order_sn and order_id are separate fields even though both are labelled as the order id, so
	 * use the one the receiving code expects.
	 */
	private String order_sn;//订单id
	private String worker_name;//施工人员名称
	/**
	 * Identifies a single log record, so one order can appear in several entries, each with a
	 * different order_log_id.
	 */
	private String order_log_id;////订单log id
	private String worker_id;//施工人员id
	private String order_id;//订单id
	private String createtime;//记录时间
	/**
	 * order_data holds the trade time, while createtime holds the record time and order_sch_date
	 * the time the status changed.
	 */
	private String order_data;//交易时间
	/**
	 * A count held as text; parse it, for example "2" to 2, before doing arithmetic.
	 */
	private String order_amount;//订单数量
	private String order_price;//订单总价
	private String order_content;//订单标题
	/**
	 * Area as text, for example "89.5"; parsing with Integer.parseInt would throw on decimals, so
	 * a decimal parse is needed.
	 */
	private String room_area;//建筑面积
	private String order_status;//订单状态
	private String order_sch_date;//状态变更时间
	private String createuser_id;//操作人员ID

	/**
	 * Getters return the stored reference unchanged, which is null when the matching setter was
	 * never called.
	 */
	public String getOrder_user_name() {
		return order_user_name;
	}
	public void setOrder_user_name(String order_user_name) {
		this.order_user_name = order_user_name;
	}
	public String getOrder_user_id() {
		return order_user_id;
	}
	public void setOrder_user_id(String order_user_id) {
		this.order_user_id = order_user_id;
	}
	public String getDesigner_name() {
		return designer_name;
	}
	public void setDesigner_name(String designer_name) {
		this.designer_name = designer_name;
	}
	public String getCanUpdateArea() {
		return canUpdateArea;
	}
	public void setCanUpdateArea(String canUpdateArea) {
		this.canUpdateArea = canUpdateArea;
	}
	public String getDesigner_id() {
		return designer_id;
	}
	public void setDesigner_id(String designer_id) {
		this.designer_id = designer_id;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getWorker_name() {
		return worker_name;
	}
	public void setWorker_name(String worker_name) {
		this.worker_name = worker_name;
	}
	public String getOrder_log_id() {
		return order_log_id;
	}
	public void setOrder_log_id(String order_log_id) {
		this.order_log_id = order_log_id;
	}
	public String getWorker_id() {
		return worker_id;
	}
	public void setWorker_id(String worker_id) {
		this.worker_id = worker_id;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_data() {
		return order_data;
	}
	public void setOrder_data(String order_data) {
		this.order_data = order_data;
	}
	public String getOrder_amount() {
		return order_amount;
	}
	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}
	public String getOrder_price() {
		return order_price;
	}
	public void setOrder_price(String order_price) {
		this.order_price = order_price;
	}
	public String getOrder_content() {
		return order_content;
	}
	public void setOrder_content(String order_content) {
		this.order_content = order_content;
	}

	public String getRoom_area() {
		return room_area;
	}
	public void setRoom_area(String room_area) {
		this.room_area = room_area;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getOrder_sch_date() {
		return order_sch_date;
	}
	public void setOrder_sch_date(String order_sch_date) {
		this.order_sch_date = order_sch_date;
	}
	public String getCreateuser_id() {
		return createuser_id;
	}
	public void setCreateuser_id(String createuser_id) {
		this.createuser_id = createuser_id;
	}
	/**
	 * Placed last but works like the other accessors.
	 */
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

}
