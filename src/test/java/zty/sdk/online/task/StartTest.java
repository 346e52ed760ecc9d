/*
 * Checks GameSDK start-up against a local SdkServer, and checks InitTask and ActivateTask on their
 * own. Each listener writes a success to heard as space-joined fields and a failure as its
 * message. With that, one list comparison covers the order and the text of every callback.
 * tearDown stops the server, restores the default uncaught-exception handler and resets the shared
 * InitResult, so tests do not see each other's state.
 */
package zty.sdk.online.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import zty.sdk.online.Await;
import zty.sdk.online.GameSDK;
import zty.sdk.online.config.SdkManager;
import zty.sdk.online.config.UrlConfig;
import zty.sdk.online.listener.ActivateListener;
import zty.sdk.online.listener.InitListener;
import zty.sdk.online.model.response.ActivateResponse;
import zty.sdk.online.model.response.InitResult;
import zty.sdk.online.stub.SdkServer;
import zty.sdk.online.util.CrashHandler;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Application app;

	private SdkServer server;

	private Thread.UncaughtExceptionHandler previousHandler;

	/**
	 * Written from the tasks' callbacks and read by the test thread.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<String>();

	private final InitListener initListener = new InitListener() {

		@Override
		public void onSuccess(InitResult result) {
			heard.add(result.getPacketNo() + " " + result.getActivateUrl() + " " + result.getPayInfoUrl() + " "
					+ result.getOutputLog());
		}

		@Override
		public void onFailure(String message) {
			heard.add(message);
		}
	};

	private final ActivateListener activateListener = new ActivateListener() {

		@Override
		public void onSuccess(ActivateResponse response) {
			// For example, a retCode of 1, one cp switch a:b, no platform switches, customNum 400
			// and description d give "1 [a:b] [] 400 d".
			heard.add(response.getRetCode() + " " + response.getCpSwitches() + " " + response.getPlatformSwitches()
					+ " " + response.getCustomNum() + " " + response.getDescription());
		}

		@Override
		public void onFailure(String message) {
			heard.add(message);
		}
	};

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		server = SdkServer.start();
	}

	@After
	public void tearDown() {
		stopServer();
		// CrashHandler would end the test JVM on an uncaught exception
		Thread.setDefaultUncaughtExceptionHandler(previousHandler);
		// SdkManager is a singleton, so an InitResult stored by one test would otherwise carry
		// over to the next.
		SdkManager.getInstance().setInitResult(new InitResult());
	}

	/**
	 * server is nulled so a test that already stopped it is not stopped again in tearDown.
	 */
	private void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	@Test
	public void startKeepsContextAndInitResultThenActivates() throws Exception {
		GameSDK.init(app, activateListener);
		Await.until(() -> !heard.isEmpty());
		assertSame(app, GameSDK.getApplicationContext());
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		// outputLog 1 comes from the server's init answer and is kept in SdkManager.
		assertEquals(1, SdkManager.getInstance().getInitResult().getOutputLog());
		// Traced from SdkServer: retCode 1, cpSwitchs pay:on and mzSwitchs log:off. customNum is
		// the empty accountId, which leaves two spaces. The description is "activated " plus the
		// device model, which Robolectric reports as "robolectric".
		assertEquals(Arrays.asList("1 [pay:on] [log:off]  activated robolectric"), heard);
	}

	@Test
	public void initTakesDefaultsForMissingKeysAndReportsFailures() {
		InitTask task = new InitTask(app, initListener);
		// An init answer that has only packetNo falls back to the UrlConfig URLs and an outputLog
		// of -1.
		String defaults = UrlConfig.ACTIVATE_URL + " " + UrlConfig.PAY_INFO_URL + " -1";
		task.parseResponse("{\"packetNo\":\"p9\"}", initListener);
		// A body that is not JSON reaches onFailure with the parse-error message.
		task.parseResponse("<html>", initListener);
		stopServer();
		// With the server down, run reports the network failure; this message ends with a space,
		// unlike ActivateTask's.
		task.run();
		assertEquals(Arrays.asList("p9 " + defaults, "解析异常", "请求失败，网络不可用 "), heard);
	}

	@Test
	public void activationAnswersByRetCode() {
		ActivateTask task = new ActivateTask(app, activateListener);
		// Switches print as [nameId:descriptionId]. mzSwitchs is missing here, so the platform
		// switches print as [].
		task.deliverResult(task.parseResponse("{\"retCode\":1,\"switchInfos\":{\"cpSwitchs\":[{\"nameId\":\"a\","
				+ "\"descriptionId\":\"b\"}]},\"confirmInfo\":{\"customNum\":\"400\",\"description\":\"d\"}}",
				activateListener));
		// Any retCode other than 1, here 3, reports retMsg as the failure.
		task.deliverResult(task.parseResponse("{\"retCode\":3,\"retMsg\":\"blocked\"}", activateListener));
		task.deliverResult(task.parseResponse("<html>", activateListener));
		stopServer();
		// runActivate sends the request itself, so with the server stopped it yields the network
		// failure.
		task.deliverResult(task.runActivate());
		assertEquals(Arrays.asList("1 [a:b] [] 400 d", "blocked", "解析异常", "请求失败，网络不可用"), heard);
	}
}
