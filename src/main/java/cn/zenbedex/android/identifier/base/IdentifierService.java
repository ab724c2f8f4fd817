package cn.zenbedex.android.identifier.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import app.ipc.status.StatusInterface;
import app.ipc.status.StatusStub;
import cn.zenbedex.android.shell.device.StringDecoder;

public class IdentifierService extends BindService {

    private static String logTag = StringDecoder.decode("", "", "");
    private StatusInterface provider = null;

    public IdentifierService(Context context, ServiceListener listener) {
        super(context, listener);
    }

    public static void startCollect(Context context, String extraValue) {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode("", "", ""), StringDecoder.decode("", "", ""));
        intent.setAction(StringDecoder.decode("", "", ""));
        intent.putExtra(StringDecoder.decode("", "", ""), extraValue);
        try {
            intent.putExtra(StringDecoder.decode("", "", ""), true);
            ComponentName cn = context.startService(intent);
            if (null == cn) {
                Log.d(logTag, StringDecoder.decode("", "", ""));
            }
        } catch (Throwable t) {
            Log.e(logTag, StringDecoder.decode("", "", ""), t);
        }
    }

    @Override
    protected Intent createIntent() {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode("", "", ""), StringDecoder.decode("", "", ""));
        intent.setAction(StringDecoder.decode("", "", ""));
        intent.putExtra(StringDecoder.decode("", "", ""), resolvePackageName());

        return intent;
    }

    @Nullable
    @Override
    public String getOaid() {
        if (null == provider) {
            return null;
        }

        try {
            return provider.getOaid();
        } catch (Exception e) {
            addLog(StringDecoder.decode("", "", ""));
            return null;
        }
    }

    @Nullable
    @Override
    public String getVaid() {
        if (null == provider) {
            return null;
        }

        try {
            return provider.getVaid();
        } catch (Exception e) {
            addLog(StringDecoder.decode("", "", ""));
            return null;
        }
    }

    @Nullable
    @Override
    public String getAaid() {
        if (null == provider) {
            return null;
        }

        try {
            return provider.getAaid();
        } catch (Exception e) {
            addLog(StringDecoder.decode("", "", ""));
            return null;
        }
    }

    @Override
    protected void onConnected(ComponentName name, IBinder service) {
        provider = StatusStub.asInterface(service);
        listener.onConnected(this);
    }
}
