/*
 * Main-looper handler that turns payment outcomes into broadcasts for this app's own package.
 * Message what 0 carries a PayOrder result, what 2 a PayOrder timeout, and what 1 the request JSON
 * for which no fee was obtained; after 0 and 2 the order's FeeInfo is released through PayManager.
 * Result codes map to success, fail or cancel notices, mostly skipped once the order's FeeInfo
 * reports done. Each notice is a Bundle with type "other", an order verb and an underscore-joined
 * "msg", sent under action "mzpay.service.communicate".
 */
package zty.sdk.online.pay.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONObject;

import zty.sdk.online.model.OrderDetail;
import zty.sdk.online.model.PayOrder;
import zty.sdk.online.model.fee.FeeInfo;
import zty.sdk.online.pay.PayManager;
import zty.sdk.online.util.LogUtil;

public class PayResultHandler extends Handler {

	private Context context;

	public PayResultHandler(Context context) {
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent
		// the message.
		super(Looper.getMainLooper());

		this.context = context;
	}
	
	private void sendResultBroadcast(Bundle b) {
		LogUtil.log("", "PayResultHandler sendBroadCast!!!");
		
		Intent intent = new Intent("mzpay.service.communicate");
		intent.putExtra("extura", b);
		// Restricts delivery to receivers inside this app's package.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	private void notifyCancelFailed(JSONObject payJson) {
		LogUtil.log("", "PayResultHandler 告知游戏取计费失败");

		String cpOrderId = payJson.optString("cpOrderId");
		int requestAmount = payJson.optInt("requestAmount");

		Bundle b = new Bundle();
		b.putString("type", "other");
		b.putString("order", "notifyFail");
		// With requestAmount 600 and cpOrderId "A1" this gives "600_A1_" plus a fixed suffix; no
		// "index" is put here.
		b.putString("msg", requestAmount + "_" + cpOrderId + "_取计费失败");
		b.putString("payJson", payJson.toString());

		sendResultBroadcast(b);
	}

	private void dispatchResult(FeeInfo fee, PayOrder payOrder) {

		// Codes 401, 2000 and 3000 fail whatever the FeeInfo state, 4003 only logs and sends no
		// broadcast, and any other unknown code fails unless the FeeInfo reports done.
		switch (payOrder.code) {
		case 401:
		case 2000:
		case 3000:
			notifyPaymentFail(payOrder);
			break;
		case 4003:
			LogUtil.log("", "YijiePayInstance 尚未初始化或初始化失败");
			break;

		default:
			if (fee != null) {
				if (!fee.isDone()) {
					notifyPaymentFail(payOrder);
				}
			} else {
				notifyPaymentFail(payOrder);
			}
			break;
		}
	}

	private void releaseFeeInfo(PayOrder payOrder) {
		// A null or empty orderId skips the lookup, so nothing is released.
		if (!TextUtils.isEmpty(payOrder.orderId)) {
			FeeInfo feeInfo = PayManager.getFeeInfo(payOrder.orderId);
			
			if(feeInfo != null){
				PayManager.releaseFee(feeInfo);
			}
		}
	}

	private void handleTimeout(PayOrder payOrder) {
		LogUtil.log("", "PayResultHandler 超时处理");

		FeeInfo feeInfo = PayManager.getFeeInfo(payOrder.orderId);

		// Marked before notifying; the notice goes out only while the FeeInfo does not report
		// notified, which avoids a second broadcast for a finished order.
		feeInfo.setTimeout(true);

		// This text becomes the last part of the fail "msg".
		payOrder.message = "支付超时";
		
		if (!feeInfo.isNotified()) {
			notifyPaymentFail(payOrder);
		}
		else {
			LogUtil.log("", "PayResultHandler 计费已经结束并通知过，不再通知");
		}
	}

	private void handleResult(PayOrder payOrder) {

		FeeInfo feeInfo = null;

		// Without an orderId feeInfo stays null, and a null FeeInfo means each branch below
		// notifies unconditionally.
		if (!TextUtils.isEmpty(payOrder.orderId)) {
			feeInfo = PayManager.getFeeInfo(payOrder.orderId);
		}

		switch (payOrder.code) {
		case 1000:
			// 订购成功
			OrderDetail orderDetail = PayManager.getOrderDetail(payOrder.orderId);
															
			LogUtil.log("", "PayResultHandler" + "订单成功，订单号：" + payOrder.orderId);

			if (orderDetail != null
					&& orderDetail.getJson() != null) {
				LogUtil.log("", "PayResultHandler" + "订单成功,查到对应json：" + orderDetail.getJson().toString());
				// Replaces the order's own amount with the stored requested one, so requestAmount
				// 600 yields a success "msg" of "600_" plus cpOrderId.
				payOrder.amount = orderDetail.getJson().optInt("requestAmount");
			}
			if (feeInfo != null) {
				if (!feeInfo.isDone()) {
					notifyPaymentSuccess(payOrder);
				}
			} else {
				notifyPaymentSuccess(payOrder);
			}
			break;
		case 1001:
			// 支付失败
			if (feeInfo != null) {
				if (!feeInfo.isDone()) {
					notifyPaymentFail(payOrder);
				}
			} else {
				notifyPaymentFail(payOrder);
			}
			break;

		case 1002:
			// 计费取消
			if (feeInfo != null) {
				if (!feeInfo.isDone()) {
					notifyCancel(payOrder);
				}
			} else {
				notifyCancel(payOrder);
			}
			break;

		default:

			dispatchResult(feeInfo, payOrder);
			break;
		}
	}

