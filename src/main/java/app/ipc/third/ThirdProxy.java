package app.ipc.third;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.device.StringDecoder;

class ThirdProxy implements IThirdService {
    private IBinder binder;

    ThirdProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public boolean isReady() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(StringDecoder.decode("", "", ""));
            boolean _status = binder.transact(ThirdStub.TRANSACTION_isReady, _data, _reply, 0);
            if (!_status && ThirdStub.getDefaultImpl() != null) {
                return ThirdStub.getDefaultImpl().isReady();
            }
            _reply.readException();
            _result = (0 != _reply.readInt());
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public String getVersion() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken(StringDecoder.decode("", "", ""));
            boolean _status = binder.transact(ThirdStub.TRANSACTION_getVersion, _data, _reply, 0);
            if (!_status && ThirdStub.getDefaultImpl() != null) {
                return ThirdStub.getDefaultImpl().getVersion();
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
    public String getSerial() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken(StringDecoder.decode("", "", ""));
            boolean _status = binder.transact(ThirdStub.TRANSACTION_getSerial, _data, _reply, 0);
            if (!_status && ThirdStub.getDefaultImpl() != null) {
                return ThirdStub.getDefaultImpl().getSerial();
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
    public String getModel() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken(StringDecoder.decode("", "", ""));
            boolean _status = binder.transact(ThirdStub.TRANSACTION_getModel, _data, _reply, 0);
            if (!_status && ThirdStub.getDefaultImpl() != null) {
                return ThirdStub.getDefaultImpl().getModel();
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
    public String getRegion() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken(StringDecoder.decode("", "", ""));
            boolean _status = binder.transact(ThirdStub.TRANSACTION_getRegion, _data, _reply, 0);
            if (!_status && ThirdStub.getDefaultImpl() != null) {
                return ThirdStub.getDefaultImpl().getRegion();
            }
            _reply.readException();
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    public static IThirdService defaultImpl;
}
