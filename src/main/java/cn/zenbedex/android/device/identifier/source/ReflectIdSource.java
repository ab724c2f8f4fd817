package cn.zenbedex.android.device.identifier.source;

import android.content.Context;

import java.lang.reflect.Method;

import cn.zenbedex.android.identifier.base.BaseIdService;
import cn.zenbedex.android.identifier.base.ServiceListener;
import cn.zenbedex.android.shell.device.StringDecoder;

public class ReflectIdSource extends BaseIdService {
    private Class serviceClass;
    private Object service;

    public ReflectIdSource(Context context, ServiceListener request) {
        super(context, request);
        initService();
        FetchThread thread = new FetchThread(this, request);
        thread.start();
    }

    private void initService() {
        try {
            serviceClass = Class.forName(StringDecoder.decode("", "", ""));
            service = serviceClass.newInstance();
        } catch (Exception e) {
            addLog(StringDecoder.decode("", "", ""));
        }
    }

    @Override
    public String getOaid() {
        if (service == null) {
            return null;
        }
        try {
            String methodName = StringDecoder.decode("", "", "");
            Method method = serviceClass.getDeclaredMethod(methodName, Context.class);
            return (String) method.invoke(service, context);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public String getVaid() {
        if (service == null) {
            return null;
        }
        try {
            String methodName = StringDecoder.decode("", "", "");
            Method method = serviceClass.getDeclaredMethod(methodName, Context.class);
            return (String) method.invoke(service, context);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public String getAaid() {
        if (service == null) {
            return null;
        }
        try {
            String methodName = StringDecoder.decode("", "", "");
            Method method = serviceClass.getDeclaredMethod(methodName, Context.class);
            return (String) method.invoke(service, context);
        } catch (Exception e) {
            addLog(StringDecoder.decode("", "", ""));
        }
        return null;
    }
}
