package cn.zenbedex.android.device.identifier.source;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.ipc.first.FirstStub;
import app.ipc.first.IFirstService;
import cn.zenbedex.android.identifier.base.BindService;
import cn.zenbedex.android.identifier.base.ServiceListener;
import cn.zenbedex.android.shell.device.StringDecoder;

public class IntentIdProvider extends BindService {

    private static final String lookupTag = StringDecoder.decode("", "", "");

    private IFirstService aidlService;

    public IntentIdProvider(Context context, ServiceListener listener) {
        super(context, listener);
        this.bind();
    }

    private IFirstService notifyFailed() {
        return this.aidlService;
    }

    @Override
    protected Intent createIntent() {
    	Intent intent = new Intent(StringDecoder.decode("", "", ""));
    	return intent.setPackage(StringDecoder.decode("", "", ""));
    }

    @Override
    public String getOaid() {
        return null;
    }

    @Override
    public String getVaid() {
        return null;
    }

    @Override
    public String getAaid() {
        IFirstService service = this.notifyFailed();
        if (service != null) {
            try {
                String id = service.getToken();
                service.isEnabled();
                return id;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onConnected(ComponentName name, IBinder service) {
        this.aidlService = FirstStub.asInterface(service);
        this.listener.onConnected(this);
    }

    private static final char[] UPPER_HEX_DIGITS = new char[] {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final char[] LOWER_HEX_DIGITS = new char[] {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

}
