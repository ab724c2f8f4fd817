// Stand-in for the Meishu ad SDK (com.meishu.sdk): no registry serves it. Click listener of a bound feed ad.
package com.meishu.sdk.core.ad.recycler;

public interface RecylcerAdInteractionListener {
    void onAdClicked();
}
