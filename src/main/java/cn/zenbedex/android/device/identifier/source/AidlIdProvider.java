package cn.zenbedex.android.device.identifier.source;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.ipc.second.ISecondService;
import app.ipc.second.SecondStub;
import cn.zenbedex.android.identifier.base.BindService;
import cn.zenbedex.android.identifier.base.ServiceListener;
import cn.zenbedex.android.shell.device.StringDecoder;

public class AidlIdProvider extends BindService {
    private ISecondService aidlService;

    public AidlIdProvider(Context context, ServiceListener listener) {
        super(context, listener);
    }

    @Override
    protected Intent createIntent() {
    	return new Intent().setClassName(StringDecoder.decode("", "", ""),
                StringDecoder.decode("", "", ""));
    }

    @Nullable
    @Override
    public String getOaid() {
        if (aidlService != null) {
            String pkgName = context.getPackageName();
            try {
                return aidlService.lookup(pkgName);
            } catch (Exception e) {
                addLog(StringDecoder.decode("", "", ""));
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String getVaid() {
        if (aidlService != null) {
            String pkgName = context.getPackageName();
            try {
                return aidlService.resolve(pkgName);
            } catch (Exception e) {
                addLog(StringDecoder.decode("", "", ""));
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String getAaid() {
        if (aidlService != null) {
            try {
                return aidlService.getLabel();
            } catch (Exception e) {
                addLog(StringDecoder.decode("", "", ""));
            }
        }
        return null;
    }

    @Override
    protected void onConnected(ComponentName componentName, IBinder iBinder) {
        aidlService = SecondStub.asInterface(iBinder);
        listener.onConnected(this);
    }

}
