package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the platform's exit callback.
 */
public interface OnExitListner {

	void onExit(int code);
}
