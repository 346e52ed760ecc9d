package com.u8.sdk;

/**
 * Stand-in for the U8 host's empty IActivityCallback, for plug-ins to override.
 */
public class ActivityCallbackAdapter implements IActivityCallback {

	@Override
	public void onDestroy() {
	}
}
