package com.u8.sdk.utils;

import android.widget.Toast;

import com.u8.sdk.U8SDK;

/**
 * Stand-in for the U8 host's toast helper: a short Toast on the host's Activity.
 */
public class U8Toast {

	public static void showToast(String msg) {
		Toast.makeText(U8SDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
