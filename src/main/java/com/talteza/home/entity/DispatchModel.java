/*
 * Holds a dispatch id and type as Strings. Field and accessor names use the spelling dipatch,
 * which any name-based mapping must match.
 */
package com.talteza.home.entity;

import java.io.Serializable;

public class DispatchModel implements Serializable{
	private static final long serialVersionUID = 7534073765719885259L;
	private String dipatch_id;
	private String dipatch_type;
	public String getDipatch_id() {
		return dipatch_id;
	}
	public void setDipatch_id(String dipatch_id) {
		this.dipatch_id = dipatch_id;
	}
	public String getDipatch_type() {
		return dipatch_type;
	}
	public void setDipatch_type(String dipatch_type) {
		this.dipatch_type = dipatch_type;
	}
	
}
