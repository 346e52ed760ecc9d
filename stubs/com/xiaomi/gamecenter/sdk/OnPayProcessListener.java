package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the platform's payment callback.
 */
public interface OnPayProcessListener {

	void finishPayProcess(int code);
}
