/*
 * Tests the MiSDK channel adapter against a MiCommplatform whose static setters choose the login,
 * pay and exit result codes. Each test starts from a freshly reset MiSDK bound to a new
 * Robolectric activity. It then checks what reaches U8SDK, the platform and the toast queue for
 * each code.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;

import com.u8.sdk.extend.U8ExitListener;
import com.u8.sdk.extend.U8LoginListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiSDKTest {

	private Activity activity;

	private MiSDK sdk;

	/**
	 * Records each login callback in order, as "userId channel" or as "fail".
	 */
	private final List<String> events = new ArrayList<String>();

	private final U8LoginListener loginListener = new U8LoginListener() {

		@Override
		public void onLoginSucc(String userId, String channel) {
			events.add(userId + " " + channel);
		}

		@Override
		public void onLoginFail() {
			events.add("fail");
		}
	};

	@Before
	public void setUp() throws Exception {
		// MiSDK is a singleton that outlives a test: start each one as a fresh game does
		Field instance = MiSDK.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The field is static, so it is set on null; getInstance below then builds a new instance
		// that takes the new activity.
		instance.set(null, null);
		// By default login succeeds with 0, pay fails with -18003 and exit confirms with 10001;
		// each test changes only the code it is checking.
		MiCommplatform.setLoginCode(0);
		MiCommplatform.setPayCode(-18003);
		MiCommplatform.setExitCode(10001);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		U8SDK.getInstance().setContext(activity);
		sdk = MiSDK.getInstance();
		sdk.initSDK(new SDKParams());
	}

	/**
	 * Price 600, name gems and order order-1 are fixed; only productId varies between tests.
	 */
	private PayParams payParams(String productId) {
		PayParams params = new PayParams();
		params.setProductId(productId);
		params.setProductName("gems");
		params.setOrderID("order-1");
		params.setPrice(600);
		return params;
	}

	@Test
	public void appStartAttachesBaseContextAndInitsPlatform() {
		MzSDKApplication app = new MzSDKApplication();
		Context base = RuntimeEnvironment.getApplication();
		app.onProxyAttachBaseContext(app, base);
		app.onProxyCreate();
		assertSame(base, app.getBaseContext());
		// The app id shows that onProxyCreate ran the platform's init with the plugin's configured
		// value.
		assertEquals("YOUR_MI_APP_ID", MiCommplatform.getInstance().getAppInfo().getAppId());
	}

	@Test
	public void initTakesHostActivityAndDestroyReachesPlatform() {
		assertSame(activity, MiCommplatform.getInstance().getMainActivity());
		assertFalse(MiCommplatform.getInstance().isDestroyed());
		U8SDK.getInstance().onDestroy();
		assertTrue(MiCommplatform.getInstance().isDestroyed());
	}

	@Test
	public void loginSuccessReportsPrefixedUid() {
		sdk.login(loginListener);
		// The user id gains the mi_ prefix, and the channel is reported as mi.
		assertEquals(Arrays.asList("mi_20240001 mi"), events);
		assertEquals("mi_20240001", U8SDK.getInstance().getLoginUserId());
		assertEquals("player", U8SDK.getInstance().getLoginUserName());
		assertTrue(sdk.isLoginSuccess());
	}

	@Test
	public void loginFailureCodesToastAndFail() {
		// Codes -102 and 7 both give the failure toast and -12 gives the cancel toast; each of
		// them also leaves isLoginSuccess false.
		int[] codes = { -102, -12, 7 };
		String[] toasts = { "登录失败 ！", "登录取消 ！", "登录失败 ！" };
		for (int i = 0; i < codes.length; i++) {
			events.clear();
			MiCommplatform.setLoginCode(codes[i]);
			sdk.login(loginListener);
			assertEquals(Arrays.asList("fail"), events);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertFalse(sdk.isLoginSuccess());
		}
		// -18006: the platform is still busy, nothing happens
		events.clear();
		// Comparing the toast count before and after proves -18006 shows nothing new;
		// getTextOfLatestToast alone would still return the earlier toast.
		int shown = ShadowToast.shownToastCount();
		MiCommplatform.setLoginCode(-18006);
		sdk.login(loginListener);
		assertTrue(events.isEmpty());
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	@Test
	public void payBeforeLoginToastsAndLogsInAgainWithoutPaying() {
		// A failed login first, then code 0, so the new login that pay triggers succeeds.
		MiCommplatform.setLoginCode(-102);
		sdk.login(loginListener);
		MiCommplatform.setLoginCode(0);
		events.clear();
		MiBuyInfo before = MiCommplatform.getInstance().getBuyInfo();
		sdk.pay(payParams("3"));
		assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("mi_20240001 mi"), events);
		// Getting the same buy-info object back shows the platform was never asked to pay.
		assertSame(before, MiCommplatform.getInstance().getBuyInfo());
	}

	@Test
	public void payCodesReportResultForProductIdMinusOne() {
		sdk.login(loginListener);
		// 0 maps to sucess, -18004 to quit and -18003 to fail; the retCode strings are checked
		// exactly as the adapter spells them.
		int[] codes = { 0, -18004, -18003 };
		String[] retCodes = { "sucess", "quit", "fail" };
		for (int i = 0; i < codes.length; i++) {
			MiCommplatform.setPayCode(codes[i]);
			sdk.pay(payParams("3"));
			MiBuyInfo info = MiCommplatform.getInstance().getBuyInfo();
			assertEquals("order-1", info.getCpOrderId());
			assertEquals("gems", info.getCpUserInfo());
			// A price of 600 arrives as amount 6, so the adapter divides by 100.
			assertEquals(6, info.getAmount());
			PayResult result = U8SDK.getInstance().getPayResult();
			assertEquals(retCodes[i], result.getRetCode());
			// productId 3 is reported as 2, one less, for every pay code.
			assertEquals("2", result.getProductID());
			assertEquals("order-1", result.getOrderID());
		}
	}

	@Test
	public void payWithNonNumericProductIdThrows() {
		sdk.login(loginListener);
		try {
			// productId is parsed as a number, so non-numeric text makes pay throw instead of
			// reporting a failure.
			sdk.pay(payParams("gems"));
			fail("expected NumberFormatException");
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void submitGameDataGivesPlatformRoleData() {
		UserExtraData data = new UserExtraData();
		data.setRoleID("r7");
		data.setRoleName("hero");
		data.setRoleLevel("12");
		data.setServerID(3);
		data.setServerName("s3");
		sdk.submitGameData(data);
		// zoneId and zoneName come out empty because the test sets no zone.
		assertEquals("roleId=r7 roleName=hero level=12 serverId=3 serverName=s3 zoneId= zoneName=",
				MiCommplatform.getInstance().getRoleData().toString());
		assertEquals("r7", U8SDK.getInstance().getSubmitRoleId());
		assertEquals("hero", U8SDK.getInstance().getSubmitRoleName());
	}

	@Test
	public void exitConfirmsOnlyOnCode10001() {
		final List<String> exits = new ArrayList<String>();
		U8ExitListener listener = new U8ExitListener() {

			@Override
			public void onExitConfirm() {
				exits.add("exit");
			}
		};
		// 10002 must not confirm; only 10001 calls onExitConfirm.
		MiCommplatform.setExitCode(10002);
		sdk.exit(listener);
		assertTrue(exits.isEmpty());
		MiCommplatform.setExitCode(10001);
		sdk.exit(listener);
		assertEquals(Arrays.asList("exit"), exits);
	}
}
