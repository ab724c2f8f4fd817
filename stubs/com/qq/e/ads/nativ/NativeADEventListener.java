// Stand-in for the GDT (Tencent) ad SDK com.qq.e: a plain ad that loads, shows, plays, rewards and closes.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();
    void onADClicked();
    void onADError(AdError error);
    void onADStatusChanged();
}
