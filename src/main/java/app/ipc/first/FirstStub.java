package app.ipc.first;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.device.StringDecoder;

public abstract class FirstStub extends Binder implements IFirstService {

    private static final String DESCRIPTOR = StringDecoder.decode("", "", "");

    protected static final int TRANSACTION_getToken = IBinder.FIRST_CALL_TRANSACTION + 0;
    protected static final int TRANSACTION_isEnabled = IBinder.FIRST_CALL_TRANSACTION + 1;

    public static IFirstService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iIn = obj.queryLocalInterface(StringDecoder.decode("", "", ""));
        if (iIn != null && iIn instanceof IFirstService) {
            return (IFirstService) iIn;
        }
        return new FirstProxy(obj);
    }

    public static IFirstService getDefaultImpl() {
        return FirstProxy.defaultImpl;
    }

    @Override
    public boolean onTransact(int code, Parcel dt, Parcel rtnData, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_getToken:
                dt.enforceInterface(DESCRIPTOR);
                String _result = getToken();
                rtnData.writeNoException();
                rtnData.writeString(_result);
                return true;
            case TRANSACTION_isEnabled:
                dt.enforceInterface(DESCRIPTOR);
                boolean _result2 = isEnabled();
                rtnData.writeNoException();
                rtnData.writeInt(_result2 ? 1 : 0);
                return true;
            case INTERFACE_TRANSACTION:
                rtnData.writeString(DESCRIPTOR);
                return true;
        }
        return super.onTransact(code, dt, rtnData, flags);
    }
}
