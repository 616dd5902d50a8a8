package com.jalrator.common.util;

public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * True when str is not null and holds something other than white space.
	 */
	public static boolean hasValue(String str) {
		return str != null && str.trim().length() > 0;
	}
}
