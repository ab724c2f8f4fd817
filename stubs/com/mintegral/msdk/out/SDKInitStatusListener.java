// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): no registry serves it.
package com.mintegral.msdk.out;

public interface SDKInitStatusListener {
    void onInitFail();

    void onInitSuccess();
}
