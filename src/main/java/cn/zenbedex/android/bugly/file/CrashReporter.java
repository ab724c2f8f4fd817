package cn.zenbedex.android.bugly.file;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.bugly.Manufacturer;
import cn.zenbedex.android.bugly.device.DeviceInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class CrashReporter {


    private void saveCrashLog(Throwable e) {

        Context context = Manufacturer.getContext();
        FileHelper.createCacheDir(context);

        try {
            File saveFile = FileHelper.createLogFile(context, DeviceInfo.getChannel());
            writeStackTrace(e, saveFile);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    private boolean isSdkException(Throwable exception) {

        String message = exception.getMessage();
        String channel = DeviceInfo.getChannel();
        if (!TextUtils.isEmpty(message) && message.contains(channel)) {

            return true;
        }

        StackTraceElement[] traceElements = exception.getStackTrace();

        for (int i = 0; i < traceElements.length; i++) {
            StackTraceElement traceElement = traceElements[i];
            if (traceElement != null) {
                if (traceElement.toString().contains(channel)) {

                    return true;
                }
            }
        }

        return false;
    }

    private void writeStackTrace(Throwable exception, File saveFile) throws IOException {

        FileWriter fw = new FileWriter(saveFile);
        BufferedWriter bw = new BufferedWriter(fw);
        PrintWriter pw = new PrintWriter(bw);

        exception.printStackTrace(pw);
        pw.flush();
        pw.close();
    }

    private boolean isReportDisabled() {


        if (DeviceInfo.isAppKeyPackage()) {
            return true;
        }

        return false;
    }

    private boolean shouldReport(Throwable exception) {

        if (isReportDisabled() || isSdkException(exception)) {

            return true;
        }

        return false;
    }

    public void handleException(Throwable exception) {

        if (shouldReport(exception)) {

            saveCrashLog(exception);
        }
    }
}
