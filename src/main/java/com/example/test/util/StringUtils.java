package com.example.test.util;

/**
 * String helpers.
 */
public class StringUtils {

	/**
	 * True when both strings are null or both hold the same characters.
	 */
	public static boolean isEquals(String actual, String expected) {
		return actual == null ? expected == null : actual.equals(expected);
	}
}
