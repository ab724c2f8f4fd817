// Stand-in for the "angel" ad SDK (com.welnonia.angel): no registry serves the SDK. Feed ad load callbacks.
package com.welnonia.angel;

import java.util.List;

public interface SdkFeedAdListener {
    void onFeedAdLoad(List<SdkFeedAd> ads);

    void onError(int code, String message);
}
