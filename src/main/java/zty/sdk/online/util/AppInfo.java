/*
 * Reads the app number and packet number from the game's manifest meta-data, and returns an empty
 * string when a key is absent or the package lookup fails.
 */
package zty.sdk.online.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取游戏在AndroidManifest.xml中配置的meta-data
 */
public class AppInfo {

	public static String getAppNo(Context context) {
		return getMetaData(context, "MZ_APPNO");
	}

	public static String getPacketNo(Context context) {
		return getMetaData(context, "MZ_PACKETNO");
	}

	/**
	 * 未配置时返回空字符串
	 */
	private static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// A numeric meta-data value comes back as a number, so String.valueOf turns it into
			// text; for example, 1001 becomes "1001".
			if (metaData != null && metaData.get(key) != null) {
				return String.valueOf(metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
