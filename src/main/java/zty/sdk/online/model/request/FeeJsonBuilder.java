/*
 * Builds one billing request body from the report info, the game's fee parameters and reqTime; a
 * null reportInfo yields only those two keys.
 */
package zty.sdk.online.model.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计费请求：上报信息，加上游戏传入的计费参数(payInfo)和服务器上次返回的reqTime
 */
public class FeeJsonBuilder {

	private ReportInfo reportInfo;

	private JSONObject feeParams;

	public FeeJsonBuilder(ReportInfo reportInfo, JSONObject feeParams) {
		this.reportInfo = reportInfo;
		this.feeParams = feeParams;
	}

	public JSONObject build(int reqTime) {
		// toJson makes a new outer object on each call, so the puts below never add keys to
		// reportInfo itself.
		JSONObject json = reportInfo == null ? new JSONObject() : reportInfo.toJson();
		try {
			// org.json drops the key when the value is null, so a null feeParams leaves payInfo
			// out.
			json.put("payInfo", feeParams);
			json.put("reqTime", reqTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
