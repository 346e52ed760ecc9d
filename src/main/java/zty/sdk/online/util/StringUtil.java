/*
 * Minimal string checks.
 */
package zty.sdk.online.util;

public class StringUtil {

	/**
	 * null或空字符串
	 */
	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as not empty.
		return s == null || s.length() == 0;
	}
}
