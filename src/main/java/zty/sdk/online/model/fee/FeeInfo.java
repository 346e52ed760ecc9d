/*
 * One server-assigned fee, with two volatile flags that decide whether its result may still be
 * reported.
 */
package zty.sdk.online.model.fee;

/**
 * 服务器分配的一笔计费：计费订单号和计费通道
 */
public class FeeInfo {

	private String orderId;

	private String channel;

	/** 结果已通知游戏 */
	private volatile boolean notified = false;

	/** 已超时 */
	private volatile boolean timeout = false;

	public FeeInfo(String orderId, String channel) {
		this.orderId = orderId;
		this.channel = channel;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getChannel() {
		return channel;
	}

	/**
	 * 已通知或已超时的计费不再通知结果
	 */
	public boolean isDone() {
		// Either flag alone makes this true, so a late result after a timeout and a late timeout
		// after a result are both seen as done.
		return notified || timeout;
	}

	public boolean isNotified() {
		return notified;
	}

	public void setNotified(boolean notified) {
		this.notified = notified;
	}

	public void setTimeout(boolean timeout) {
		this.timeout = timeout;
	}
}
