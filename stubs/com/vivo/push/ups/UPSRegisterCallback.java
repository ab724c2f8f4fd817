// Stand-in for vivo push's UPSRegisterCallback (com.vivo.push.ups, no public artifact).
package com.vivo.push.ups;

public interface UPSRegisterCallback {
    void onResult(Object result);
}
