package app.ipc.third;

import android.os.IInterface;
import android.os.RemoteException;

public interface IThirdService extends IInterface {

    boolean isReady() throws RemoteException;

    String getVersion() throws RemoteException;

    String getSerial() throws RemoteException;

    String getModel() throws RemoteException;

    String getRegion() throws RemoteException;
}
