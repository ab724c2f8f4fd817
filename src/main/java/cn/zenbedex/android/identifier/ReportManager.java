package cn.zenbedex.android.identifier;

import android.content.Context;
import android.os.Build;

import cn.zenbedex.android.identifier.base.BaseIdService;
import cn.zenbedex.android.identifier.base.IdProvider;
import cn.zenbedex.android.device.identifier.source.ReflectIdSource;
import cn.zenbedex.android.device.identifier.source.ProviderIdSource;
import cn.zenbedex.android.device.identifier.source.UriIdSource;
import cn.zenbedex.android.device.identifier.source.IdentityFacade;
import cn.zenbedex.android.device.identifier.source.AidlIdProvider;
import cn.zenbedex.android.device.identifier.source.IdManager;
import cn.zenbedex.android.device.identifier.source.ComponentIdProvider;
import cn.zenbedex.android.device.identifier.source.TokenFetcher;
import cn.zenbedex.android.device.identifier.source.IntentIdProvider;
import cn.zenbedex.android.device.identifier.source.CompositeProvider;
import cn.zenbedex.android.shell.device.StringDecoder;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ReportManager {

    private static final String TAG = StringDecoder.decode("", "", "");
    private static ReportManager instance = null;
    private boolean initialized = false;
    private IdProvider reporter;
    private ReportCallback callback;
    public long startTime;
    long endTime;
    private Context context;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        if (instance == null) {

            synchronized (ReportManager.class) {

                if (instance == null) {

                    instance = new ReportManager();
                }
            }

        }
        return instance;
    }

    private String stackTraceToString(Exception e) {
        String errorReason = "";
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        printWriter.flush();
        errorReason = stringWriter.toString();

        return errorReason;
    }

    /**
     * 解析APIID并返回结果
     */
    void runReport(IdProvider apiProvider) {

        ReportRecord report;

        endTime = System.currentTimeMillis();
        if (!initialized) {

            synchronized (ReportManager.class) {

                if (!initialized) {

                    initialized = true;

                    try {

                        setToken(apiProvider.getAaid());
                        setDeviceId(apiProvider.getVaid());
                        setVersion(apiProvider.getOaid());

                        apiProvider.unbind();

                    } catch (Exception e) {

                        try {
                            apiProvider.unbind();
                        } catch (Exception ignored) {
                        }
                        report = ReportRecord.fromError(stackTraceToString(e), endTime - startTime);
                        callback.onResult(report);
                        return;
                    }
                }

            }
        }

        String logs = apiProvider.getLog();

        report = ReportRecord.fromManager(this, logs);
        callback.onResult(report);
    }

    private ServiceState getDeviceType() {

        ServiceState deviceType = ServiceState.UNKNOWN;

        String name = Build.MANUFACTURER;

        for (ServiceState type : ServiceState.values()) {

            if (name.equalsIgnoreCase(type.name())) {
                deviceType = type;
                break;
            }
        }

        return deviceType;
    }


    /*
     * 按厂商创建对应的解析服务实例，无法创建或出错时回调错误信息
     */
    private void initReporter(Context context, ReportCallback callback) {

        this.callback = callback;
        this.context = context;
        try {

            ServiceState type = getDeviceType();
            setSdkName(type.name());
            ReportTaskImpl listener = new ReportTaskImpl(this);

            BaseIdService provider = null;

            switch (type) {

                case AIDL:
                    provider = new AidlIdProvider(context, listener);
                    break;
                case COMPONENT:
                case COMPONENT_ALT:
                    provider = new ComponentIdProvider(context, listener);
                    break;
                case FACADE:
                case FACADE_ALT:
                case FACADE_SECONDARY:
                    provider = new IdentityFacade(context, listener);
                    break;
                case PROVIDER:
                    provider = new cn.zenbedex.android.device.identifier.source.IdProvider(context, listener);
                    break;
                case PROVIDER_SOURCE:
                    provider = new ProviderIdSource(context, listener);
                    break;
                case ID_MANAGER:
                case ID_MANAGER_ALT:
                    provider = new IdManager(context, listener);
                    break;
                case REFLECT:
                    provider = new ReflectIdSource(context, listener);
                    break;
                case INTENT:
                    provider = new IntentIdProvider(context, listener);
                    break;
                case TOKEN_ALT:
                case TOKEN:
                    provider = new TokenFetcher(context, listener);
                    break;
                case URI:
                    provider = new UriIdSource(context, listener);
                    break;
                case COMPOSITE:
                    provider = new CompositeProvider(context, listener);
                    break;
            }

            reporter = provider;

            if (reporter == null) {
                endTime = System.currentTimeMillis();
                ReportRecord report = ReportRecord.fromError(String.format(StringDecoder.decode("", "", ""), type.name()), endTime - startTime);
                this.callback.onResult(report);
            }
        } catch (Exception e) {
            endTime = System.currentTimeMillis();
            ReportRecord report = ReportRecord.fromError(stackTraceToString(e), endTime - startTime);
            this.callback.onResult(report);
        }

    }

    /**
     * 链接解析服务失败的回调接口
     */
    void reportFailure(IdProvider checker) {

        endTime = System.currentTimeMillis();
        String logs = checker.getLog();
        ReportRecord report = ReportRecord.fromError(logs, endTime - startTime);
        this.callback.onResult(report);
    }

    public String getDeviceId() {
        if (reporter == null) {
            return null;
        }

        return deviceId;
    }

    private String deviceId;

    public void setDeviceId(String deviceId) {

        this.deviceId = (deviceId == null ? StringDecoder.decode("", "", "") : deviceId);
    }

    public void init(Context context, ReportCallback callback) {

        try {
            startTime = System.currentTimeMillis();
            initReporter(context, callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getToken() {

        if (reporter == null) {

            return null;
        }

        return token;
    }

    private String token;

    public void setToken(String token) {

        this.token = (token == null ? StringDecoder.decode("", "", "") : token);
    }

    public String getVersion() {
        if (reporter == null) {

            return null;
        }

        return version;
    }

    private String version;

    public void setVersion(String version) {

        this.version = (version == null ? StringDecoder.decode("", "", "") : version);
    }

    String sdkName;

    public void setSdkName(String sdkName) {

        this.sdkName = sdkName;
    }

    public String getSdkName() {

        return this.sdkName;
    }


    @Override
    public String toString() {
        return sdkName + StringDecoder.decode("", "", "") + getToken()
                + StringDecoder.decode("", "", "") + getDeviceId()
                + StringDecoder.decode("", "", "") + getVersion()
                + StringDecoder.decode("", "", "");
    }
}
