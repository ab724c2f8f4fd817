package cn.zenbedex.android.device.identifier.source;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import cn.zenbedex.android.shell.device.StringDecoder;

public abstract class Stub extends Binder implements IdService {
    public static IdService asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }

        final IInterface iin = binder.queryLocalInterface(StringDecoder.decode("", "", ""));
        if ((iin != null) && (iin instanceof IdService)) {
            return (IdService) iin;
        }

        return new Proxy(binder);
    }
}
