/*
 * Static helpers that read device, network, SIM and package details, mainly for collectReportInfo,
 * which assembles the ReportInfo sent by the activation and billing tasks. That method gathers
 * identifiers and cell data in a first guarded pass, where each sub-step falls back to empty
 * strings or zeros on failure. A second pass copies those values, together with build, app,
 * init-result and role data, into the ReportInfo. It also looks up a stored account id by SIM key
 * and remembers that key in the static cachedKey. Either pass returns null if an exception escapes
 * its inner guards.
 */
package zty.sdk.online.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import zty.sdk.online.config.SdkManager;
import zty.sdk.online.model.request.ReportInfo;

/**
 * 获取基本的机器信息
 */
public class PhoneInfo {
	public static String operatorCmcc = "cmcc";
	public static String operatorUnicom = "unicom";
	public static String operatorCt = "ct";	
	/**
	 * Holds the last non-empty SIM key passed to queryByKey; because it is static, every caller
	 * shares it.
	 */
	private static String cachedKey ="";
	
	public static String getImei(Context context){
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		// When the telephony device id is empty, the ANDROID_ID secure setting is used instead.
		if (StringUtil.isEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
		}
		return imei;
	}
	
	/**
	 * 按key查询数据库中的accountid
	 * @param context
	 * @param key
	 * @return
	 */
	private static String queryByKey(Context context,String key) {
		String accountId = "";
		// An empty key skips the database and yields an empty account id.
		if (!TextUtils.isEmpty(key)) {
			setCachedKey(key);	
			AccountDbHelper dbHelper = AccountDbHelper.getInstance(context);
			String[] userInfo = new String[] { "" };
			accountId = dbHelper.queryAccountId(key,userInfo);
		}
		return accountId;
	}
	private static void setCachedKey(String key) {
		cachedKey = key;
	}

	
	/**
	 * 获取版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		// Stays 0 when the package lookup fails.
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}
	

	/**
	 * 获取网络连接类型 
	 * @param context
	 * @return 1:wifi，0:其他
	 */
	public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context    
                .getSystemService(Context.CONNECTIVITY_SERVICE);                    
        if (null != connectivityManager) {
        	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        	// Only an active Wi-Fi network yields 1; mobile data, no active network or a missing
        	// ConnectivityManager all give 0.
        	if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        		return 1;
        	}
        }
		return 0;
	}

	/**
	 * 获取IMSI
	 * @param context
	 * @return
	 */
	public static String getImsi(Context context) {
		String imsi = "";
		try {
			// Any exception here leaves the empty string in place.
			imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (Exception e) {
		}
		return imsi;
	}

	/**
	 * 网络是否已连接
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		try {
			NetworkInfo networkInfo = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 收集上报所需的设备、应用、SIM卡、基站等信息
	 * @param context
	 * @return 出错时返回null
	 */
	public static ReportInfo collectReportInfo(Context context) {
		if (context == null) {
			return null;
		}
		ReportInfo info;
		String simKey = "";
		String simOperator = "";
		// Defaults kept when a step fails or no telephony service exists: zeros for cell values
		// and empty strings for SIM data.
		int lac = 0;
		int cid = 0;
		int mcc = 0;
		int mnc = 0;
		String simSerial = "";
		String mac;
		String imei;
		try {
			info = new ReportInfo();
			try {
				mac = DeviceUtil.getMacAddress(context);
			} catch (Exception e) {
				e.printStackTrace();
				mac = "";
			}
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				LogUtil.print("sdkdebug", "telephonyManager != null");
				try {
					String deviceId = telephonyManager.getDeviceId();
					imei = StringUtil.isEmpty(deviceId)
							? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
							: deviceId;
				} catch (Exception e) {
					imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
					e.printStackTrace();
				}
				// 运营商与MCC/MNC
				try {
					simKey = SimUtil.getSimKey(context);
					simOperator = telephonyManager.getSimOperator();
					String networkOperator = telephonyManager.getNetworkOperator();
					// With no network operator string, MCC and MNC cannot be derived, so the SIM
					// serial and both codes keep empty or zero values.
					if (networkOperator == null || networkOperator.equals("")) {
						simSerial = "";
						mnc = 0;
						mcc = 0;
					} else {
						try {
							simSerial = telephonyManager.getSimSerialNumber();
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// The operator string is the 3-digit MCC followed by the MNC, so
							// "12345" gives mcc 123 and mnc 45. If parsing fails after mcc is set,
							// mcc keeps its value and only mnc is reset to 0.
							mcc = Integer.parseInt(networkOperator.substring(0, 3));
							mnc = Integer.parseInt(networkOperator.substring(3));
						} catch (Exception e) {
							e.printStackTrace();
							mnc = 0;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 基站信息
				try {
					CellLocation cellLocation = telephonyManager.getCellLocation();
					if (cellLocation != null) {
						// GSM cells supply LAC and CID directly; CDMA cells map network id to lac
						// and base station id to cid; any other type leaves both at 0.
						if (cellLocation instanceof GsmCellLocation) {
							GsmCellLocation location = (GsmCellLocation) cellLocation;
							lac = location.getLac();
							cid = location.getCid();
						} else if (cellLocation instanceof CdmaCellLocation) {
							CdmaCellLocation location = (CdmaCellLocation) cellLocation;
							lac = location.getNetworkId();
							cid = location.getBaseStationId();
						} else {
							cid = 0;
							lac = 0;
						}
					} else {
						LogUtil.print("", "cellLoc is null");
						cid = 0;
						lac = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Without a TelephonyManager only imei still needs a value; the other telephony
				// fields keep their defaults.
				imei = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		try {
			int sdkInt = -1;
			int networkType;
			try {
				// If getNetworkType throws, networkType becomes -1, which is distinct from the 0
				// that means non-Wi-Fi.
				sdkInt = Build.VERSION.SDK_INT;
				networkType = getNetworkType(context);
			} catch (Exception e) {
				e.printStackTrace();
				networkType = -1;
			}
			String model = Build.MODEL.trim();
			String brand = Build.BRAND.trim();
			// Model and brand are trimmed and lose all inner spaces, so " Model X 1 " becomes
			// "ModelX1".
			model = model.replaceAll(" ", "");
			brand = brand.replaceAll(" ", "");
			info.getDeviceInfo().setBrand(brand);
			info.getDeviceInfo().setNetworkType(networkType);
			info.getDeviceInfo().setModel(model);
			info.getDeviceInfo().setOsVersion(Integer.toString(sdkInt));
			info.getDeviceInfo().setImei(imei);
			info.getDeviceInfo().setMac(mac);
			// Reads the packet number from the init result rather than from AppInfo, so that
			// result must already be set on SdkManager.
			String packetNo = SdkManager.getInstance().getInitResult().getPacketNo();
			info.getAppInfo().setSdkVersion("6.34.01.01");
			info.getAppInfo().setAppNo(AppInfo.getAppNo(context));
			info.getAppInfo().setPacketNo(packetNo);
			info.getAppInfo().setVersionCode("" + getVersionCode(context));
			info.getAppInfo().setAppName(getAppName(context));
			if (simKey != null) {
				// The SIM key is split on underscores: "abc_def" gives key "abc" and extra "def".
				// A key with no underscore gets an empty extra, and anything after a second
				// underscore is dropped.
				String[] parts = simKey.split("_");
				info.getSimInfo().setSimKey(parts[0]);
				if (parts.length > 1) {
					info.getSimInfo().setSimKeyExtra(parts[1]);
				} else {
					info.getSimInfo().setSimKeyExtra("");
				}
			}
			info.getSimInfo().setSimOperator(simOperator);
			// Must follow setSimKey, since the lookup uses the key just stored; the call also
			// updates cachedKey.
			String accountId = queryByKey(context, info.getSimInfo().getSimKey());
			info.getSimInfo().setAccountId(accountId);
			info.getSimInfo().setSimSerialNumber(simSerial);
			info.getCellInfo().setLac(lac);
			info.getCellInfo().setCid(cid);
			info.getCellInfo().setMcc(mcc);
			info.getCellInfo().setMnc(mnc);
			// Role fields are copied from the role info currently held by SdkManager.
			info.getRoleInfo().setRoleId(SdkManager.getRoleInfo().roleId);
			info.getRoleInfo().setRoleName(SdkManager.getRoleInfo().roleName);
			info.getRoleInfo().setServerId(SdkManager.getRoleInfo().serverId);
			info.getRoleInfo().setServerName(SdkManager.getRoleInfo().serverName);
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取应用名称
	 * @param context
	 * @return
	 */
	private static String getAppName(Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The label is resolved through PackageManager, which gives the app's display name rather
		// than its package name.
		return packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
	}

}
