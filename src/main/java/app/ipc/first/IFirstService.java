package app.ipc.first;

import android.os.IInterface;
import android.os.RemoteException;

public interface IFirstService extends IInterface {

    String getToken() throws RemoteException;

    boolean isEnabled() throws RemoteException;
}
