package app.ipc.second;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISecondService extends IInterface {

    String getLabel() throws RemoteException;

    String lookup(String dt) throws RemoteException;

    String resolve(String dt) throws RemoteException;
}
