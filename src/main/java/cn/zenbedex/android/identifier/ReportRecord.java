package cn.zenbedex.android.identifier;

import cn.zenbedex.android.shell.device.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRecord {

    public String token;
    public String deviceId;
    public String sdkName;
    public String version;
    public long duration;
    //状态：0成功；1失败
    public int status;
    public String errorMessage;

    private ReportRecord() {
    }

    public static ReportRecord fromManager(ReportManager manager,String errorMessage) {

        ReportRecord report = new ReportRecord();
        report.token = manager.getToken();
        report.deviceId = manager.getDeviceId();
        report.version = manager.getVersion();
        report.sdkName = manager.getSdkName();
        report.duration = manager.endTime - manager.startTime;
        report.status = 0;
        report.errorMessage = errorMessage;

        return report;
    }

    public static ReportRecord fromError(String errorMessage, long duration) {

        ReportRecord report = new ReportRecord();
        report.status = 1;
        report.errorMessage = errorMessage;
        report.duration = duration;

        return report;
    }

    public JSONObject toJson() {

        JSONObject json = null;
        try {

            json = new JSONObject().
                    put(StringDecoder.decode("", "", ""), token).
                    put(StringDecoder.decode("", "", ""), deviceId).
                    put(StringDecoder.decode("", "", ""), version).
                    put(StringDecoder.decode("", "", ""), sdkName).
                    put(StringDecoder.decode("", "", ""), duration).
                    put(StringDecoder.decode("", "", ""), status).
                    put(StringDecoder.decode("", "", ""), errorMessage);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
