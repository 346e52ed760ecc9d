/*
 * A static registry with two parts: the current fee order, replaced by each billing reply, and a
 * map from fee order id to its OrderDetail. getFeeInfo finds a fee only when the same id is both
 * the map key and a key in that order's fees.
 */
package zty.sdk.online.pay;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import zty.sdk.online.model.OrderDetail;
import zty.sdk.online.model.fee.FeeInfo;

/**
 * 当前计费订单，以及计费订单号对应的订单
 */
public class PayManager {

	private static volatile OrderDetail feeOrder;

	/**
	 * A ConcurrentHashMap rejects a null key or value with an exception; none of the methods here
	 * remove entries.
	 */
	private static Map<String, OrderDetail> payingOrders = new ConcurrentHashMap<String, OrderDetail>();

	public static OrderDetail getFeeOrder() {
		return feeOrder;
	}

	public static void setFeeOrder(OrderDetail orderDetail) {
		feeOrder = orderDetail;
	}

	public static void putPayingOrder(String orderId, OrderDetail orderDetail) {
		payingOrders.put(orderId, orderDetail);
	}

	public static OrderDetail getOrderDetail(String orderId) {
		return payingOrders.get(orderId);
	}

	public static FeeInfo getFeeInfo(String orderId) {
		OrderDetail orderDetail = payingOrders.get(orderId);
		return orderDetail == null ? null : orderDetail.getFeeInfos().get(orderId);
	}

	/**
	 * 结果已处理：之后到达的结果或超时不再通知游戏
	 */
	public static void releaseFee(FeeInfo feeInfo) {
		// Only sets notified; the entry stays in payingOrders.
		feeInfo.setNotified(true);
	}
}
