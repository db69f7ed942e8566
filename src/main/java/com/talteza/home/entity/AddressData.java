package com.talteza.home.entity;

import java.io.Serializable;

/**
 * 收货地址。Filled by Gson from index.php/member_address "items", or built from an order preview.
 */
public class AddressData implements Serializable {

	private String address_id;//地址id
	private String name;//收货人
	private String area;//省,市,区，逗号分隔
	private String mob_phone;//手机号
	private String address;//详细地址
	private String is_default;//"1" 为默认地址

	public AddressData() {
	}

	public AddressData(String address_id, String address, String name, String mob_phone) {
		this.address_id = address_id;
		this.address = address;
		this.name = name;
		this.mob_phone = mob_phone;
	}

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArea() {
		return area;
	}

	public String getMob_phone() {
		return mob_phone;
	}

	public void setMob_phone(String mob_phone) {
		this.mob_phone = mob_phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}
}
