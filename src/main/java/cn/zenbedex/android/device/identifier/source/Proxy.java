package cn.zenbedex.android.device.identifier.source;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.device.StringDecoder;

class Proxy implements IdService {
    public IBinder remote;

    Proxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    String queryId(final String pkgName, final String pkgSign, final String action) throws RemoteException {
        final Parcel parcel = Parcel.obtain();
        final Parcel reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken(StringDecoder.decode("", "", ""));
            parcel.writeString(pkgName);
            parcel.writeString(pkgSign);
            parcel.writeString(action);

            remote.transact(1, parcel, reply, 0);

            reply.readException();

            return reply.readString();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }
}
