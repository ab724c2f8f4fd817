package cn.zenbedex.android.device.identifier.source;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.ipc.third.IThirdService;
import app.ipc.third.ThirdStub;
import cn.zenbedex.android.identifier.base.BindService;
import cn.zenbedex.android.identifier.base.ServiceListener;
import cn.zenbedex.android.shell.device.StringDecoder;

public class IdProvider extends BindService {
    private static final String constant = StringDecoder.decode("", "", "");
    private IThirdService service;

    public IdProvider(Context context, ServiceListener listener) {
        super(context, listener);
    }

    @Override
    protected Intent createIntent() {
        final Intent intent = new Intent(StringDecoder.decode("", "", ""));
        intent.setComponent(new ComponentName(StringDecoder.decode("", "", ""), StringDecoder.decode("", "", "")));

        return intent;
    }

    @Nullable
    @Override
    public String getOaid() {
        if (null != service) {
            try {
                return service.getVersion();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return null;
    }

    @Nullable
    @Override
    public String getVaid() {
        if (null != service) {
            try {
                return service.getSerial();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return null;
    }

    @Nullable
    @Override
    public String getAaid() {
        if (null != service) {
            try {
                return service.getModel();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onConnected(ComponentName name, IBinder service) {
        this.service = ThirdStub.asInterface(service);
        listener.onConnected(this);
    }
}
