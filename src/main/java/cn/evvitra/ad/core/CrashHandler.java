/*
 * Installs a process-wide handler for uncaught exceptions. init stores the previous default
 * handler and puts this singleton in its place. On a crash it writes the extraInfo entries and the
 * stack traces to a timestamped file under the SDK base directory. When a network is connected, it
 * also reports the throwable's text with the app id. It then waits one second, passes the crash to
 * the stored handler and kills the process.
 */
package cn.evvitra.ad.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;

import cn.evvitra.ad.data.network.util.HttpRequestHelper;
import cn.evvitra.ad.utils.AdContextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @Description: 处理上报错误类 (异常处理器)
 */


public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * The singleton is created eagerly when the class loads; init must still be called to install
     * it.
     */
    private static CrashHandler instance = new CrashHandler(); // 声明一个CrashHandler对象
    private Thread.UncaughtExceptionHandler defaultHandler; // 系统默认的UncaughtException处理类
    /**
     * Set by init; the file path and the network check both depend on it, so init must run before
     * any crash is handled.
     */
    private Context context; // 程序的Context对象
    private String logPath = "/ErrorLog/";  // 存放APP 崩溃信息的目录
    /**
     * Each entry is written as a key=value line at the top of the crash file, ahead of the stack
     * traces.
     */
    private Map<String, String> extraInfo = new HashMap<String, String>(); // 需要在报告中展示部分的自定义信息
    /**
     * The pattern gives 14 digits, year through second, so crashes within the same second share
     * one file name.
     */
    private DateFormat dateFormat = new SimpleDateFormat( // 格式
            "yyyyMMddHHmmss", Locale.getDefault());

    /**
     * 单例
     *
     * @return CrashHandler
     */
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     *
     * @param thread uncaught exception 的线程
     * @param ex     abnormal exception
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // String.valueOf turns a null message into "null", so the log call does not fail.
        Log.d("CauchExceptionHandler", String.valueOf(ex.getMessage()));
        //检查一下这个异常信息是否已经处理完毕，如果还没处理处理一下
        boolean handle = handleException(ex);
        // handleException returns true for every input, so in practice this takes the sleep branch,
        // which then hands off to the saved handler.
        if (!handle && defaultHandler != null) {
            // 如果用户没有处理，则让系统默认的异常处理器来处理它
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                Log.e("uncaughtException: ", e.getMessage().toString());
            }
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
        // This runs after the stored handler returns, so the process ends even if that handler
        // does not end it.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 初始化
     */
    public void init(Context cx) {
        context = cx;
        // The previous handler is captured before this one replaces it, so the crash can still be
        // handed on.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();  // 获取系统默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(this);  // 设置该CrashHandler为程序的默认处理器
    }

    /**
     * 自定义错误处理,手机本地保存并在有网络时上报
     *
     * @param ex abnormal exception
     * @return 始终返回true
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return true; // 异常为空时直接返回
        }
        // 启动一个带Looper的线程
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Looper.loop();
            }
        }.start();

        //保存日志文件
        saveCrashLog(ex);
        // The file is written whatever the network state, but the remote report is sent only when
        // some network is connected.
        if (isNetworkAvailable(context)) {
            reportCrash(ex);
            if (ADManager.isSDKDebug()) {
                Log.e("doException: ", ex + "");
            }
        }
        return true;
    }

    /**
     * 保存自定义信息和错误堆栈到文件
     *
     * @param ex Exception
     */
    private void saveCrashLog(Throwable ex) {
        //错误信息
        StringBuffer sb = new StringBuffer();
        // Ordering follows HashMap iteration, so the extra entries are not sorted.
        for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        //错误堆栈信息
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Walks the cause chain and appends each cause's trace in turn until getCause returns
        // null.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        // Any failure in building the path or writing the file is caught and ignored, so crash
        // handling carries on to the report and the hand-off.
        try {
            String time = dateFormat.format(new Date());
            String fileName = time + ".txt";
            String path = AdContextUtil.getBaseDirectory(context) + logPath;
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(path + fileName);
            fos.write(sb.toString().getBytes());
            fos.close();
        } catch (Exception e) {
        }
    }

    /**
     * SDK异常上报
     */
    private void reportCrash(Throwable throwable) {
        Throwable cause = throwable.getCause();
        // When this loop ends cause is always null, so the logs below print null and only the
        // outer throwable's toString is sent.
        while (cause != null) {
            cause = cause.getCause();
            if (ADManager.isSDKDebug()) {
                Log.e("while--->updateLog: ", cause + "");
            }
        }
        if (ADManager.isSDKDebug()) {
            Log.e("updateLog: ", cause + "");
        }
        String[] s = {throwable.toString()};
        // The app id comes from ADManager's app info and is sent with a one-element array holding
        // the throwable's text.
        HttpRequestHelper.reportSdkError(context, ADManager.getAppInfo().getAppid(), s);

        if (ADManager.isSDKDebug()) {
            Log.e("updateLog: ", "s-------->" + s);
        }
    }

    /**
     * 判断是否有网络连接
     *
     * @return 有、无网断
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager gives an empty array, so the method returns false.
        // Otherwise it returns true as soon as any network reports CONNECTED.
        NetworkInfo[] networkInfos = cm != null ? cm.getAllNetworkInfo()
                : new NetworkInfo[0];
        if (networkInfos == null) {
            return false;
        } else {
            for (int i = 0; i < networkInfos.length; i++) {
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
            return false;
        }
    }

}
