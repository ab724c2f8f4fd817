package cn.zenbedex.android.device.identifier.source;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.zenbedex.android.identifier.base.BaseIdService;
import cn.zenbedex.android.identifier.base.ServiceListener;
import cn.zenbedex.android.shell.device.StringDecoder;

public class ProviderIdSource extends BaseIdService {
    private static final Uri CONTENT_URI;

    static {
        CONTENT_URI = Uri.parse(StringDecoder.decode("", "", ""));
    }

    private boolean supported;

    public ProviderIdSource(Context context, ServiceListener request) {
        super(context, request);
        this.supported = checkSupported();
        request.onConnected(this);
    }

    private boolean checkSupported() {
        Bundle extras = null;
        String method_supported = StringDecoder.decode("", "", "");
        String extra_supported = StringDecoder.decode("", "", "");
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(CONTENT_URI);
                try {
                    extras = client.call(method_supported, null, null);
                } finally {
                    if (client != null) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            client.close();
                        } else {
                            client.release();
                        }
                    }
                }
            } else {
                ContentResolver resolver = context.getContentResolver();
                extras = resolver.call(CONTENT_URI, method_supported, null, null);
            }
            if (extras.getInt(StringDecoder.decode("", "", ""), -1) == 0) {
                return extras.getBoolean(extra_supported, true);
            }
        } catch (Exception e) {
            logError(e);
        }
        return false;
    }

    private String queryProvider(String method, String key, String param) {
        Bundle extras = null;
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(CONTENT_URI);
                try {
                    extras = client.call(method, param, null);
                } finally {
                    if (client != null) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            client.close();
                        } else {
                            client.release();
                        }
                    }
                }
            } else {
                ContentResolver resolver = context.getContentResolver();
                extras = resolver.call(CONTENT_URI, method, param, null);
            }
            if (extras.getInt(StringDecoder.decode("", "", ""), -1) == 0) {
                return extras.getString(key);
            }
        } catch (Exception e) {
            logError(e);
        }
        return null;
    }

    private String resolvePackageName2() {
        String packageName = null;
        ApplicationInfo appInfo = context.getApplicationInfo();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.packageName)) {
            packageName = appInfo.packageName;
        } else {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    @Nullable
    @Override
    public String getOaid() {
        if (supported) {
            String packageName = resolvePackageName2();
            String method_oaid = StringDecoder.decode("", "", "");
            String extra_oaid = StringDecoder.decode("", "", "");
            return queryProvider(method_oaid, extra_oaid, packageName);
        } else {
            addLog(StringDecoder.decode("", "", ""));
        }
        return null;
    }

    @Nullable
    @Override
    public String getVaid() {
        if (supported) {
            String packageName = resolvePackageName2();
            String method_vaid = StringDecoder.decode("", "", "");
            String extra_vaid = StringDecoder.decode("", "", "");
            return queryProvider(method_vaid, extra_vaid, packageName);
        } else {
            addLog(StringDecoder.decode("", "", ""));
        }
        return null;
    }

    @Nullable
    @Override
    public String getAaid() {
        if (supported) {
            String method_aaid = StringDecoder.decode("", "", "");
            String extra_aaid = StringDecoder.decode("", "", "");
            String param = null;
            return queryProvider(method_aaid, extra_aaid, param);
        } else {
            addLog(StringDecoder.decode("", "", ""));
        }
        return null;
    }
}
