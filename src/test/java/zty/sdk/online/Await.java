/*
 * Polls a condition until it holds. Between checks it runs the work queued on Robolectric's main
 * looper and sleeps 10 ms, so callbacks that background threads post get a chance to run.
 */
package zty.sdk.online;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs the main looper while the SDK's threads work, until a condition holds.
 */
public class Await {

	public static void until(Callable<Boolean> condition) throws Exception {
		// the sandbox's clock stands still, so the wait is counted in rounds of 10 ms
		for (int round = 0; !condition.call(); round++) {
			// Round 1000 is checked before idling, so an unmet condition fails after 1000 sleeps,
			// about 10 s of real time.
			if (round == 1000) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
