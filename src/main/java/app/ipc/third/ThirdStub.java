package app.ipc.third;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.device.StringDecoder;

public abstract class ThirdStub extends Binder implements IThirdService {

    private static final String DESCRIPTOR = StringDecoder.decode("", "", "");

    protected static final int TRANSACTION_isReady = IBinder.FIRST_CALL_TRANSACTION + 0;
    protected static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 1;
    protected static final int TRANSACTION_getSerial = IBinder.FIRST_CALL_TRANSACTION + 2;
    protected static final int TRANSACTION_getModel = IBinder.FIRST_CALL_TRANSACTION + 3;
    protected static final int TRANSACTION_getRegion = IBinder.FIRST_CALL_TRANSACTION + 4;

    public static IThirdService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iIn = obj.queryLocalInterface(StringDecoder.decode("", "", ""));
        if (iIn != null && iIn instanceof IThirdService) {
            return (IThirdService) iIn;
        }
        return new ThirdProxy(obj);
    }

    public static IThirdService getDefaultImpl() {
        return ThirdProxy.defaultImpl;
    }

    @Override
    public boolean onTransact(int code, Parcel dt, Parcel rtnData, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_isReady:
                dt.enforceInterface(DESCRIPTOR);
                boolean _result = isReady();
                rtnData.writeNoException();
                rtnData.writeInt(_result ? 1 : 0);
                return true;
            case TRANSACTION_getVersion:
                dt.enforceInterface(DESCRIPTOR);
                String _result2 = getVersion();
                rtnData.writeNoException();
                rtnData.writeString(_result2);
                return true;
            case TRANSACTION_getSerial:
                dt.enforceInterface(DESCRIPTOR);
                String _result3 = getSerial();
                rtnData.writeNoException();
                rtnData.writeString(_result3);
                return true;
            case TRANSACTION_getModel:
                dt.enforceInterface(DESCRIPTOR);
                String _result4 = getModel();
                rtnData.writeNoException();
                rtnData.writeString(_result4);
                return true;
            case TRANSACTION_getRegion:
                dt.enforceInterface(DESCRIPTOR);
                String _result5 = getRegion();
                rtnData.writeNoException();
                rtnData.writeString(_result5);
                return true;
            case INTERFACE_TRANSACTION:
                rtnData.writeString(DESCRIPTOR);
                return true;
        }
        return super.onTransact(code, dt, rtnData, flags);
    }
}
