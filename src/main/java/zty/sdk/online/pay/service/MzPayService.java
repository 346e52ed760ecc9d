/*
 * Android service that hands out a single PayBinder, built lazily from the SDK's application
 * context rather than the service's own, and calls its release when the service is destroyed.
 */
package zty.sdk.online.pay.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import zty.sdk.online.GameSDK;
import zty.sdk.online.util.LogUtil;

public class MzPayService extends Service {
	
	private PayBinder binder;

	@Override
	public IBinder onBind(Intent intent) {
		Context context = GameSDK.getApplicationContext();
		// Built once per service instance, so later binds return the same PayBinder.
		if (binder == null) {
			binder = new PayBinder(context);
		}
		
		LogUtil.log(null, "MzPayService onBind.return mzBinder==null?" + (binder == null));
		
		return binder;
	}
	
	@Override  
	public void onCreate() {  
		super.onCreate();  	    
		
		LogUtil.log(null, "MzPayService onCreate");
	}
	  
	@Override  
	public void onDestroy() {
		
		binder.release();
		
		super.onDestroy();  	    
	}
	
}
