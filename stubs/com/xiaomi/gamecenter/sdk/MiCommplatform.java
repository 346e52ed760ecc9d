package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;

/**
 * Stand-in for the platform's sign-in and billing service; not rebuilt. Login signs in one
 * account, exit is confirmed (10001), and billing always answers unpaid (-18003). Only a test's
 * own call to setLoginCode, setPayCode or setExitCode gives another answer. It keeps what it was
 * handed so the game can read it.
 */
public class MiCommplatform {

	private static MiCommplatform instance = new MiCommplatform();

	private static int loginCode = 0;

	private static int payCode = -18003;

	private static int exitCode = 10001;

	private MiAppInfo appInfo;

	private Activity mainActivity;

	private boolean destroyed;

	private RoleData roleData;

	private MiBuyInfo buyInfo;

	private MiAccountInfo account = new MiAccountInfo(20240001L, "player");

	public static MiCommplatform getInstance() {
		return instance;
	}

	public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
		instance.appInfo = appInfo;
		listener.finishInitProcess(new ArrayList<String>(), 0);
		listener.onMiSplashEnd();
	}

	public static void setLoginCode(int code) {
		loginCode = code;
	}

	public static void setPayCode(int code) {
		payCode = code;
	}

	public static void setExitCode(int code) {
		exitCode = code;
	}

	public void onMainActivityCreate(Activity activity) {
		mainActivity = activity;
		destroyed = false;
	}

	public void onMainActivityDestory() {
		destroyed = true;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(loginCode, loginCode == 0 ? account : null);
	}

	public void miAppExit(Activity activity, OnExitListner listener) {
		listener.onExit(exitCode);
	}

	public void submitRoleData(Activity activity, RoleData data) {
		roleData = data;
	}

	public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
		buyInfo = info;
		listener.finishPayProcess(payCode);
	}

	public MiAppInfo getAppInfo() {
		return appInfo;
	}

	public Activity getMainActivity() {
		return mainActivity;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public RoleData getRoleData() {
		return roleData;
	}

	public MiBuyInfo getBuyInfo() {
		return buyInfo;
	}
}
