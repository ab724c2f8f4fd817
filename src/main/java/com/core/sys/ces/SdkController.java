package com.core.sys.ces;

import android.content.Context;

import com.core.sys.ces.manager.BaseController;
import com.core.sys.ces.terminal.PhoneInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The one controller ControllerManager hands out: keeps the settings it is given and builds the device
 * fingerprint from the terminal collectors.
 */
public class SdkController implements BaseController {
    private final Context context;
    private final String version;
    private final HashMap<String, String> params = new HashMap<>();
    private final HashMap<String, Object> customInfo = new HashMap<>();
    private int regionType;

    private SdkController(Context context, String version) {
        this.context = context.getApplicationContext();
        this.version = version;
    }

    public static SdkController getInstance(Context context, String version) {
        return new SdkController(context, version);
    }

    @Override
    public String pullVer(String version) {
        return this.version == null ? version : this.version;
    }

    @Override
    public void SetRegionType(int type) {
        regionType = type;
    }

    @Override
    public void setParams(String key, String value) {
        params.put(key, value);
    }

    @Override
    public void setCustomInfo(HashMap<String, Object> map) {
        customInfo.putAll(map);
    }

    @Override
    public String getAppKey() {
        return context.getPackageName();
    }

    @Override
    public String getDeviceID() {
        return PhoneInfo.getAndroid(context);
    }

    /** The fingerprint: terminal data, identifiers, region, settings and custom info, as JSON text. */
    @Override
    public String pullSg() {
        JSONObject sg = new JSONObject();
        try {
            sg.put("ver", version);
            sg.put("appkey", getAppKey());
            sg.put("region", regionType);
            sg.put("terminal", PhoneInfo.getTerminalInfo(context));
            sg.put("id", PhoneInfo.getId(context));
            for (Map.Entry<String, String> e : params.entrySet()) sg.put(e.getKey(), e.getValue());
            sg.put("custom", new JSONObject(customInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sg.toString();
    }

    /** No report server is named in the code: the token is kept and goes out with the next fingerprint. */
    @Override
    public void reportNow(String token) {
        params.put("token", token);
    }
}
