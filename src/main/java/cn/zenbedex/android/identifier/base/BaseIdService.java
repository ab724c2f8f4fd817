package cn.zenbedex.android.identifier.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import cn.zenbedex.android.shell.device.StringDecoder;

/**
 * PT: 节点管理。记录调用日志，保存Context。负责回调监听
 */
public abstract class BaseIdService implements IdProvider {

    private static final String logTag = StringDecoder.decode("", "", "");
    private List logs = new ArrayList<>();
    protected Context context;
    protected ServiceListener listener;

    public BaseIdService(Context context, ServiceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void unbind() {

    }

    @Override
    @Nullable
    public String getLog() {
        StringBuilder sb = new StringBuilder();
        for (Object item : logs) {
            sb.append(item);
            sb.append('\n');
        }
        return sb.toString();
    }

    public void logError(Exception e) {
        logs.add(StringDecoder.decode("", "", "") + e);
    }

    public void addLog(String msg) {
        logs.add(msg);
    }

    protected String resolvePackageName() {
        ApplicationInfo ai = context.getApplicationInfo();
        if (null != ai) {
            String packageName = ai.packageName;
            if (!TextUtils.isEmpty(packageName)) {
                return packageName;
            }
        }
        return context.getPackageName();
    }

}
