/*
 * Serializable booking record that ties a case id and booking id to a user id, contact address and
 * house details. Every field is a string with a plain getter and setter, and nothing is parsed or
 * checked, so callers must interpret the values themselves.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class MyFlatBean implements Serializable{
	/**
	 * Case and booking ids are strings; compare them with equals, not ==.
	 */
	private String case_id,booking_id;
	private String user_id,contact_address,house_type;
	/**
	 * floor_area and is_adornment are strings, so numeric or yes/no checks on them need parsing at
	 * the caller.
	 */
	private String house_layout,floor_area,is_adornment;
	/**
	 * booking_time is kept as received text; nothing here checks its format.
	 */
	private String  booking_time;
	public String getBooking_id() {
		return booking_id;
	}
	public void setBooking_id(String booking_id) {
		this.booking_id = booking_id;
	}
	public String getCase_id() {
		return case_id;
	}
	public void setCase_id(String case_id) {
		this.case_id = case_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getContact_address() {
		return contact_address;
	}
	public void setContact_address(String contact_address) {
		this.contact_address = contact_address;
	}
	public String getHouse_type() {
		return house_type;
	}
	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}
	public String getHouse_layout() {
		return house_layout;
	}
	public void setHouse_layout(String house_layout) {
		this.house_layout = house_layout;
	}
	public String getFloor_area() {
		return floor_area;
	}
	public void setFloor_area(String floor_area) {
		this.floor_area = floor_area;
	}
	public String getIs_adornment() {
		return is_adornment;
	}
	public void setIs_adornment(String is_adornment) {
		this.is_adornment = is_adornment;
	}
	public String getBooking_time() {
		return booking_time;
	}
	public void setBooking_time(String booking_time) {
		this.booking_time = booking_time;
	}
	

}
