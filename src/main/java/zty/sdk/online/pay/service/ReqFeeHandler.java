package zty.sdk.online.pay.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import zty.sdk.online.model.OrderDetail;
import zty.sdk.online.model.fee.FeeInfo;
import zty.sdk.online.pay.PayChannel;
import zty.sdk.online.pay.PayChannelFactory;
import zty.sdk.online.pay.PayManager;
import zty.sdk.online.pay.PayQueue;
import zty.sdk.online.util.LogUtil;

/**
 * Handles the end of one queued fee request on the main looper, then starts the next one in
 * PayQueue. msg.obj is the String command; for what 404 (no fee) it is the request JSON, which
 * goes on to PayResultHandler as what 1.
 */
public class ReqFeeHandler extends Handler {

	private Handler payResultHandler;
	private Context context;

	public ReqFeeHandler(Context context, Handler payResultHandler) {
		super(Looper.getMainLooper());

		this.context = context;
		this.payResultHandler = payResultHandler;
	}

	/**
	 * For each fee of the current fee order: record the paying order, initialise the channel if
	 * needed, hand over the fee, and start payment only if the channel is idle.
	 */
	private void dispatchFees(String cmd) {
		OrderDetail orderDetail = PayManager.getFeeOrder();

		for (String orderId : orderDetail.getFeeInfos().keySet()) {
			FeeInfo fee = orderDetail.getFeeInfos().get(orderId);
			LogUtil.log("sky", "ReqFeeHandler 准备分发计费（计费订单号：" + orderId);

			String channelKey = PayChannelFactory.getPayChannelKey(fee.getChannel());
			LogUtil.log("", "将商品信息与计费信息的订单号" + orderId + "对应保存到Payment.payingProductMap中，后续使用");
			PayManager.putPayingOrder(orderId, orderDetail);

			LogUtil.log("", "ReqFeeHandler 准备分发计费（计费订单号：" + fee.getOrderId() + "）给 " + channelKey + "先判断初始化状态");

			PayChannel channel = PayChannelFactory.getChannel(channelKey);

			if (channel == null) {
				LogUtil.log("", channelKey + " 不存在");
				// break ends the whole loop, so fees after an unknown channel are not dispatched
				// at all.
				break;
			}

			if (!channel.inited) {
				LogUtil.log("", "ReqFeeHandler " + channelKey + " 还没有初始化，先执行初始化");
				channel.init(context, payResultHandler, cmd);
			} else {
				LogUtil.log("", "ReqFeeHandler " + channelKey + " 已初始化");
				// a channel initialised earlier may not have a result handler yet
				if (channel.mzPayRetHandler == null) {
					channel.mzPayRetHandler = payResultHandler;
					LogUtil.log("", "ReqFeeHandler " + channelKey + " 加入mzPayRetHandler，由于该instance初始化是激活时刷用户时调起的，当时并没有传入mzPayRetHandler");
				}
			}

			LogUtil.log("", "分发计费（计费订单号：" + fee.getOrderId() + "）给 " + channelKey);
			channel.addFeeInfo(fee);

			// A channel that is already paying only receives the fee via addFeeInfo and is not
			// started again.
			if (!channel.isPaying) {
				LogUtil.log("", "ReqFeeHandler " + channelKey + " 目前未在计费状态，调起计费");
				channel.pay(orderDetail.getJson());
			} else {
				LogUtil.log("", "ReqFeeHandler " + channelKey + " 目前在计费，不必主动调起");
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// 404: no fee could be had, obj is the request JSON
		if (msg.what == 404) {
			payResultHandler.sendMessage(payResultHandler.obtainMessage(1, msg.obj));
		} else {
			String cmd = (String) msg.obj;
			dispatchFees(cmd);
		}
		
		// Cleared and advanced whatever dispatch did, so a failed dispatch does not stall the
		// requests still waiting in the queue.
		PayQueue.running = false;
		
		LogUtil.log("", "ReqFeeHandler 本次取计费结束，尝试请求下一个计费");
		PayQueue.runNext();
	}
}
