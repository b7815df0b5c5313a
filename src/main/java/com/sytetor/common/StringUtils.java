/*
 * Blank-text check in which null, "" and whitespace-only strings all count as empty.
 */
package com.sytetor.common;

public class StringUtils {

	/**
	 * null、空串或只有空白时为true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
