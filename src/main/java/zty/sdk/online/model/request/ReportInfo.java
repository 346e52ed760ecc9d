/*
 * Collects the report data in five parts: device, app, SIM, cell and role. Each part wraps its own
 * JSONObject, and its setters write straight into it. toJson puts those same nested objects into a
 * fresh outer object, so a setter called after toJson also changes the earlier result's nested
 * part. A null passed to a setter removes the key, as org.json does, so that field is left out of
 * the report.
 */
package zty.sdk.online.model.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报信息：设备、应用、SIM卡、基站和角色五部分，各自为toJson()中的一个对象
 */
public class ReportInfo {

	/**
	 * Each part is created once and lives as long as this object; callers fill the parts through
	 * the getters.
	 */
	private DeviceInfo deviceInfo = new DeviceInfo();

	private AppInfo appInfo = new AppInfo();

	private SimInfo simInfo = new SimInfo();

	private CellInfo cellInfo = new CellInfo();

	private RoleInfo roleInfo = new RoleInfo();

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public SimInfo getSimInfo() {
		return simInfo;
	}

	public CellInfo getCellInfo() {
		return cellInfo;
	}

	public RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// Puts the part's JSONObject itself, not a copy.
			json.put("deviceInfo", deviceInfo.json);
			json.put("appInfo", appInfo.json);
			json.put("simInfo", simInfo.json);
			json.put("cellInfo", cellInfo.json);
			json.put("roleInfo", roleInfo.json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/** 一部分上报信息，值为null的字段不上报 */
	static class Part {
		final JSONObject json = new JSONObject();

		/**
		 * org.json throws only for a null key or a non-finite number; the keys here are literals
		 * and the values are strings or ints, so the catch does not trigger from these setters.
		 */
		void put(String key, Object value) {
			try {
				json.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static class DeviceInfo extends Part {
		public void setBrand(String brand) {
			put("brand", brand);
		}

		/**
		 * Stored as a JSON number, not a string.
		 */
		public void setNetworkType(int networkType) {
			put("networkType", networkType);
		}

		public void setModel(String model) {
			put("model", model);
		}

		public void setOsVersion(String osVersion) {
			put("osVersion", osVersion);
		}

		public void setImei(String imei) {
			put("imei", imei);
		}

		public void setMac(String mac) {
			put("mac", mac);
		}
	}

	public static class AppInfo extends Part {
		public void setSdkVersion(String sdkVersion) {
			put("sdkVersion", sdkVersion);
		}

		public void setAppNo(String appNo) {
			put("appNo", appNo);
		}

		public void setPacketNo(String packetNo) {
			put("packetNo", packetNo);
		}

		public void setVersionCode(String versionCode) {
			put("versionCode", versionCode);
		}

		public void setAppName(String appName) {
			put("appName", appName);
		}
	}

	public static class SimInfo extends Part {
		public void setSimKey(String simKey) {
			put("simKey", simKey);
		}

		/**
		 * optString gives an empty string when simKey was never set or was removed by a null.
		 */
		public String getSimKey() {
			return json.optString("simKey");
		}

		public void setSimKeyExtra(String simKeyExtra) {
			put("simKeyExtra", simKeyExtra);
		}

		public void setSimOperator(String simOperator) {
			put("simOperator", simOperator);
		}

		public void setAccountId(String accountId) {
			put("accountId", accountId);
		}

		public void setSimSerialNumber(String simSerialNumber) {
			put("simSerialNumber", simSerialNumber);
		}
	}

	public static class CellInfo extends Part {
		/**
		 * An int has no null form, so leaving a cell value out means not calling its setter at
		 * all.
		 */
		public void setLac(int lac) {
			put("lac", lac);
		}

		public void setCid(int cid) {
			put("cid", cid);
		}

		public void setMcc(int mcc) {
			put("mcc", mcc);
		}

		public void setMnc(int mnc) {
			put("mnc", mnc);
		}
	}

	/**
	 * A different type from SdkManager.RoleInfo; it keeps its values in JSON rather than in public
	 * fields.
	 */
	public static class RoleInfo extends Part {
		public void setRoleId(String roleId) {
			put("roleId", roleId);
		}

		public void setRoleName(String roleName) {
			put("roleName", roleName);
		}

		public void setServerId(String serverId) {
			put("serverId", serverId);
		}

		public void setServerName(String serverName) {
			put("serverName", serverName);
		}
	}
}
