/*
 * Runs an activation request off the UI thread and reports the outcome to an ActivateListener.
 * doInBackground calls runActivate, which posts the device report JSON from
 * PhoneInfo.collectReportInfo to the activate URL and parses the reply into an ActivateResponse.
 * onPostExecute then hands that response to deliverResult on the UI thread. A null result means
 * failure, and the reason travels in the errorMessage field: the background step writes it before
 * returning null, and the UI step reads it afterwards.
 */
package zty.sdk.online.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.online.config.SdkManager;
import zty.sdk.online.config.UrlConfig;
import zty.sdk.online.listener.ActivateListener;
import zty.sdk.online.model.request.ReportInfo;
import zty.sdk.online.model.response.ActivateResponse;
import zty.sdk.online.net.HttpUtil;
import zty.sdk.online.util.LogUtil;
import zty.sdk.online.util.PhoneInfo;

public class ActivateTask extends AsyncTask {
	private Context context;
	private ActivateListener listener;
	/**
	 * Set by sendActivateRequest or parseResponse whenever they return null; deliverResult passes
	 * it to onFailure.
	 */
	private String errorMessage;

	public ActivateTask(Context context, ActivateListener listener) {
		this.context = context;
		this.listener = listener;
	}

	private JSONObject buildInitJson() {

		ReportInfo reportInfo = PhoneInfo.collectReportInfo(context);

		return reportInfo.toJson();
	}

	private ActivateResponse sendActivateRequest() {
		String url = SdkManager.getInstance().getInitResult().getActivateUrl();
		// An empty activate URL in the init result, for example before init has filled it in,
		// falls back to the built-in constant.
		if (TextUtils.isEmpty(url)) {
			url = UrlConfig.ACTIVATE_URL;
		}
		JSONObject initJson = buildInitJson();
		LogUtil.print("", "ActivateTask() url: " + url + " initJson.toString(): " + initJson.toString());
		String requestResponse = HttpUtil.post(url, initJson.toString());
		LogUtil.print("", "ActivateTask() requestResponse："+requestResponse);
		// Null, empty and "{}" replies are all treated as a network failure, and no parsing is
		// attempted.
		if (requestResponse == null || requestResponse.equals("")
				|| requestResponse.equals("{}")) {
			errorMessage="请求失败，网络不可用";
			return null;
		} else {
			return parseResponse(requestResponse, listener);
		}
	}

	public ActivateResponse parseResponse(String s, ActivateListener listener) {
		JSONObject retJson;
		try {
			retJson = new JSONObject(s);
		} catch (JSONException e) {
			LogUtil.print("", "parseResponseJson() 解析异常");
			errorMessage="解析异常";
			e.printStackTrace();
			return null;
		}
		ActivateResponse response = new ActivateResponse();
		response.setRetCode(retJson.optInt("retCode"));
		response.setRetMsg(retJson.optString("retMsg"));
		// 拿到的是成功的，才去解析
		if (response.getRetCode() == 1) {
			JSONObject switchInfosObj = retJson.optJSONObject("switchInfos");
			if (switchInfosObj != null) {
				JSONArray cpSwitchsArr = switchInfosObj
						.optJSONArray("cpSwitchs");
				if (cpSwitchsArr != null) {
					// Each cpSwitchs entry adds its nameId and descriptionId to the CP switch
					// collection, and mzSwitchs entries below go to the platform switches the same
					// way; a missing key becomes an empty string through optString.
					for (int i = 0; i < cpSwitchsArr.length(); i++) {
						JSONObject tempObj = cpSwitchsArr.optJSONObject(i);
						response.addSwitch(response.getCpSwitches(), tempObj.optString("nameId"),
								tempObj.optString("descriptionId"));
					}
				}
				JSONArray mzSwitchsArr = switchInfosObj
						.optJSONArray("mzSwitchs");
				if (mzSwitchsArr != null) {
					for (int i = 0; i < mzSwitchsArr.length(); i++) {
						JSONObject tempObj = mzSwitchsArr.optJSONObject(i);
						response.addSwitch(response.getPlatformSwitches(), tempObj.optString("nameId"),
								tempObj.optString("descriptionId"));
					}
				}
			}
			JSONObject confirmInfosObj = retJson.optJSONObject("confirmInfo");
			if (confirmInfosObj != null) {
				response.setCustomNum(confirmInfosObj.optString("customNum"));
				response.setDescription(confirmInfosObj.optString("description"));
			}

		}else{
			// Any retCode other than 1 fails, including the 0 that optInt returns when the key is
			// missing, and the server's retMsg becomes the failure reason.
			errorMessage=response.getRetMsg();
			response=null;
		}

		return response;
	}

	/**
	 * 运行激活请求
	 */
	protected ActivateResponse runActivate(Object... params) {
		return sendActivateRequest();
	}

	/**
	 * 在UI线程中调用，回调给上游
	 */
	protected void deliverResult(ActivateResponse result) {
		if (result != null) {
			if (listener != null){
				listener.onSuccess(result);
			}
		} else {//请求失败（失败原因）
			if (listener != null){
				listener.onFailure(errorMessage);
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] object) {
		return runActivate(object);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The cast holds because doInBackground only returns runActivate's ActivateResponse or
		// null.
		deliverResult((ActivateResponse) result);
	}
}
