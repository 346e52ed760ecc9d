/*
 * Fetches the SDK's startup configuration on its own thread. run posts the app number, packet
 * number and SDK version to UrlConfig.INIT_URL, and parseResponse turns the reply into an
 * InitResult. Every path through run ends in an InitListener callback, and that callback runs on
 * this worker thread rather than the UI thread.
 */
package zty.sdk.online.task;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.online.config.UrlConfig;
import zty.sdk.online.listener.InitListener;
import zty.sdk.online.model.response.InitResult;
import zty.sdk.online.net.HttpUtil;
import zty.sdk.online.util.AppInfo;
import zty.sdk.online.util.LogUtil;

public class InitTask extends Thread {

	private Context context;
	private InitListener listener;

	public InitTask(Context context, InitListener listener) {
		this.context = context;
		this.listener = listener;
	}

	private JSONObject buildRequestJson() {

		JSONObject initJson = new JSONObject();
		try {
			initJson.put("appNo", AppInfo.getAppNo(context));
			initJson.put("packetNo", AppInfo.getPacketNo(context));
			initJson.put("sdkVer", "6.34.01.01");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return initJson;
	}

	public void parseResponse(String s, InitListener listener) {
		JSONObject retJson;
		try {
			retJson = new JSONObject(s);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.print("", "parseResponseJson() 解析异常");
			listener.onFailure("解析异常");
			return;
		}
		InitResult result = new InitResult();
		// Each missing key falls back to the local packet number or to the matching UrlConfig
		// constant, so a partial reply still yields the built-in URLs; outputLog defaults to -1.
		result.setPacketNo(retJson.optString("packetNo",AppInfo.getPacketNo(context)));
		result.setActivateUrl(retJson.optString("activateUrl", UrlConfig.ACTIVATE_URL));
		result.setPayInfoUrl(retJson.optString("payInfoUrl", UrlConfig.PAY_INFO_URL));
		result.setOnlineReportUrl(retJson.optString("onlineReportUrl", UrlConfig.ONLINE_REPORT_URL));
		result.setExtraDataReportUrl(retJson.optString("extraDataReportUrl", UrlConfig.EXTRA_DATA_REPORT_URL));
		result.setResultReportUrl(retJson.optString("resultReportUrl", UrlConfig.RESULT_REPORT_URL));
		result.setOutputLog(retJson.optInt("outputLog", -1));
		listener.onSuccess(result);
	}
	
	public void run() {
		String url = UrlConfig.INIT_URL;
		JSONObject initJson = buildRequestJson();
		LogUtil.print("", "InitTask() url: " + url + " initJson.toString(): "
				+ initJson.toString());
		String requestResponse = HttpUtil.post(url, initJson.toString());
		LogUtil.print("", "InitTask() requestResponse："+requestResponse);
		if (requestResponse == null || requestResponse.equals("")
				|| requestResponse.equals("{}")) {// 返回信息异常
			listener.onFailure("请求失败，网络不可用 ");
		}else {
			parseResponse(requestResponse, listener);
		}
	}
}
