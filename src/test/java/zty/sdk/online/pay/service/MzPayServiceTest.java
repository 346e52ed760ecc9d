/*
 * Drives MzPayService through its PayBinder against a local SdkServer and a StubPayChannel whose
 * answer each test picks. Setup runs GameSDK.init and waits for the activation callback. It then
 * registers a receiver for "mzpay.service.communicate" that keeps every "extura" bundle, and binds
 * the service. Each pay goes from binder.pay to a fee request and then to the channel's answer. It
 * ends as a broadcast whose "order" field names the outcome and whose "msg" field is
 * amount_orderId, with a reason appended on failure.
 */
package zty.sdk.online.pay.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import zty.sdk.online.Await;
import zty.sdk.online.GameSDK;
import zty.sdk.online.listener.ActivateListener;
import zty.sdk.online.model.response.ActivateResponse;
import zty.sdk.online.pay.PayChannel;
import zty.sdk.online.pay.PayChannelFactory;
import zty.sdk.online.pay.PayQueue;
import zty.sdk.online.stub.SdkServer;
import zty.sdk.online.stub.StubPayChannel;

@RunWith(RobolectricTestRunner.class)
public class MzPayServiceTest {

	/**
	 * Broadcasts name this order "600_A1" (requestAmount, then cpOrderId) and carry productIndex 2
	 * as "index".
	 */
	private static final String ORDER = "{\"cpOrderId\":\"A1\",\"requestAmount\":600,\"productIndex\":2}";

	private SdkServer server;

	private PayBinder binder;

	private PayChannel channel;

	/**
	 * GameSDK.init replaces the default uncaught-exception handler, so the one found here is put
	 * back in tearDown.
	 */
	private Thread.UncaughtExceptionHandler previousHandler;

	/**
	 * Appended by the receiver and read by the test's polling, so iterating while a bundle arrives
	 * must not throw.
	 */
	private final List<Bundle> results = new CopyOnWriteArrayList<Bundle>();

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		server = SdkServer.start();
		final List<String> started = new CopyOnWriteArrayList<String>();
		GameSDK.init(app, new ActivateListener() {

			@Override
			public void onSuccess(ActivateResponse response) {
				started.add("activated");
			}

			@Override
			public void onFailure(String message) {
				started.add(message);
			}
		});
		// Paying starts only once activation has answered, success or failure alike.
		Await.until(() -> !started.isEmpty());
		app.registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				results.add(intent.getBundleExtra("extura"));
			}
		}, new IntentFilter("mzpay.service.communicate"), Context.RECEIVER_NOT_EXPORTED);
		// The binder returned by onBind is the entry point every test pays through.
		binder = (PayBinder) Robolectric.buildService(MzPayService.class).create().get().onBind(new Intent());
		// 1001 makes the channel report a failed payment, the default for tests that set no other
		// answer.
		StubPayChannel.setAnswer(1001);
		// the channel outlives a test, and one that never answered stays paying
		channel = PayChannelFactory.getChannel(StubPayChannel.class.getName());
		channel.isPaying = false;
	}

	@After
	public void tearDown() {
		server.stop();
		Thread.setDefaultUncaughtExceptionHandler(previousHandler);
	}

	/**
	 * count is the running total of broadcasts in the test, not the number new to this call. The
	 * second pay in a test therefore passes 2, and it returns every broadcast so far as "order
	 * msg".
	 */
	private List<String> pay(String json, int count) throws Exception {
		binder.pay(new JSONObject(json));
		return awaitResults(count);
	}

	private List<String> awaitResults(int count) throws Exception {
		Await.until(() -> results.size() >= count);
		List<String> seen = new ArrayList<String>();
		for (Bundle b : results) {
			seen.add(b.getString("order") + " " + b.getString("msg"));
		}
		return seen;
	}

	@Test
	public void paidUnpaidAndCancelledAreBroadcast() throws Exception {
		StubPayChannel.setAnswer(1000);
		// Answer 1000 gives notifySuc with msg "600_A1".
		assertEquals("notifySuc 600_A1", pay(ORDER, 1).get(0));
		Bundle paid = results.get(0);
		assertEquals("other", paid.getString("type"));
		assertEquals(2, paid.getInt("index"));
		// payJson echoes the order; both sides go through JSONObject.toString so the key order
		// matches.
		assertEquals(new JSONObject(ORDER).toString(), paid.getString("payJson"));
		StubPayChannel.setAnswer(1001);
		assertEquals("notifyFail 600_A1_支付失败", pay(ORDER, 2).get(1));
		StubPayChannel.setAnswer(1002);
		assertEquals("notifyCancel 600_A1", pay(ORDER, 3).get(2));
	}

	@Test
	public void noFeeFromServerIsBroadcastAsFailure() throws Exception {
		// A fee answer with state 500 instead of 200 is reported as a failed fee fetch.
		server.setFeeState(500);
		assertEquals("notifyFail 600_A1_取计费失败", pay(ORDER, 1).get(0));
		// An order without productIndex fails the same way.
		assertEquals("notifyFail 600_A1_取计费失败", pay("{\"cpOrderId\":\"A1\",\"requestAmount\":600}", 2).get(1));
		server.stop();
		assertEquals("notifyFail 600_A1_取计费失败", pay(ORDER, 3).get(2));
		// A fresh server takes the stopped one's place so tearDown has a running one to stop.
		server = SdkServer.start();
	}

	@Test
	public void secondPayWaitsUntilTheFirstEnds() throws Exception {
		// The first pay is still running when binder.pay returns, so the second must wait behind
		// it in PayQueue.
		binder.pay(new JSONObject(ORDER));
		assertTrue(PayQueue.running);
		List<String> seen = pay("{\"cpOrderId\":\"A2\",\"requestAmount\":300,\"productIndex\":1}", 2);
		assertEquals("notifyFail 600_A1_支付失败", seen.get(0));
		assertEquals("notifyFail 300_A2_支付失败", seen.get(1));
		assertFalse(PayQueue.running);
		// Once both orders have ended, no message with what 2 is left queued on resultHandler.
		assertFalse(PayHandlerHolder.resultHandler.hasMessages(2));
	}

	@Test
	public void unansweredFeeTimesOutOnceUnlessAlreadyNotified() throws Exception {
		// A null answer leaves the channel silent, so isPaying stays true and A1's timeout stays
		// pending.
		StubPayChannel.setAnswer(null);
		binder.pay(new JSONObject(ORDER));
		Await.until(() -> channel.isPaying);
		// another order's success keeps this order's timeout
		StubPayChannel.setAnswer(1000);
		// Clearing isPaying lets A2 through while A1 still waits.
		channel.isPaying = false;
		assertEquals("notifySuc 300_A2", pay("{\"cpOrderId\":\"A2\",\"requestAmount\":300,\"productIndex\":1}", 1).get(0));
		// Moving the main looper's clock ahead by PAY_TIMEOUT fires A1's pending timeout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PayChannel.PAY_TIMEOUT));
		assertEquals("notifyFail 600_A1_支付超时", awaitResults(2).get(1));
		// a cancel keeps its timeout pending, but the timeout finds it notified
		StubPayChannel.setAnswer(1002);
		channel.isPaying = false;
		pay(ORDER, 3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PayChannel.PAY_TIMEOUT));
		// Only the cancel was added, so the timeout that was left pending broadcast nothing.
		assertEquals(3, results.size());
	}
}
