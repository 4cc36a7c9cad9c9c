/*
 * Binder IPC contract with one call, init, which takes a client id string, an optional Bundle of
 * settings and an optional Messenger, and returns an optional Messenger. The Stub is the receiving
 * side: onTransact unpacks the Parcel and calls the subclass's init. The Proxy is the calling
 * side: it packs the same fields in the same order, sends them with transact and reads the reply.
 * Both sides must agree on the descriptor, the transaction code and the field order, because a
 * Parcel carries no field names.
 */
package com.sollevel.sdk;

public interface ISdkService extends android.os.IInterface {
  /**
   * Local-side IPC implementation stub class.
   */
  public static abstract class Stub extends android.os.Binder implements ISdkService {
    private static final java.lang.String DESCRIPTOR = "com.sollevel.sdk.ISdkService";
    /**
     * Construct the stub and attach it to the interface.
     */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.sollevel.sdk.ISdkService interface,
     * generating a proxy if needed.
     */
    public static ISdkService asInterface(android.os.IBinder obj) {
      // A null binder yields a null interface rather than a proxy.
      if ((obj == null)) {
        return null;
      }
      // When the binder lives in this process, queryLocalInterface returns the attached Stub and
      // calls skip marshalling entirely; otherwise a Proxy wraps the remote binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof ISdkService))) {
        return ((ISdkService) iin);
      }
      return new ISdkService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder() {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_init: {
          // Rejects a Parcel whose leading interface token does not match the descriptor, which
          // the Proxy writes first.
          data.enforceInterface(DESCRIPTOR);
          java.lang.String _arg0;
          _arg0 = data.readString();
          android.os.Bundle _arg1;
          // Each nullable Parcelable is preceded by an int flag: 0 means null, and any other value
          // means the object follows.
          if ((0 != data.readInt())) {
            _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          android.os.Messenger _arg2;
          if ((0 != data.readInt())) {
            _arg2 = android.os.Messenger.CREATOR.createFromParcel(data);
          }
          else {
            _arg2 = null;
          }
          android.os.Messenger _result = this.init(_arg0, _arg1, _arg2);
          // The no-exception marker must be written before the result flag, because the Proxy
          // calls readException before reading that flag.
          reply.writeNoException();
          if ((_result != null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
      }
      // Codes other than the two handled above fall through to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }
    private static class Proxy implements ISdkService {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote) {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder() {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }
      @Override public android.os.Messenger init(java.lang.String clientId, android.os.Bundle settings, android.os.Messenger messenger) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.Messenger _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(clientId);
          if ((settings != null)) {
            _data.writeInt(1);
            settings.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((messenger != null)) {
            _data.writeInt(1);
            messenger.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // Flags 0 makes this a blocking two-way call, so the reply is filled in before
          // readException runs.
          mRemote.transact(Stub.TRANSACTION_init, _data, _reply, 0);
          _reply.readException();
          if ((0 != _reply.readInt())) {
            _result = android.os.Messenger.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          // Both Parcels are recycled even when transact or readException throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
    /**
     * The code starts at FIRST_CALL_TRANSACTION, because Binder reserves lower values and special
     * ones such as INTERFACE_TRANSACTION.
     */
    static final int TRANSACTION_init = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public android.os.Messenger init(java.lang.String clientId, android.os.Bundle settings, android.os.Messenger messenger) throws android.os.RemoteException;
}
