/*
 * Defines a Binder interface with one call, queryBinder, which maps an int code to an IBinder.
 * Stub is the service side: asInterface gives callers either the local Stub or a Proxy, and
 * onTransact decodes transaction 1 by checking the descriptor token, reading the int and writing
 * back the result binder. Proxy is the caller side: it writes the token and code, transacts code 1
 * and reads the binder from the reply. Both sides must agree on DESCRIPTOR, the code and the order
 * of values in the Parcel.
 */
package com.welnonia.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder 池接口，里面有一个方法
 */
public interface IBinderPool extends IInterface {
    // 根据 binderCode 返回对应的 Binder 对象
    public IBinder queryBinder(int binderCode) throws RemoteException;


    public static abstract class Stub extends Binder implements IBinderPool {

        private static final String DESCRIPTOR = "com.birdhfn.sdk.openadsdk.IBinderPool";

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface find this stub
            // within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IBinderPool asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the same process the local stub is returned directly, which avoids a Parcel round
            // trip; otherwise Proxy wraps the remote binder.
            IInterface iIn = binder.queryLocalInterface(DESCRIPTOR);
            if (iIn != null && iIn instanceof IBinderPool) {
                return (IBinderPool) iIn;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Transaction code 1 must match the code Proxy.queryBinder sends.
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    int binderCode = data.readInt();
                    IBinder binder = queryBinder(binderCode);
                    // The no-exception marker must come before the binder because Proxy calls
                    // readException before readStrongBinder.
                    reply.writeNoException();
                    reply.writeStrongBinder(binder);
                    return true;
                default:
            }
            // Codes other than these two go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IBinderPool {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public IBinder queryBinder(int binderCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder binder = null;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(binderCode);
                    this.remote.transact(1, data, reply, 0);
                    // If the service side wrote an exception, it is rethrown here, before the
                    // binder is read.
                    reply.readException();
                    binder = reply.readStrongBinder();
                } finally {
                    // Both parcels are recycled in finally, so they return to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return binder;
            }
        }
    }
}
