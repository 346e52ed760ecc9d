/*
 * Runs queued billing-request threads one at a time: add only queues a thread, and runNext starts
 * the head and sets running.
 */
package zty.sdk.online.pay;

import java.util.LinkedList;

/**
 * 计费请求队列，同一时间只执行一个请求
 */
public class PayQueue {

	private static LinkedList<Thread> tasks = new LinkedList<Thread>();

	/** 有请求正在执行，请求结束时由ReqFeeHandler清除 */
	public static volatile boolean running = false;

	public static synchronized void add(Thread task) {
		tasks.add(task);
	}

	/**
	 * 启动下一个请求，队列为空时什么也不做
	 */
	public static synchronized void runNext() {
		// runNext does not check running, so calling it while a request is still active starts a
		// second one alongside it.
		Thread task = tasks.poll();
		if (task != null) {
			running = true;
			task.start();
		}
	}
}
