/*
 * One null-tolerant check: true for null or zero-length strings.
 */
package com.obvavia.ocfair.util;

public class StringUtils {
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
