/*
 * Bundles a user's comments on one store order: the order number, the user id and a list of
 * ShopCommentModel entries, with plain getters and setters.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.List;

public class OrderServiceCommentModel implements Serializable {
	/**
	 * Fixed serialization id; keep it unchanged to stay compatible with earlier serialized
	 * instances.
	 */
	private static final long serialVersionUID = 3905673466209636030L;
	private String order_store_sn;
	private String user_id;
	/**
	 * Null until set; the setter stores the given list reference without copying it.
	 */
	private List<ShopCommentModel> comment_list;
	
	public String getOrder_store_sn() {
		return order_store_sn;
	}
	public void setOrder_store_sn(String order_store_sn) {
		this.order_store_sn = order_store_sn;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public List<ShopCommentModel> getComment_list() {
		return comment_list;
	}
	public void setComment_list(List<ShopCommentModel> comment_list) {
		this.comment_list = comment_list;
	}
	
	
	

}
