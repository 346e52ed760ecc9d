/*
 * Serves as the application-level proxy listener: each onProxy method forwards to this
 * Application's own lifecycle method. On create it also starts MiCommplatform initialization with
 * the app ID and key, and its callbacks only log.
 */
package com.u8.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.u8.sdk.log.Log;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MzSDKApplication extends Application implements IApplicationListener {

	@Override
	public void onProxyCreate() {
		Log.e("U8SDK", "MzSDKApplication onProxyCreate()");
		// Runs Application's own onCreate before MiCommplatform.Init receives this object as its
		// context.
		super.onCreate();
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId("YOUR_MI_APP_ID");
		appInfo.setAppKey("YOUR_MI_APP_KEY");
		MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
			
			@Override
			public void onMiSplashEnd() {
				Log.e("U8SDK", "MiSDK 闪屏页结束回调！");
			}
			
			@Override
			public void finishInitProcess(List<String> loginMethods, int gameConfig) {
				Log.e("U8SDK", "MiSDK 初始化成功！");
			}
		});
	}
	
	@Override
	public void onProxyAttachBaseContext(Application application, Context base) {
		Log.e("U8SDK", "MzSDKApplication onProxyAttachBaseContext()");
		// Attaches base to this object; the application argument is not read.
		super.attachBaseContext(base);
	}
	
	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
		Log.e("U8SDK", "MzSDKApplication onProxyConfigurationChanged()");
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
