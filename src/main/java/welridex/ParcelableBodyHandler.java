/*
 * A Binder interface that passes a byte buffer across processes: read sends the buffer and gets
 * back an int plus the buffer's new contents, and isComplete returns a boolean. Stub is the
 * receiving side; it registers itself under the descriptor string and turns incoming transaction
 * codes into calls on its own read and isComplete. Proxy is the calling side; it writes the
 * descriptor token and the arguments into a Parcel, sends the transaction and reads the reply.
 * asInterface chooses between the two.
 */
package welridex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ParcelableBodyHandler extends IInterface {
  int read(byte[] buffer) throws RemoteException;

  boolean isComplete() throws RemoteException;

  public abstract static class Stub extends Binder implements ParcelableBodyHandler {
    public static final String DESCRIPTOR = "anetwork.channel.aidl.ParcelableBodyHandler";
    public static final int TRANSACTION_read = 1;
    public static final int TRANSACTION_isComplete = 2;

    public Stub() {
      this.attachInterface(this, "anetwork.channel.aidl.ParcelableBodyHandler");
    }

    /**
     * When the binder is in this process and implements the interface, the local object is
     * returned and used directly with no parceling; otherwise the binder is wrapped in a Proxy. A
     * null binder gives null.
     */
    public static ParcelableBodyHandler asInterface(IBinder obj) {
      if(obj == null) {
        return null;
      } else {
        IInterface iin = obj.queryLocalInterface("anetwork.channel.aidl.ParcelableBodyHandler");
        return (ParcelableBodyHandler)(iin != null && iin instanceof ParcelableBodyHandler?(ParcelableBodyHandler)iin:new Stub.Proxy(obj));
      }
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch(code) {
        case 1:
          // enforceInterface rejects any call whose token differs from the descriptor, so Proxy
          // must write the same string before its arguments.
          data.enforceInterface("anetwork.channel.aidl.ParcelableBodyHandler");
          // The array has the length the caller sent; read may fill it, and it goes back after the
          // int result, the order in which Proxy reads them.
          byte[] _arg0 = data.createByteArray();
          int _result = this.read(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          reply.writeByteArray(_arg0);
          return true;
        case 2:
          data.enforceInterface("anetwork.channel.aidl.ParcelableBodyHandler");
          boolean _result1 = this.isComplete();
          reply.writeNoException();
          // The boolean travels as an int, 1 for true and 0 for false, and Proxy treats any
          // nonzero value as true.
          reply.writeInt(_result1?1:0);
          return true;
        case 1598968902:
          reply.writeString("anetwork.channel.aidl.ParcelableBodyHandler");
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

  public static class Proxy implements ParcelableBodyHandler {
    public IBinder mRemote;

    public Proxy(IBinder remote) {
      this.mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
      return this.mRemote;
    }

    @Override
    public boolean isComplete() throws RemoteException {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();

      boolean _result;
      try {
        _data.writeInterfaceToken("anetwork.channel.aidl.ParcelableBodyHandler");
        // Code 2 must match the isComplete case in onTransact, and flags 0 make this a blocking
        // call that waits for the reply.
        this.mRemote.transact(2, _data, _reply, 0);
        // If the remote side wrote an exception, it is rethrown here before any result is read.
        _reply.readException();
        _result = _reply.readInt() != 0;
      } finally {
        // Both parcels are recycled in finally, so they go back to the pool even when transact or
        // readException throws.
        _reply.recycle();
        _data.recycle();
      }

      return _result;
    }

    @Override
    public int read(byte[] buffer) throws RemoteException {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();

      int _result;
      try {
        _data.writeInterfaceToken("anetwork.channel.aidl.ParcelableBodyHandler");
        _data.writeByteArray(buffer);
        this.mRemote.transact(1, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readInt();
        // The reply bytes are copied into the caller's own buffer. Stub writes back an array of
        // the length it received, so the lengths match, and the caller sees the remote side's
        // changes in place.
        _reply.readByteArray(buffer);
      } finally {
        _reply.recycle();
        _data.recycle();
      }

      return _result;
    }
  }
  }
}
