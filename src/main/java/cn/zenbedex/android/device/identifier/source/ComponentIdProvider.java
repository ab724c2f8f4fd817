package cn.zenbedex.android.device.identifier.source;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.ipc.second.ISecondService;
import app.ipc.second.SecondStub;
import cn.zenbedex.android.identifier.base.BindService;
import cn.zenbedex.android.identifier.base.ServiceListener;
import cn.zenbedex.android.shell.device.StringDecoder;

public class ComponentIdProvider extends BindService {

    private static ISecondService aidlService;

    public ComponentIdProvider(Context context, ServiceListener listener) {
        super(context, listener);
    }

    @Override
    protected Intent createIntent() {
    	return new Intent().setClassName(StringDecoder.decode("", "", ""),
                StringDecoder.decode("", "", ""));
    }

    @Override
    public String getOaid() {
        if (aidlService == null) {
            return null;
        } else {
            try {
                return aidlService.resolve(context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public String getVaid() {
        if (aidlService == null) {
            return null;
        } else {
            try {
                return aidlService.lookup(context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public String getAaid() {
        if (aidlService == null) {
            return null;
        } else {
            try {
                return aidlService.getLabel();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    protected void onConnected(ComponentName componentName, IBinder iBinder) {
        aidlService = SecondStub.asInterface(iBinder);
        listener.onConnected(this);

    }
}
