package cn.zenbedex.android.identifier.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import cn.zenbedex.android.shell.device.StringDecoder;

/**
 * PT: 绑定节点。创建目标服务的连接器，绑定失败等同于无法接入(视为取值失败)
 */
public abstract class BindService extends BaseIdService {

    private static final String logTag = StringDecoder.decode("", "", "");
    private ServiceConnection connection;

    public BindService(Context context, ServiceListener listener) {
        super(context, listener);
        bind();
    }

    private void notifyFailed() {
        this.listener.onFailed(this);
    }

    protected abstract Intent createIntent();

    @Override
    public void unbind() {
        super.unbind();

        if (null != connection && null != context) {
            context.unbindService(connection);
        }
    }

    protected abstract void onConnected(ComponentName name, IBinder service);

    protected void bind() {
        Intent intent = createIntent();
        connection = createConnection();
        boolean isBind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!isBind) {
            addLog(StringDecoder.decode("", "", "") + this.getClass().getSimpleName());
            Log.d(StringDecoder.decode("", "", ""), StringDecoder.decode("", "", ""));
            notifyFailed();
        }
    }

    protected ServiceConnection createConnection() {
        return new ConnectionAdapter(this);
    }

}
