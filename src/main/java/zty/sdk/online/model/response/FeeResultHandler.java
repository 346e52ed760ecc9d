/*
 * Turns one billing reply into the current fee order and a handler message. The reply's state
 * becomes the message's what, and its cmd string becomes obj. Any state outside the four accepted
 * values is logged and produces neither a new order nor a message.
 */
package zty.sdk.online.model.response;

import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONObject;

import zty.sdk.online.model.OrderDetail;
import zty.sdk.online.model.fee.FeeInfo;
import zty.sdk.online.pay.PayManager;
import zty.sdk.online.util.LogUtil;

/**
 * 处理计费接口返回：状态200、201、202、-1时，把服务器分配的计费(fees)做成当前计费订单，并把指令(cmd)发给handler
 */
public class FeeResultHandler {

	public void handle(JSONObject json, Handler handler, JSONObject feeParams) {
		int state = json.optInt("state");
		switch (state) {
		case 200:
		case 201:
		case 202:
		case -1:
			break;
		default:
			LogUtil.print("", "FeeResultHandler 未处理的计费状态：" + state);
			return;
		}
		OrderDetail orderDetail = new OrderDetail(feeParams);
		JSONArray fees = json.optJSONArray("fees");
		// A missing fees array leaves the order with no fees, yet it still replaces the current
		// one; for example, [{orderId:F1, channel:c}] gives one FeeInfo keyed F1.
		for (int i = 0; fees != null && i < fees.length(); i++) {
			JSONObject fee = fees.optJSONObject(i);
			String orderId = fee.optString("orderId");
			orderDetail.getFeeInfos().put(orderId, new FeeInfo(orderId, fee.optString("channel")));
		}
		// Set before the message is sent, so whoever handles the message already sees this order
		// as current.
		PayManager.setFeeOrder(orderDetail);
		handler.sendMessage(handler.obtainMessage(state, json.optString("cmd")));
	}
}
