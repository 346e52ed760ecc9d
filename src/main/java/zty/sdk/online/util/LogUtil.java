/*
 * Thin wrappers over android.util.Log: log writes at debug level and print at info level, and both
 * fall back to the tag mzsdk when the tag is null or empty.
 */
package zty.sdk.online.util;

import android.util.Log;

/**
 * 日志输出，tag为空时使用默认tag
 */
public class LogUtil {

	private static final String DEFAULT_TAG = "mzsdk";

	private static String tagOf(String tag) {
		return StringUtil.isEmpty(tag) ? DEFAULT_TAG : tag;
	}

	public static void log(String tag, String msg) {
		Log.d(tagOf(tag), msg);
	}

	public static void print(String tag, String msg) {
		Log.i(tagOf(tag), msg);
	}
}
