/*
 * A mutable result record that handler messages carry, both as a payment result and as the timeout
 * payload.
 */
package zty.sdk.online.model;

/**
 * 计费通道返回的支付结果，code 1000成功、1001失败、1002取消
 */
public class PayOrder {

	public int code;

	public String orderId;

	public String message;

	public int amount;

	public int productIndex;
}
