// Stand-in for the Meishu ad SDK (com.meishu.sdk): no registry serves it. Click listener of a loaded ad.
package com.meishu.sdk.core.loader;

public interface InteractionListener {
    void onAdClicked();
}
