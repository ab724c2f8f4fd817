package app.ipc.second;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.device.StringDecoder;

public abstract class SecondStub extends Binder implements ISecondService {

    private static final String DESCRIPTOR = StringDecoder.decode("", "", "");

    protected static final int TRANSACTION_getLabel = IBinder.FIRST_CALL_TRANSACTION + 0;
    protected static final int TRANSACTION_lookup = IBinder.FIRST_CALL_TRANSACTION + 1;
    protected static final int TRANSACTION_resolve = IBinder.FIRST_CALL_TRANSACTION + 2;

    public static ISecondService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iIn = obj.queryLocalInterface(StringDecoder.decode("", "", ""));
        if (iIn != null && iIn instanceof ISecondService) {
            return (ISecondService) iIn;
        }
        return new SecondProxy(obj);
    }

    public static ISecondService getDefaultImpl() {
        return SecondProxy.defaultImpl;
    }

    @Override
    public boolean onTransact(int code, Parcel dt, Parcel rtnData, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_getLabel:
                dt.enforceInterface(DESCRIPTOR);
                String _result = getLabel();
                rtnData.writeNoException();
                rtnData.writeString(_result);
                return true;
            case TRANSACTION_lookup:
                dt.enforceInterface(DESCRIPTOR);
                String _arg0 = dt.readString();
                String _result2 = lookup(_arg0);
                rtnData.writeNoException();
                rtnData.writeString(_result2);
                return true;
            case TRANSACTION_resolve:
                dt.enforceInterface(DESCRIPTOR);
                String _arg02 = dt.readString();
                String _result3 = resolve(_arg02);
                rtnData.writeNoException();
                rtnData.writeString(_result3);
                return true;
            case INTERFACE_TRANSACTION:
                rtnData.writeString(DESCRIPTOR);
                return true;
        }
        return super.onTransact(code, dt, rtnData, flags);
    }
}
