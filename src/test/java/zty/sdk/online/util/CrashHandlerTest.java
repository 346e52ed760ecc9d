/*
 * Installs CrashHandler, then puts the previous default handler back, because uncaughtException
 * would end the process. The private handleException is called through reflection with a two-level
 * exception. That one crash must leave exactly one timestamped file under mzCrashLog on external
 * storage. The file must hold device details, then the outer trace, then the cause after "Caused
 * by". The crash toast must be shown as well.
 */
package zty.sdk.online.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import zty.sdk.online.Await;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void uncaughtExceptionIsLoggedToCrashFile() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		CrashHandler handler = CrashHandler.getInstance();
		handler.init(context);
		assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
		// uncaughtException ends the process after handling, so the handling is run alone
		Thread.setDefaultUncaughtExceptionHandler(previous);
		// Storage is reported as mounted so the handler writes its file to external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
		handle.setAccessible(true);
		Throwable crash = new RuntimeException("outer", new IllegalStateException("inner"));
		// handleException reports true once it has handled a non-null throwable.
		assertEquals(true, handle.invoke(handler, crash));

		File[] logs = new File(Environment.getExternalStorageDirectory(), "mzCrashLog").listFiles();
		assertEquals(1, logs.length);
		// The name is "mzcrash-", six dash-separated date and time fields, a trailing number and
		// ".txt".
		assertTrue(logs[0].getName().matches("mzcrash-\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d+\\.txt"));
		String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
		int device = log.indexOf("versionCode=");
		int trace = log.indexOf("java.lang.RuntimeException: outer");
		int cause = log.lastIndexOf("java.lang.IllegalStateException: inner");
		// The device details ("versionCode=") must come before the outer trace, and the inner
		// cause's last mention after the "Caused by" line.
		assertTrue(device >= 0 && device < trace && log.indexOf("Caused by") < cause);
		// The toast appears asynchronously, so the main looper is run until it does.
		Await.until(() -> "很抱歉,程序出现异常,即将退出.".equals(ShadowToast.getTextOfLatestToast()));
	}
}
