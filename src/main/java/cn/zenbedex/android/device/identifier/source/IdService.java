package cn.zenbedex.android.device.identifier.source;

import android.os.IInterface;

public interface IdService extends IInterface {
}
