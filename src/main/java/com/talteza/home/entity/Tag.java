/*
 * Mutable tag holding a value, a checked flag, an int type, an int id, and the ints
 * leftDrawableResId, rightDrawableResId and backgroundResId. Four constructors each set a
 * different subset, and the rest keep Java defaults.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class Tag implements Serializable {

	private int    id;
	private int    leftDrawableResId;
	private int    rightDrawableResId;
	private boolean isChecked;
	private String value;

	private int backgroundResId;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	private int type;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Leaves value null, every int at 0 and isChecked false.
	 */
	public Tag() {
		super();
	}

	public Tag(String value ) {
		super();
		this.value=value;
	}

	/**
	 * Sets value, type and checked state only; id and the three resource ints stay 0.
	 */
	public Tag(String value,int type,boolean isChecked) {
		super();
			this.value=value;
			this.type=type;
			this.isChecked=isChecked;
	}

	/**
	 * Sets id and value only; type stays 0 and isChecked stays false, so a tag made here starts
	 * unchecked.
	 */
	public Tag(int id, String value) {
		super();
		this.id = id;
		this.value = value;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public int getId() {
		return id;
	}

	public int getLeftDrawableResId() {
		return leftDrawableResId;
	}

	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}


	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLeftDrawableResId(int leftDrawableResId) {
		this.leftDrawableResId = leftDrawableResId;
	}

	public void setRightDrawableResId(int rightDrawableResId) {
		this.rightDrawableResId = rightDrawableResId;
	}
}
