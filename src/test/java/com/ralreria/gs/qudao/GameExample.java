/*
 * Runs a scripted game session in two parts and prints each outcome with a [game] prefix. The
 * first part drives the channel plugin through app start, login, two purchases, role submission,
 * exit and destroy. The second part starts a local SDK server, calls GameSDK.init and waits for
 * its first callback. It then binds MzPayService, pays two orders and waits for two result
 * broadcasts. It prints rather than asserts, so it passes as long as nothing throws and both waits
 * end.
 */
package com.ralreria.gs.qudao;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.u8.sdk.MiSDK;
import com.u8.sdk.MzSDKApplication;
import com.u8.sdk.PayParams;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.extend.U8ExitListener;
import com.u8.sdk.extend.U8LoginListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import zty.sdk.online.Await;
import zty.sdk.online.GameSDK;
import zty.sdk.online.listener.ActivateListener;
import zty.sdk.online.model.response.ActivateResponse;
import zty.sdk.online.pay.service.MzPayService;
import zty.sdk.online.pay.service.PayBinder;
import zty.sdk.online.stub.SdkServer;

/**
 * Plays the game's part, under Robolectric as the host, and prints what comes back at each step:
 * mvn -B -q test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	private static void print(String line) {
		System.out.println("[game] " + line);
	}

	@Test
	public void run() throws Exception {
		channelPlugin();
		paymentSdk();
	}

	private void channelPlugin() {
		MzSDKApplication app = new MzSDKApplication();
		// The base context is attached before onProxyCreate, the same order MiSDKTest uses when it
		// checks that getBaseContext returns the context passed here.
		app.onProxyAttachBaseContext(app, RuntimeEnvironment.getApplication());
		app.onProxyCreate();
		print("platform init got app id " + MiCommplatform.getInstance().getAppInfo().getAppId());

		ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
		// The plugin takes its host activity from U8SDK, so the context is set before initSDK, as
		// MiSDKTest confirms through getMainActivity.
		U8SDK.getInstance().setContext(activity.get());
		MiSDK sdk = MiSDK.getInstance();
		sdk.initSDK(new SDKParams());
		sdk.login(new U8LoginListener() {

			@Override
			public void onLoginSucc(String userId, String channel) {
				print("login succeeded: " + userId + " on " + channel);
			}

			@Override
			public void onLoginFail() {
				print("login failed");
			}
		});
		// Read straight after login, because the platform answers within the login call, as the
		// MiSDKTest login tests show.
		print("host got login " + U8SDK.getInstance().getLoginUserId() + " " + U8SDK.getInstance().getLoginUserName());

		// Each row holds productId, productName, orderId and price; MiSDKTest shows a price of 600
		// reaching the platform as amount 6.
		String[][] products = { { "1", "gems", "order-1", "600" }, { "2", "gold", "order-2", "1200" } };
		for (String[] product : products) {
			PayParams params = new PayParams();
			params.setProductId(product[0]);
			params.setProductName(product[1]);
			params.setOrderID(product[2]);
			params.setPrice(Integer.parseInt(product[3]));
			sdk.pay(params);
			// Each purchase prints the platform's amount and the host's result, read at once,
			// because pay completes inside the call.
			print("pay " + product[1] + ": amount " + MiCommplatform.getInstance().getBuyInfo().getAmount()
					+ ", host got " + U8SDK.getInstance().getPayResult());
		}

		UserExtraData role = new UserExtraData();
		role.setRoleID("r1");
		role.setRoleName("hero");
		role.setRoleLevel("10");
		role.setServerID(1);
		role.setServerName("s1");
		// The role level is a string and the server id an int; nothing sets a zone, so the printed
		// role data shows the zone fields empty.
		sdk.submitGameData(role);
		print("platform got role " + MiCommplatform.getInstance().getRoleData());

		sdk.exit(new U8ExitListener() {

			@Override
			public void onExitConfirm() {
				print("exit confirmed");
			}
		});
		activity.destroy();
		U8SDK.getInstance().onDestroy();
		print("platform told of destroy: " + MiCommplatform.getInstance().isDestroyed());
	}

	private void paymentSdk() throws Exception {
		// Saved because GameSDK.init installs CrashHandler, which can change the default handler;
		// it is restored at the end so later tests keep the old one.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		SdkServer server = SdkServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// A copy-on-write list, because the listener can fire on another thread while this one
		// polls.
		final List<String> started = new CopyOnWriteArrayList<String>();
		GameSDK.init(app, new ActivateListener() {

			@Override
			public void onSuccess(ActivateResponse response) {
				started.add("activated: switches " + response.getCpSwitches() + " " + response.getPlatformSwitches()
						+ ", " + response.getDescription());
			}

			@Override
			public void onFailure(String message) {
				started.add("start failed: " + message);
			}
		});
		// Waits for the first callback of either kind, and only that one is printed.
		Await.until(() -> !started.isEmpty());
		print(started.get(0));

		final List<Bundle> results = new CopyOnWriteArrayList<Bundle>();
		// Registered before paying so that neither result broadcast is missed; the bundle is read
		// under the key extura exactly as the service sends it.
		app.registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				results.add(intent.getBundleExtra("extura"));
			}
		}, new IntentFilter("mzpay.service.communicate"), Context.RECEIVER_NOT_EXPORTED);
		// Builds and creates the service, then calls onBind directly to get the PayBinder without
		// going through a ServiceConnection.
		PayBinder binder = (PayBinder) Robolectric.buildService(MzPayService.class).create().get()
				.onBind(new Intent(app, MzPayService.class));
		// Two payments are queued back to back; requestAmount and productIndex are the fields
		// PayChannel copies into PayOrder.amount and productIndex.
		binder.pay(new JSONObject("{\"cpOrderId\":\"A1\",\"requestAmount\":600,\"productIndex\":1}"));
		binder.pay(new JSONObject("{\"cpOrderId\":\"A2\",\"requestAmount\":1200,\"productIndex\":2}"));
		// One broadcast per order is expected, so the wait ends when exactly two have arrived.
		Await.until(() -> results.size() == 2);
		for (Bundle b : results) {
			print("broadcast: type " + b.getString("type") + ", order " + b.getString("order") + ", index "
					+ b.getInt("index") + ", msg " + b.getString("msg") + ", payJson " + b.getString("payJson"));
		}
		server.stop();
		Thread.setDefaultUncaughtExceptionHandler(previous);
	}
}
