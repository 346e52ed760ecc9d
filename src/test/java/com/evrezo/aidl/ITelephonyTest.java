/*
 * Checks the ITelephony binder glue. asInterface returns null for null, and the same object for a
 * binder whose matching local interface is attached. Any other binder gets a proxy that forwards
 * calls back to it and reports it as its binder.
 */
package com.evrezo.aidl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ITelephonyTest {

	/** The telephony service's side: slot 1 is active. */
	private static class Service extends ITelephony.Stub {

		@Override
		public boolean isSlotActive(int slot) {
			return slot == 1;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	@Test
	public void localServiceIsReturnedAndOtherBindersGoThroughProxy() throws Exception {
		assertNull(ITelephony.Stub.asInterface(null));
		Service local = new Service();
		// attachInterface registers the descriptor that asInterface looks for; without it, this
		// service would be wrapped in a proxy like the remote one.
		local.attachInterface(local, "com.android.internal.telephony.ITelephony");
		assertSame(local, ITelephony.Stub.asInterface(local));

		Service remote = new Service();
		// remote has no interface attached, so calls go through the proxy and the binder, yet the
		// answers still come from Service.isSlotActive.
		ITelephony proxy = ITelephony.Stub.asInterface(remote);
		assertNotSame(remote, proxy);
		assertSame(remote, proxy.asBinder());
		assertTrue(proxy.isSlotActive(1));
		assertFalse(proxy.isSlotActive(0));
	}
}
