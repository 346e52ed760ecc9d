/*
 * Replaces the process-wide uncaught exception handler. On a crash it shows a toast, writes device
 * details and the stack trace chain to a timestamped file on external storage, logs the trace, and
 * kills the process after a pause. init must run first: it stores the Context used for the toast
 * and package lookup, and keeps the previous default handler. uncaughtException calls
 * handleException, which fills the shared deviceInfo map through collectDeviceInfo before
 * saveCrashLog reads it.
 */
package zty.sdk.online.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于捕获未捕获的异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/** 实例 */
	private static CrashHandler instance = new CrashHandler();

	/** 系统默认的UncaughtException处理类 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	/** 私有Context类，用于获取应用的包名等信息 */
	private Context context;

	/** 存储设备信息和异常信息 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();

	/** 用于格式化日期,作为日志文件名的一部分 */
	private DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss");

	/**
	 * Private, so the eagerly created instance returned by getInstance is the only one.
	 */
	private CrashHandler() {
	}

	/**
	 * 获取单例
	 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 自定义异常处理类逻辑
	 * 
	 * @param ex
	 * @return true 如果处理了该异常信息,否则返回false
	 */
	private boolean handleException(Throwable ex) {
		boolean isHandleException = false;
		if (ex != null) {
			// 使用Toast来显示提示信息
			new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					Toast.makeText(context, "很抱歉,程序出现异常,即将退出.",
							Toast.LENGTH_LONG).show();
					Looper.loop();
				}
			}.start();
			// 收集设备参数信息
			collectDeviceInfo(context);
			// 保存日志文件
			saveCrashLog(ex);
			String stackTraceMessage = "";
			for (int i = 0; i < ex.getStackTrace().length; i++) {
				stackTraceMessage += ex.getStackTrace()[i] + "\r\n";
			}
			// Yields the exception's toString line, then one stack frame per line, separated by
			// CRLF.
			stackTraceMessage = ex.toString() + "\r\n" + stackTraceMessage;
			Log.e("sky", "handleException() stackTrace：\r\n"
					+ stackTraceMessage);
			isHandleException = true;
		}
		return isHandleException;
	}

	/**
	 * 保存日志文件
	 * 
	 * @param ex
	 * @return 文件名，写入出错时返回null
	 */
	private String saveCrashLog(Throwable ex) {

		String fileName = null;
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
		// 循环着把所有的异常信息写入writer中
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		/* 获得了有关异常的相关信息 */
		String result = writer.toString();
		sb.append(result);
		try {
			// 生成文件名
			long timestamp = System.currentTimeMillis();			
			// The name joins the formatted local time with epoch milliseconds, in the form
			// mzcrash-yyyy-MM-dd-HH-mm-ss-millis.txt.
			fileName = "mzcrash-" + dateFormat.format(new Date()) + "-"
					+ timestamp + ".txt";
			// Without mounted external storage nothing is written, yet the generated name is still
			// returned.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory()
						+ "/mzCrashLog/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				try {
					fos.write(sb.toString().getBytes());
				} finally {
					fos.close();
				}
			}
		} catch (Exception e) {
			Log.e("octopus.CrashHandler",
					"an error occured while writing file...", e);
			// null signals a failed write; handleException ignores the returned value.
			fileName = null;
		}
		return fileName;
	}
	public void init(Context context) {

		this.context = context;
		// 获取系统默认的UncaughtException处理类
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理类
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param context
	 */
	public void collectDeviceInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("octopus.CrashHandler",
					"an error occured when collect package info", e);
		}
		// Every declared field of Build is read statically through reflection; a field that
		// throws, for example on toString of a null value, is logged and skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d("octopus.CrashHandler", field.getName() + " : "
						+ field.get(null));
			} catch (Exception e) {
				Log.e("octopus.CrashHandler",
						"an error occured when collect crash info", e);
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any non-null throwable counts as handled, so the previous handler is called only for a
		// null throwable when one was saved. Otherwise the thread sleeps three seconds so the
		// toast stays visible, then the process is killed.
		if (!handleException(ex) && defaultHandler != null) {
			// 未处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("octopus.CrashHandler", "error : ", e);
			}
			// 退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}

	}
}
