/*
 * A static slot for the result handler, null until set and shared across the process.
 */
package zty.sdk.online.pay.service;

/**
 * PayBinder创建的结果处理器
 */
public class PayHandlerHolder {

	public static PayResultHandler resultHandler;
}
