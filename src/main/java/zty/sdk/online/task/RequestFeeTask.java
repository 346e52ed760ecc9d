/*
 * Performs one billing request on a worker thread and reports back through a Handler. run calls
 * requestFee, which builds the request from device data plus the caller's feeParams and posts it
 * to the pay-info URL. FeeResultHandler then dispatches any parsed reply to the handler. The done
 * flag records whether the server's state code counted as handled. If done is still false
 * afterwards, a what=404 message carrying feeParams tells the handler the charge failed.
 * requestTime keeps the reqTime read from the reply.
 */
package zty.sdk.online.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.online.config.SdkManager;
import zty.sdk.online.config.UrlConfig;
import zty.sdk.online.model.request.FeeJsonBuilder;
import zty.sdk.online.model.request.ReportInfo;
import zty.sdk.online.model.response.FeeResultHandler;
import zty.sdk.online.net.HttpUtil;
import zty.sdk.online.util.LogUtil;
import zty.sdk.online.util.PhoneInfo;

public class RequestFeeTask extends Thread {
	private Context context;

	private Handler handler;

	private JSONObject feeParams;

	/** 是否处理完成 */
	private boolean done = false;

	/** 服务器返回的reqTime */
	private int requestTime = 0;

	public RequestFeeTask(Handler handler, Context context, JSONObject feeParams) {
		this.handler = handler;
		this.context = context;
		this.feeParams = feeParams;
	}

	/**
	 * 请求计费接口，未处理完成时通知计费失败
	 */
	private void requestFee() {
		// done starts false, so this branch runs on the single call made from run.
		if (!done) {
			String url = getRequestUrl();
			LogUtil.print("", "RequestFeeTask 请求计费地址："+url);
			String response = HttpUtil.post(url, buildFeeJson(context, requestTime).toString());
			LogUtil.print("", "RequestFeeTask 请求计费结果："+response);
			if (response == null || response.equals("") || response.equals("{}")) {
				LogUtil.print("", "RequestFeeTask 请求计费失败！！！");
			} else {
				handleFeeResponse(response);
			}
		}

		// Also reached after a parsed reply whose state was not a handled code, so
		// FeeResultHandler may already have sent its own message before this failure message.
		if (!done) {
			LogUtil.print("", "RequestFeeTask 取计费都失败，告知游戏计费失败");
			Message msg = Message.obtain();
			msg.what = 404;//计费失败
			msg.obj = feeParams;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 处理计费结果，状态码200、201、202、-1视为已处理
	 */
	private void handleFeeResponse(String response) {
		JSONObject json = parseJsonObject(response);
		// parseJsonObject returns an empty object on bad JSON, so the length check also rejects
		// unparseable replies.
		if (json != null && json.length() > 0) {// 服务器返回信息正常
			int code = json.optInt("state");
			requestTime = json.optInt("reqTime");
			// Example: state 201 or -1 sets done and suppresses the 404 message, while state 500,
			// or a missing state read as 0, leaves done false; in both cases FeeResultHandler
			// still receives the reply.
			switch (code) {
			case 200:
			case 201:
			case 202:
			case -1:
				done = true;
				break;
			default:
				done = false;
				break;
			}
			FeeResultHandler resultHandler = new FeeResultHandler();			
			resultHandler.handle(json, handler, feeParams);
		} else {
			done = false;
			LogUtil.print("", "RequestFeeTask.getRetJson 解析计费失败");
		}
	}

	/**
	 * 获取计费请求地址
	 * 
	 * @return 参数有误时返回空字符串
	 */
	private String getRequestUrl() {
		int requestAmount = 0;
		int productIndex = -1;

		if (null != feeParams) {
			requestAmount = feeParams.has("requestAmount") ? feeParams
					.optInt("requestAmount") : 0;
			productIndex = feeParams.has("productIndex") ? feeParams
					.optInt("productIndex") : -1;
		}

		// A missing key counts as invalid, and so does an explicit amount of 0 or index of -1.
		if (requestAmount == 0 || productIndex == -1) {
			LogUtil.print("","getRequestUrl() 计费传入参数有误，请修改：  requestAmount == 0 || productIndex == -1");
			return "";
		} else {
			String url = SdkManager.getInstance().getInitResult().getPayInfoUrl();
			if (TextUtils.isEmpty(url)) {
				url = UrlConfig.PAY_INFO_URL;
			}
			return url;
		}

	}

	private JSONObject parseJsonObject(String s) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = new JSONObject(s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public JSONObject buildFeeJson(Context context, int reqTime) {
		// 收集上报数据
		ReportInfo reportInfo = PhoneInfo.collectReportInfo(context);
		// 构造上报json
		FeeJsonBuilder jsonBuilder = new FeeJsonBuilder(reportInfo, feeParams);
		JSONObject jsonObject = jsonBuilder.build(reqTime);
		LogUtil.print("", "getFeeJson() feeJson: " + jsonObject);
		return jsonObject;
	}

	public void run() {
		LogUtil.print("", "RequestFeeTask请求计费计费");
		requestFee();// 请求计费接口
	}	
}
