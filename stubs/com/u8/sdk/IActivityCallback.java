package com.u8.sdk;

/**
 * Stand-in for the U8 host's Activity lifecycle callback.
 */
public interface IActivityCallback {

	void onDestroy();
}
