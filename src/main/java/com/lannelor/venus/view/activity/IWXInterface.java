/*
 * Defines a Binder interface with one call, hasWXApp, that can be answered in the same process or
 * across processes. Stub is the receiving side. asInterface returns the local object when the
 * binder belongs to this process and otherwise wraps the binder in Proxy, which sends transaction
 * 1 and reads a boolean back. Both sides must use the same descriptor string and transaction code.
 */
package com.lannelor.venus.view.activity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IWXInterface extends IInterface
{
  public boolean hasWXApp()
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IWXInterface
  {
    private static final String DESCRIPTOR = "com.lannelor.venus.view.activity.IWXInterface";
    static final int TRANSACTION_hasWXApp = 1;

    public Stub()
    {
      attachInterface(this, "com.lannelor.venus.view.activity.IWXInterface");
    }

    public static IWXInterface asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.lannelor.venus.view.activity.IWXInterface");
      if ((localInterface != null) && ((localInterface instanceof IWXInterface)))
        return (IWXInterface)localInterface;
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Code 1 falls out of the switch and runs hasWXApp after checking the caller's interface
     * token. The large code is answered by writing the descriptor, and any other code goes to
     * Binder's default handling.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case 1598968902:
        reply.writeString("com.lannelor.venus.view.activity.IWXInterface");
        return true;
      case 1:
      }
      data.enforceInterface("com.lannelor.venus.view.activity.IWXInterface");
      boolean result = hasWXApp();
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      return true;
    }

    private static class Proxy
      implements IWXInterface
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return "com.lannelor.venus.view.activity.IWXInterface";
      }

      /**
       * readException rethrows an exception that the other side wrote into the reply. Any reply
       * int other than 0 counts as true, and both parcels are recycled even when transact or
       * reading fails.
       */
      public boolean hasWXApp()
        throws RemoteException
      {
        boolean result = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.lannelor.venus.view.activity.IWXInterface");
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value == 0)
            result = false;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
