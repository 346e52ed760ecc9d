/*
 * Adapts U8SDK's login, pay, exit and role-data calls to MiCommplatform through one shared
 * instance. initSDK takes the activity from U8SDK and registers a destroy callback, and every
 * later MiCommplatform call passes that activity, so initSDK must run first. Login results set
 * isLoginSuccess and reach U8SDK through notifyLoginResult. pay refuses to start until that flag
 * is set, and payment outcomes go to U8SDK as a PayResult through notifyPayResult.
 */
package com.u8.sdk;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.extend.U8ExitListener;
import com.u8.sdk.extend.U8LoginListener;
import com.u8.sdk.utils.U8Toast;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiSDK {
	/**
	 * Set only by initSDK and passed to every MiCommplatform call.
	 */
	private Activity activity = null;

	private U8LoginListener loginListener;

	/**
	 * Set true only on login code 0 and false on every failure code; pay checks it.
	 */
	private Boolean isLoginSuccess = false;

	private static MiSDK instance;

	private MiSDK() {
	}

	/**
	 * Lazily created, with no locking.
	 */
	public static MiSDK getInstance() {

		if (instance == null) {
			instance = new MiSDK();
		}

		return instance;
	}

	/**
	 * Returned callback forwards the main activity's destroy to MiCommplatform, pairing with
	 * onMainActivityCreate in initSDK.
	 */
	private IActivityCallback getIActivityCallback() {

		return new ActivityCallbackAdapter() {

			@Override
			public void onDestroy() {
				Log.e("U8SDK", "onDestroy()");
				MiCommplatform.getInstance().onMainActivityDestory();
			}
		};

	}

	public void initSDK(final SDKParams params) {
		initSDK();
	}

	private void initSDK() {
		Log.d("U8SDK", "MiSDK 开始初始化");
		activity = U8SDK.getInstance().getContext();
		U8SDK.getInstance().setActivityCallback(getIActivityCallback());
		MiCommplatform.getInstance().onMainActivityCreate(activity);
	}

	private OnLoginProcessListener getLoginListener(final U8LoginListener loginListener) {
		return new OnLoginProcessListener() {

			@Override
			public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {

				switch (code) {
				// The user ID is prefixed with "mi_", so a uid of 42 is reported as "mi_42" both
				// to the listener and to U8SDK.
				case 0:

					// 登录成功，获取用户 UID
					isLoginSuccess = true;
					Log.d("U8SDK", "登录成功！");
					
					String userId = String.valueOf(miAccountInfo.getUid());
					
					loginListener.onLoginSucc("mi_"+userId, "mi");
					
					notifyLoginResult("mi_"+userId, miAccountInfo.getNikename());

					break;
				case -18006:
					// 操作正在执行中 不需要额外处理

					break;
				case -102:

					// 登录处理失败
					isLoginSuccess = false;
					U8Toast.showToast("登录失败 ！");
					loginListener.onLoginFail();

					break;
				case -12:

					// 登录被取消
					isLoginSuccess = false;
					U8Toast.showToast("登录取消 ！");
					loginListener.onLoginFail();

					break;

				// Any code not listed is handled as a login failure.
				default:

					isLoginSuccess = false;
					U8Toast.showToast("登录失败 ！");
					loginListener.onLoginFail();

					break;
				}
			}
		};
	}

	public void login(U8LoginListener loginListener) {
		// Kept on the shared instance so pay can restart login with the same listener.
		instance.loginListener = loginListener;
		MiCommplatform.getInstance().miLogin(activity, getLoginListener(loginListener));
	}

	public void switchLogin() {
	}

	public void logout() {
	}

	public void showUserCenter() {
	}

	public void exit(final U8ExitListener listener) {
		Log.w("U8SDK", "HwSDK onExit()");
		MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {

			@Override
			public void onExit(int code) {

				// 10001: the user confirmed leaving the game
				if (code == 10001) {

					listener.onExitConfirm();

				}
			}
		});
	}

	public void submitGameData(UserExtraData data) {

		Log.e("U8SDK", "submitGameData() dataType: " + data.toString());

		String roleId = data.getRoleID();
		String roleName = data.getRoleName();
		String roleLevel = data.getRoleLevel();
		String serverId = String.valueOf(data.getServerID());
		String serverName = data.getServerName();
		RoleData roleData = new RoleData();
		roleData.setLevel(roleLevel);
		roleData.setRoleId(roleId);
		roleData.setRoleName(roleName);
		roleData.setServerId(serverId);
		roleData.setServerName(serverName);
		roleData.setZoneId("");
		roleData.setZoneName("");
		MiCommplatform.getInstance().submitRoleData(activity, roleData);

		notifySubmitResult(roleId, roleName);
	}

	/**
	 * productIndex and orderId are captured so the asynchronous result can be matched to its
	 * order.
	 */
	private OnPayProcessListener getPayListener(final int productIndex, final String orderId) {
		return new OnPayProcessListener() {

			@Override
			public void finishPayProcess(int code) {

				// Code -18006 only logs, and codes not listed produce no PayResult.
				switch (code) {
				case 0:

					Log.e("U8SDK", "MiSDK 支付成功！");
					notifyPayResult(productIndex, orderId, "sucess", "支付成功");

					break;
				case -18006:

					Log.e("U8SDK", "MiSDK 操作正在执…");

					break;
				case -18004:

					Log.e("U8SDK", "MiSDK 支付取消！");
					notifyPayResult(productIndex, orderId, "quit", "支付取消");
					break;
				case -18003:

					Log.e("U8SDK", "MiSDK 支付失败！");
					
					notifyPayResult(productIndex, orderId, "fail", "支付失败");

					break;
				}

			}
		};
	}

	public void pay(PayParams data) {

		// When not logged in, pay starts login again with the stored listener and returns; the
		// purchase is not retried after login.
		if (!isLoginSuccess) {
			U8Toast.showToast("请先登录账号");
			if (instance.loginListener != null) {
				login(instance.loginListener);
			}
			return;
		}

		String productId = data.getProductId();
		// Non-numeric IDs throw NumberFormatException here, outside the try. The index reported is
		// one less than the ID, so "3" becomes 2.
		final int productIndex = Integer.parseInt(productId);
		String productName = data.getProductName();
		final String orderId = data.getOrderID();
		OnPayProcessListener payProcessListener = getPayListener(productIndex - 1, orderId);

		try {
			MiBuyInfo miBuyInfo = new MiBuyInfo();
			miBuyInfo.setCpOrderId(orderId);
			miBuyInfo.setCpUserInfo(productName);
			// The amount is the price divided by 100, so a price of 600 sends 6.
			miBuyInfo.setAmount(data.getPrice() / 100);

			MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, payProcessListener);

		} catch (Exception e) {
			notifyPayResult(productIndex - 1, orderId, "fail", "支付失败");
		}

	}

	private void notifyLoginResult(String sdkRoleId, String sdkRoleName) {
		Log.e("U8SDK", "MiSDK notifyLoginResult()  sdkRoleId: " + sdkRoleId + "  sdkRoleName: " + sdkRoleName);
		U8SDK.getInstance().onLoginResult(sdkRoleId, sdkRoleName);
	}

	private void notifySubmitResult(String roleId, String roleName) {
		Log.e("U8SDK", "MiSDK notifySubmitResult()  roleId: " + roleId + "  roleName: " + roleName);
		U8SDK.getInstance().onSubmitResult(roleId, roleName);
	}

	private void notifyPayResult(int productIndex, String orderId, String retCode, String resultMsg) {
		Log.d("U8SDK", "MiSDK notifyPayResult()  orderId: " + orderId + "  retCode: " + retCode + "  resultMsg: " + resultMsg);
		PayResult payResult = new PayResult();
		payResult.setOrderID(orderId);
		// The product ID reported back is the index passed in, not the original product ID string.
		payResult.setProductID(String.valueOf(productIndex));
		payResult.setRetMsg(resultMsg);
		payResult.setRetCode(retCode);		
		U8SDK.getInstance().onPayResult(payResult);
	}

	public boolean isLoginSuccess() {
		return isLoginSuccess;
	}
}
