/*
 * Checks PhoneInfo against Robolectric's telephony, connectivity, package and settings shadows.
 * Setup grants READ_PHONE_STATE and sets ANDROID_ID to "android-7", which getImei falls back to.
 * The report test parses the network operator into mcc and mnc. It pairs the subscriber ID and SIM
 * serial as simKey and simKeyExtra, and finds the account stored under that simKey.
 */
package zty.sdk.online.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class PhoneInfoTest {

	private Application app;

	private ShadowTelephonyManager telephony;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
	}

	private void setNetwork(int type, NetworkInfo.State state) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Replaces the active network with one of the given type and state.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, type, 0, true, state));
	}

	@Test
	public void deviceQueries() {
		telephony.setDeviceId("imei-1");
		telephony.setSubscriberId("imsi-1");
		assertEquals("imei-1", PhoneInfo.getImei(app));
		assertEquals("imsi-1", PhoneInfo.getImsi(app));
		telephony.setDeviceId("");
		// An empty device ID makes getImei fall back to ANDROID_ID.
		assertEquals("android-7", PhoneInfo.getImei(app));

		setNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
		// A connected Wi-Fi network gives type 1; the disconnected mobile one below gives 0.
		assertEquals(1, PhoneInfo.getNetworkType(app));
		assertTrue(PhoneInfo.isNetworkConnected(app));
		setNetwork(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
		assertEquals(0, PhoneInfo.getNetworkType(app));
		assertFalse(PhoneInfo.isNetworkConnected(app));

		// versionCode is set on the package info held by the shadow package manager, which
		// getVersionCode then reads.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 42;
		assertEquals(42, PhoneInfo.getVersionCode(app));
	}

	@Test
	public void reportInfoSplitsOperatorAndSimKeyAndFindsAccount() throws Exception {
		// Without a context no report is built.
		assertNull(PhoneInfo.collectReportInfo(null));
		// "46001" splits into mcc 460 and mnc "01", which reads as 1.
		telephony.setNetworkOperator("46001");
		telephony.setSubscriberId("460011234");
		telephony.setSimSerialNumber("8986");
		// The row's sim_key equals the subscriber ID set above, so the report finds account acc-9
		// through simKey.
		AccountDbHelper.getInstance(app).getWritableDatabase().execSQL(
				"INSERT INTO account (sim_key, account_id, user_name) VALUES (?, ?, ?)",
				new Object[] { "460011234", "acc-9", "ann" });

		JSONObject report = PhoneInfo.collectReportInfo(app).toJson();
		JSONObject cell = report.getJSONObject("cellInfo");
		JSONObject sim = report.getJSONObject("simInfo");
		assertEquals(460, cell.getInt("mcc"));
		assertEquals(1, cell.getInt("mnc"));
		assertEquals("460011234", sim.getString("simKey"));
		assertEquals("8986", sim.getString("simKeyExtra"));
		assertEquals("acc-9", sim.getString("accountId"));
		// an unreadable SIM serial leaves the operator's mcc and mnc
		telephony.setReadPhoneStatePermission(false);
		cell = PhoneInfo.collectReportInfo(app).toJson().getJSONObject("cellInfo");
		assertEquals(460, cell.getInt("mcc"));
		assertEquals(1, cell.getInt("mnc"));
	}
}
