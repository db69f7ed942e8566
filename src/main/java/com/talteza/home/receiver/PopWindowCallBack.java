/*
 * Single-method callback that hands an implementer a submitted message string.
 */
package com.talteza.home.receiver;

public interface PopWindowCallBack {
	public void onSubmit(String message);
}
