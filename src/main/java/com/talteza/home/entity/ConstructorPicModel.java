/*
 * Carries an image id, an image value and a type as Strings; three constructors let callers fill
 * none, two or all three at creation.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class ConstructorPicModel implements Serializable {

	private static final long serialVersionUID = -660847947212321324L;
	private String imag_id;
	private String img;
	private String type;
	public ConstructorPicModel(){
		
	}
	public ConstructorPicModel(String image_id,String img,String type){
		this.imag_id = image_id;
		this.img = img;
		this.type = type;
	}
	/**
	 * Leaves type null until setType is called.
	 */
	public ConstructorPicModel(String image_id,String img){
		this.imag_id = image_id;
		this.img = img;
	}
	/**
	 * The image_id accessors read and write the field imag_id.
	 */
	public String getImage_id() {
		return imag_id;
	}
	public void setImage_id(String image_id) {
		this.imag_id = image_id;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
