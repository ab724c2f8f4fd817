package app.ipc.status;

import android.os.IInterface;
import android.os.RemoteException;

public interface StatusInterface extends IInterface {

    String getOaid() throws RemoteException;

    String getVaid() throws RemoteException;

    String getAaid() throws RemoteException;
}
