/*
 * Binder interface that carries permission results across processes. Stub is the receiving side:
 * onTransact checks the interface token and calls onGranted for code 1 or onDenied with a read
 * string for code 2. Proxy is the sending side: it writes the token, and for a denial the string,
 * into a Parcel and transacts with the same codes over the remote binder. asInterface picks the
 * local object or wraps a Proxy.
 */
package com.welnonia.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PermissionListener extends IInterface {

    void onGranted() throws RemoteException;

    void onDenied(String permission) throws RemoteException;

    abstract class Stub extends Binder implements PermissionListener {
        /**
         * Both sides must use the same descriptor; enforceInterface rejects parcels written with
         * another token.
         */
        private static final String DESCRIPTOR = "com.birdhfn.sdk.openadsdk.ICommonPermissionListener";

        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Attaching the interface lets queryLocalInterface return this object to callers in
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. Same-process objects are returned directly; others are wrapped
         * in Proxy.
         */
        public static PermissionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof PermissionListener)) {
                return new Proxy(obj);
            }
            return (PermissionListener) iin;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // These codes must match those that Proxy sends.
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                onGranted();
                // Writing no exception lets Proxy's readException on the reply complete normally.
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                data.enforceInterface(DESCRIPTOR);
                // Reads the string that Proxy.onDenied wrote after the token.
                onDenied(data.readString());
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements PermissionListener {
            public IBinder remote;

            public Proxy(IBinder obj) {
                this.remote = obj;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onGranted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 0 makes the call wait for the reply, and readException rethrows any
                    // exception the remote side recorded.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // The finally block recycles both parcels even when transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onDenied(String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(message);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
