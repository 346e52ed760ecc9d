/*
 * Exposes a one-method Binder interface that answers whether a given slot is active, under the
 * descriptor "com.android.internal.telephony.ITelephony". Callers get an instance from
 * Stub.asInterface, which returns the local object in-process and otherwise a Proxy. Proxy writes
 * the descriptor token and slot into a Parcel and sends FIRST_CALL_TRANSACTION. Stub.onTransact
 * checks the token, calls the implementation's isSlotActive and writes the result back as an int.
 */
package com.evrezo.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITelephony
	  extends IInterface
	{
	  public abstract boolean isSlotActive(int slot)
	    throws RemoteException;

	  public static abstract class Stub
	    extends Binder
	    implements ITelephony
	  {
	    /**
	     * A null binder yields null. A local object of this interface is cast and returned
	     * directly, so same-process calls skip parceling; anything else is wrapped in a Proxy.
	     */
	    public static ITelephony asInterface(IBinder binder)
	    {
	      ITelephony result;
	      if (binder == null)
	        result = null;
	      else {
	        IInterface localInterface = binder.queryLocalInterface("com.android.internal.telephony.ITelephony");
	        if ((localInterface == null) || (!(localInterface instanceof ITelephony)))
	          result = new ITelephony.Stub.Proxy(binder);
	        else
	          result = (ITelephony)localInterface;
	      }
	      return result;
	    }

	    @Override
	    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
	      throws RemoteException
	    {
	      // Stays true for the two codes handled here; only unknown codes take Binder's own return
	      // value.
	      boolean handled = true;
	      if (code != INTERFACE_TRANSACTION) {
	        switch (code)
	        {
	        default:
	          handled = super.onTransact(code, data, reply, flags);
	          break;
	        case FIRST_CALL_TRANSACTION:
	          // Throws before the slot is read if the caller's token does not match the token
	          // written by Proxy.
	          data.enforceInterface("com.android.internal.telephony.ITelephony");
	          boolean active = isSlotActive(data.readInt());
	          reply.writeNoException();
	          // The boolean goes over as 1 or 0, and Proxy treats any nonzero value as true.
	          reply.writeInt(active ? 1 : 0);
	          break;
	        }
	      }
	      else {
	        // Answers the interface query with the descriptor, so a caller can check which
	        // interface this binder implements.
	        reply.writeString("com.android.internal.telephony.ITelephony");
	      }
	      return handled;
	    }

	    private static class Proxy
	      implements ITelephony
	    {
	      private IBinder remote;

	      Proxy(IBinder remote)
	      {
	        this.remote = remote;
	      }

	      @Override
	      public IBinder asBinder()
	      {
	        return this.remote;
	      }

	      @Override
	      public boolean isSlotActive(int slot)
	        throws RemoteException
	      {
	        boolean active = true;
	        Parcel data = Parcel.obtain();
	        Parcel reply = Parcel.obtain();
	        try {
	          data.writeInterfaceToken("com.android.internal.telephony.ITelephony");
	          data.writeInt(slot);
	          // The code must match the case in onTransact; flags 0 makes this a blocking two-way
	          // call.
	          this.remote.transact(FIRST_CALL_TRANSACTION, data, reply, 0);
	          // Must come before readInt because the reply holds the exception header first; it
	          // rethrows an exception sent by the remote side.
	          reply.readException();
	          if (reply.readInt() == 0)
	            active = false;
	          return active;
	        }
	        finally
	        {
	          // Runs in finally so both parcels go back to the pool even when transact or
	          // readException throws.
	          reply.recycle();
	          data.recycle();
	        }
	      }
	    }
	  }
	}
