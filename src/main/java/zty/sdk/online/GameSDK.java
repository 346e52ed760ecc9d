/*
 * Starts the SDK in two steps. Init runs first, and only its success leads to activation. The init
 * result is stored in SdkManager before activation starts, and activation is posted to the main
 * looper because the init callback may arrive on another thread. On the failure path the listener
 * gets onFailure directly, and activation never runs.
 */
package zty.sdk.online;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import zty.sdk.online.config.SdkManager;
import zty.sdk.online.listener.ActivateListener;
import zty.sdk.online.listener.InitListener;
import zty.sdk.online.model.response.InitResult;
import zty.sdk.online.task.ActivateTask;
import zty.sdk.online.task.InitTask;
import zty.sdk.online.util.CrashHandler;
import zty.sdk.online.util.LogUtil;

/**
 * SDK入口：游戏启动时调用init，之后绑定MzPayService计费
 */
public class GameSDK {

	/**
	 * Static and set only by init; it stays null until init has been called, so
	 * getApplicationContext returns null before that.
	 */
	private static Context applicationContext;

	public static Context getApplicationContext() {
		return applicationContext;
	}

	/**
	 * 保存Application context，安装CrashHandler，请求初始化，成功后激活。
	 * 初始化失败的原因和激活的结果交给listener。
	 */
	public static void init(Context context, final ActivateListener listener) {
		// Keeps the application context rather than the one passed in, so this static field never
		// holds an Activity.
		applicationContext = context.getApplicationContext();
		CrashHandler.getInstance().init(applicationContext);
		new InitTask(applicationContext, new InitListener() {

			@Override
			public void onSuccess(InitResult result) {
				// Stored before activation is queued, so anything reading SdkManager during
				// activation sees the server's configuration instead of the empty default.
				SdkManager.getInstance().setInitResult(result);
				LogUtil.log("", "GameSDK 初始化成功，开始激活");
				// AsyncTask is started from the main thread
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						new ActivateTask(applicationContext, listener).execute();
					}
				});
			}

			@Override
			public void onFailure(String message) {
				LogUtil.log("", "GameSDK 初始化失败：" + message);
				// This is the listener's only callback when init fails, because no ActivateTask is
				// created on this path.
				listener.onFailure(message);
			}
		}).start();
	}
}
