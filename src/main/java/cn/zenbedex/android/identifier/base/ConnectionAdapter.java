package cn.zenbedex.android.identifier.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ConnectionAdapter implements ServiceConnection {
    final BindService owner;

    ConnectionAdapter(BindService owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            owner.onConnected(name, service);
        } catch (Throwable th) {
            if (owner.listener != null) {
                owner.listener.onFailed(owner);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
