/*
 * Base class for payment channels. It queues fees and pays them one at a time, reporting each
 * result to mzPayRetHandler. pay takes the head fee, arms a timeout message and hands off to the
 * subclass. When the subclass calls notifyResult, the result is sent, and the next queued fee is
 * paid with its request JSON looked up through PayManager. init must come before pay, since both
 * sends use mzPayRetHandler.
 */
package zty.sdk.online.pay;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

import java.util.LinkedList;

import zty.sdk.online.model.OrderDetail;
import zty.sdk.online.model.PayOrder;
import zty.sdk.online.model.fee.FeeInfo;

/**
 * 计费通道：逐笔支付分到的计费，把结果(what 0)发给mzPayRetHandler。每笔开始支付时发出延时的超时消息(what 2)，
 * 带着与结果相同的PayOrder，结果到达时将它移除。
 */
public abstract class PayChannel {

	/** 支付超时 */
	public static final long PAY_TIMEOUT = 60 * 1000;

	/**
	 * Set by init; nothing in this class checks it before paying.
	 */
	public boolean inited = false;

	public boolean isPaying = false;

	public Handler mzPayRetHandler;

	protected Context context;

	/**
	 * A plain LinkedList, so calls to addFeeInfo, pay and notifyResult from more than one thread
	 * need outside ordering.
	 */
	private LinkedList<FeeInfo> feeInfos = new LinkedList<FeeInfo>();

	public void init(Context context, Handler mzPayRetHandler, String cmd) {
		this.context = context;
		this.mzPayRetHandler = mzPayRetHandler;
		inited = true;
	}

	public void addFeeInfo(FeeInfo fee) {
		feeInfos.add(fee);
	}

	/**
	 * 支付下一笔计费，json为它所属的计费请求
	 */
	public void pay(JSONObject json) {
		// poll removes the fee; an empty queue makes pay a no-op and leaves isPaying unchanged.
		FeeInfo fee = feeInfos.poll();
		if (fee == null) {
			return;
		}
		isPaying = true;
		PayOrder payOrder = new PayOrder();
		payOrder.orderId = fee.getOrderId();
		payOrder.amount = json.optInt("requestAmount");
		payOrder.productIndex = json.optInt("productIndex");
		payOrder.message = "";
		// Sent before payFee, so even a channel that finishes at once finds a pending timeout to
		// cancel.
		mzPayRetHandler.sendMessageDelayed(mzPayRetHandler.obtainMessage(2, payOrder), PAY_TIMEOUT);
		payFee(fee, payOrder);
	}

	/**
	 * 向通道发起支付，结束时填好payOrder.code和message并调用notifyResult
	 */
	protected abstract void payFee(FeeInfo fee, PayOrder payOrder);

	protected void notifyResult(PayOrder payOrder) {
		isPaying = false;
		mzPayRetHandler.sendMessage(mzPayRetHandler.obtainMessage(0, payOrder));
		// Uses peek, not poll, because the pay call below removes it. Its order id must already be
		// registered through putPayingOrder, or getOrderDetail returns null here.
		FeeInfo next = feeInfos.peek();
		if (next != null) {
			OrderDetail orderDetail = PayManager.getOrderDetail(next.getOrderId());
			pay(orderDetail.getJson());
		}
	}
}
