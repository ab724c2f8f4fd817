package app.ipc.status;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.device.StringDecoder;

class StatusProxy implements StatusInterface {
    private IBinder binder;

    StatusProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public String getOaid() throws RemoteException {
        return call(StatusStub.TRANSACTION_getOaid);
    }

    @Override
    public String getVaid() throws RemoteException {
        return call(StatusStub.TRANSACTION_getVaid);
    }

    @Override
    public String getAaid() throws RemoteException {
        return call(StatusStub.TRANSACTION_getAaid);
    }

    private String call(int code) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(StringDecoder.decode("", "", ""));
            binder.transact(code, _data, _reply, 0);
            _reply.readException();
            return _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
