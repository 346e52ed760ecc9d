/*
 * Returns the Wi-Fi MAC address, or an empty string when the Wi-Fi service, its connection info,
 * or the address itself is unavailable.
 */
package zty.sdk.online.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class DeviceUtil {

	/**
	 * 获取MAC地址，取不到时返回空字符串
	 */
	public static String getMacAddress(Context context) {
		// Asks the application context for the service rather than the context passed in.
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		if (info == null || info.getMacAddress() == null) {
			return "";
		}
		return info.getMacAddress();
	}
}
