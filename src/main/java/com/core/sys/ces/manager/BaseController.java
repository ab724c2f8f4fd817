package com.core.sys.ces.manager;

import java.util.HashMap;

/**
 * Implemented by SdkController; ControllerManager holds the one shared instance.
 */
public interface BaseController {

    String pullVer(String version);
    void SetRegionType(int type);
    void setParams(String key, String value);
    void setCustomInfo(HashMap<String, Object> map);
    String getAppKey();
    String getDeviceID();
    String pullSg();
    void reportNow(String token);
}
