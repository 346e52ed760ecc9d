package zty.sdk.online.pay.service;

import android.content.Context;
import android.os.Binder;

import org.json.JSONObject;

import zty.sdk.online.pay.PayQueue;
import zty.sdk.online.task.RequestFeeTask;
import zty.sdk.online.util.LogUtil;

public class PayBinder extends Binder{
	
	private PayResultHandler resultHandler;
	private ReqFeeHandler feeHandler;
	
	private Context context;
	
	public PayBinder(Context context){
		this.context = context;
		
		resultHandler = new PayResultHandler(context);
		feeHandler = new ReqFeeHandler(context,resultHandler);
		
		// Also published through PayHandlerHolder, so code without this binder can reach the same
		// result handler.
		PayHandlerHolder.resultHandler = resultHandler;
		
		initPayState();
		initReceivers();
	}
	
	private void initPayState() {
	}
	
	private void initReceivers() {
	}
	
	public void release() {

	}
	
	
	/**
	 * Requests go one at a time through PayQueue. Each call queues one RequestFeeTask, and starts it
	 * only when no request is running. ReqFeeHandler starts the next one after each request
	 * finishes.
	 */
	public synchronized void pay(JSONObject json){	
				
        LogUtil.log("", "MBinder 开始计费,SDK传入参数:" + json.toString());
        
        RequestFeeTask feeTask = new RequestFeeTask(feeHandler, context, json);
        
        PayQueue.add(feeTask);
        
        // start the queued request now unless another one is still running
        if (!PayQueue.running) {
        	PayQueue.runNext();
        } else {
	        LogUtil.log("", "MBinder 当前是有计费请求正在执行，暂缓");        	
        }
		
	}
	
}
