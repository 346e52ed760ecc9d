package com.u8.sdk.log;

/**
 * Stand-in for the U8 host's logger, writing to android.util.Log.
 */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
