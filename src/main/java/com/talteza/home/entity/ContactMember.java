package com.talteza.home.entity;

/**
 * 手机通讯录里的一个联系人，由通讯录查询填充后以 JSON 上传。
 */
public class ContactMember {

	public String contact_name;//联系人名字
	public String contact_phone;//联系人电话
	public String sortKey;//排序字母
	private int contact_id;//联系人id

	public String getContact_name() {
		return contact_name;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_id(int contact_id) {
		this.contact_id = contact_id;
	}
}
