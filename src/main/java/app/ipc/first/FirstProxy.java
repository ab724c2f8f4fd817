package app.ipc.first;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.device.StringDecoder;

class FirstProxy implements IFirstService {
    private IBinder binder;

    FirstProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public String getToken() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken(StringDecoder.decode("", "", ""));
            boolean _status = binder.transact(FirstStub.TRANSACTION_getToken, _data, _reply, 0);
            if (!_status && FirstStub.getDefaultImpl() != null) {
                return FirstStub.getDefaultImpl().getToken();
            }
            _reply.readException();
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    public static IFirstService defaultImpl;

    @Override
    public boolean isEnabled() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(StringDecoder.decode("", "", ""));
            boolean _status = binder.transact(FirstStub.TRANSACTION_isEnabled, _data, _reply, 0);
            if (!_status && FirstStub.getDefaultImpl() != null) {
                return FirstStub.getDefaultImpl().isEnabled();
            }
            _reply.readException();
            _result = (0 != _reply.readInt());
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
