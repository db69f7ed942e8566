/*
 * Describes one piece of share content: an id, the share text and a list of image strings, each
 * with a getter and setter.
 */
package com.talteza.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选取分享内容
 * 
 */
public class MyShareContent implements Serializable {

	private String id;

	private String sharewords;

	/**
	 * Starts as an empty list, so getShareimages never returns null unless setShareimages is given
	 * null; the setter stores the caller's list reference and does not copy it.
	 */
	private ArrayList<String> shareimages = new ArrayList<String>();

	public String getSharewords() {
		return sharewords;
	}

	public void setSharewords(String sharewords) {
		this.sharewords = sharewords;
	}

	public ArrayList<String> getShareimages() {
		return shareimages;
	}

	public void setShareimages(ArrayList<String> shareimages) {
		this.shareimages = shareimages;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