	private void notifyCancel(PayOrder payOrder) {
		LogUtil.log("", "PayResultHandler notifyGamePayCancel,orderId：" + payOrder.orderId);

		String cpOrderId = "";
		int amount = 0;
		int index = payOrder.productIndex;
		// Replaced by the lookup result, which may be null; the later null checks keep payJson out
		// when no stored JSON exists.
		OrderDetail orderDetail = new OrderDetail();
		if (payOrder.orderId != null && !payOrder.orderId.equals("")) {
			orderDetail = PayManager.getOrderDetail(payOrder.orderId);
			if (orderDetail != null
					&& orderDetail.getJson() != null) {
				cpOrderId = orderDetail.getJson().optString("cpOrderId");
				amount = orderDetail.getJson().optInt("requestAmount");
			}
		}
		Bundle b = new Bundle();
		b.putString("type", "other");
		b.putString("order", "notifyCancel");
		b.putInt("index", index);
		b.putString("msg", amount + "_" + cpOrderId);

		if (orderDetail != null && orderDetail.getJson() != null) {
			b.putString("payJson", orderDetail.getJson().toString());
		}
		sendResultBroadcast(b);
	}

	public void notifyPaymentFail(PayOrder payOrder) {
		String cpOrderId = "";
		int amount = 0;
		int index = payOrder.productIndex;
		OrderDetail orderDetail = new OrderDetail();

		if (payOrder.orderId != null && !payOrder.orderId.equals("")) {
			LogUtil.log("", "移除orderId:" + payOrder.orderId + "超时消息：");
			// Android matches the object by identity, so only a timeout posted with this same
			// PayOrder instance is dropped.
			removeMessages(2, payOrder);

			orderDetail = PayManager.getOrderDetail(payOrder.orderId);
			if (orderDetail != null && orderDetail.getJson() != null) {
				cpOrderId = orderDetail.getJson().optString("cpOrderId");
				amount = orderDetail.getJson().optInt("requestAmount");
			}
		}

		LogUtil.log("", "notifyPaymentFail feeInfos 计费流程已走完，订单：" + payOrder.orderId);

		Bundle b = new Bundle();
		LogUtil.log("", "PayResultHandler notifyPaymentFail!!!");

		b.putString("type", "other");
		b.putString("order", "notifyFail");
		b.putInt("index", index);
		// Amount 600, cpOrderId "A1" and message "x" give "600_A1_x"; with no stored JSON it is
		// "0__x".
		b.putString("msg", amount + "_" + cpOrderId + "_" + payOrder.message);

		if (orderDetail != null && orderDetail.getJson() != null) {
			b.putString("payJson", orderDetail.getJson().toString());
		}

		sendResultBroadcast(b);
	}

	public void notifyPaymentSuccess(PayOrder payOrder) {

		int amount = payOrder.amount;
		String orderId = payOrder.orderId;
		int index = payOrder.productIndex;

		LogUtil.log("", "PayResultHandler paymentFinish, orderId：" + orderId + " amount：" + amount + " productIndex：" + index);

		String cpOrderId = "";
		OrderDetail orderDetail = new OrderDetail();

		if (orderId != null && !orderId.equals("")) {
			LogUtil.log("", "移除orderId超时消息：" + orderId);
			// Drops only this PayOrder's pending timeout, as notifyPaymentFail does, so other
			// orders still time out.
			removeMessages(2, payOrder);

			orderDetail = PayManager.getOrderDetail(orderId);

			if (orderDetail != null && orderDetail.getJson() != null) {
				cpOrderId = orderDetail.getJson().optString("cpOrderId");
			}
		}

		Bundle b = new Bundle();
		b.putString("type", "other");
		b.putString("order", "notifySuc");
		b.putInt("index", index);
		b.putString("msg", amount + "_" + cpOrderId);

		if (orderDetail != null && orderDetail.getJson() != null) {
			b.putString("payJson", orderDetail.getJson().toString());
		}

		sendResultBroadcast(b);
	}

	@Override
	public synchronized void handleMessage(Message msg) {

		JSONObject payJson;
		PayOrder payOrder;

		switch (msg.what) {

		case 0:

			payOrder = (PayOrder) msg.obj;
			handleResult(payOrder);

			// Runs after handleResult so the isDone checks still see the order's FeeInfo before
			// PayManager releases it.
			releaseFeeInfo(payOrder);

			break;

		case 2:

			payOrder = (PayOrder) msg.obj;

			handleTimeout(payOrder);
			releaseFeeInfo(payOrder);
			break;

		case 1:
			payJson = (JSONObject) msg.obj;
			notifyCancelFailed(payJson);
			break;

		}

	}

}
