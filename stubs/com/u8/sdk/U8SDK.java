package com.u8.sdk;

import android.app.Activity;

/**
 * Stand-in for the U8 host framework that loads the channel plug-in. It hands the plug-in the
 * game's Activity, relays the Activity's destroy to the registered callback, and keeps the
 * results the plug-in reports so the game can read them.
 */
public class U8SDK {

	private static U8SDK instance;

	private Activity context;

	private IActivityCallback activityCallback;

	private String loginUserId;

	private String loginUserName;

	private String submitRoleId;

	private String submitRoleName;

	private PayResult payResult;

	public static U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}

	/** The host hands in the game's Activity before the plug-in is initialised. */
	public void setContext(Activity context) {
		this.context = context;
	}

	public Activity getContext() {
		return context;
	}

	public void setActivityCallback(IActivityCallback callback) {
		this.activityCallback = callback;
	}

	/** Relays the game Activity's onDestroy to the plug-in. */
	public void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
		}
	}

	public void onLoginResult(String userId, String userName) {
		this.loginUserId = userId;
		this.loginUserName = userName;
	}

	public void onSubmitResult(String roleId, String roleName) {
		this.submitRoleId = roleId;
		this.submitRoleName = roleName;
	}

	public void onPayResult(PayResult result) {
		this.payResult = result;
	}

	public String getLoginUserId() {
		return loginUserId;
	}

	public String getLoginUserName() {
		return loginUserName;
	}

	public String getSubmitRoleId() {
		return submitRoleId;
	}

	public String getSubmitRoleName() {
		return submitRoleName;
	}

	public PayResult getPayResult() {
		return payResult;
	}
}
