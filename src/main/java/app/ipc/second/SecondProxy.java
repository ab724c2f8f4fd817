package app.ipc.second;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.device.StringDecoder;

class SecondProxy implements ISecondService {
    private IBinder binder;

    SecondProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public String getLabel() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken(StringDecoder.decode("", "", ""));
            boolean _status = binder.transact(SecondStub.TRANSACTION_getLabel, _data, _reply, 0);
            if (!_status && SecondStub.getDefaultImpl() != null) {
                return SecondStub.getDefaultImpl().getLabel();
            }
            _reply.readException();
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public String lookup(String token) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken(StringDecoder.decode("", "", ""));
            _data.writeString(token);
            boolean _status = binder.transact(SecondStub.TRANSACTION_lookup, _data, _reply, 0);
            if (!_status && SecondStub.getDefaultImpl() != null) {
                return SecondStub.getDefaultImpl().lookup(token);
            }
            _reply.readException();
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public String resolve(String token) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken(StringDecoder.decode("", "", ""));
            _data.writeString(token);
            boolean _status = binder.transact(SecondStub.TRANSACTION_resolve, _data, _reply, 0);
            if (!_status && SecondStub.getDefaultImpl() != null) {
                return SecondStub.getDefaultImpl().resolve(token);
            }
            _reply.readException();
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    public static ISecondService defaultImpl;
}
