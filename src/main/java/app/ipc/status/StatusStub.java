package app.ipc.status;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.device.StringDecoder;

public abstract class StatusStub extends Binder implements StatusInterface {

    private static final String DESCRIPTOR = StringDecoder.decode("", "", "");

    static final int TRANSACTION_getOaid = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_getVaid = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_getAaid = IBinder.FIRST_CALL_TRANSACTION + 2;

    public static StatusInterface asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
        if (iIn instanceof StatusInterface) {
            return (StatusInterface) iIn;
        }
        return new StatusProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel dt, Parcel rtnData, int flags) throws RemoteException {
        String result;
        switch (code) {
            case TRANSACTION_getOaid:
                dt.enforceInterface(DESCRIPTOR);
                result = getOaid();
                break;
            case TRANSACTION_getVaid:
                dt.enforceInterface(DESCRIPTOR);
                result = getVaid();
                break;
            case TRANSACTION_getAaid:
                dt.enforceInterface(DESCRIPTOR);
                result = getAaid();
                break;
            case INTERFACE_TRANSACTION:
                rtnData.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, dt, rtnData, flags);
        }
        rtnData.writeNoException();
        rtnData.writeString(result);
        return true;
    }
}
