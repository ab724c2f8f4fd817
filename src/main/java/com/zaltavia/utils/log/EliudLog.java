/*
 * Wraps android.util.Log. Every public method goes through print, which is gated by showLog,
 * splits long messages into 2000-character pieces and prefixes warnings and errors with the
 * caller's class and line, then hands the same message to write. The Throwable overloads first
 * append a note line and the stack trace.
 */
package com.zaltavia.utils.log;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class EliudLog {

    /**
     * Maximum characters per Log call; a 4500-character message goes out as pieces 0-2000,
     * 2000-4000 and 4000-4500.
     */
    private static final int PART_COUNT = 2000;

    private static final int LEVEL_V = 0x01;
    private static final int LEVEL_D = 0x02;
    private static final int LEVEL_I = 0x03;
    private static final int LEVEL_W = 0x04;
    private static final int LEVEL_E = 0x05;

    private static boolean showLog() {
        return false;
    }

    private static void write(String tag,String msg){

    }

    private static void print(int level, String tag, String msg) {
        if (!showLog() || msg == null)
            return;
        int start = 0;
        while (start < msg.length()) {
            int end = Math.min(start + PART_COUNT, msg.length());
            String part = msg.substring(start, end);
            switch (level) {
                case LEVEL_V:
                    android.util.Log.v(tag, part);
                    break;
                case LEVEL_D:
                    android.util.Log.d(tag, part);
                    break;
                case LEVEL_I:
                    android.util.Log.i(tag, part);
                    break;
                case LEVEL_W:
                    // The prefix is added per piece, so every piece of a long warning or error
                    // carries it.
                    android.util.Log.w(tag, lineNumberAdded(part));
                    break;
                case LEVEL_E:
                    android.util.Log.e(tag, lineNumberAdded(part));
                    break;
                // Unrecognised levels are logged as errors without the caller prefix.
                default:
                    android.util.Log.e(tag, part);
            }
            start = end;
        }
    }

    /**
     * 在消息前加上调用者的类名和行号（取调用栈第 5 层）
     */
    private static String lineNumberAdded(String msg) {
        // Index 5 relies on the exact call chain from the caller through w or an e overload and
        // print down to here; e(tag, tr) adds a frame by going through e(tag, "", tr), and any new
        // wrapper shifts which frame is reported.
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        String className = traceElements[5].getClassName();
        className = className.substring(className.lastIndexOf(".") + 1);
        msg = "(" + className + ".java:"
                + String.valueOf(traceElements[5].getLineNumber())
                + ") " + msg;
        return msg;
    }

    public static void v(String tag, String msg) {
        print(LEVEL_V, tag, msg);
        write(tag,msg);
    }

    public static void d(String tag, String msg) {
        print(LEVEL_D, tag, msg);
        write(tag,msg);
    }

    public static void i(String tag, String msg) {
        print(LEVEL_I, tag, msg);
        write(tag,msg);
    }

    public static void w(String tag, String msg) {
        print(LEVEL_W, tag, msg);
        write(tag,msg);
    }

    public static void e(String tag, String msg) {
        print(LEVEL_E, tag, msg);
        write(tag,msg);
    }

    public static void e(String tag, Throwable tr) {
        e(tag, "", tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        String note = "-----------这是开发者打印的异常信息，不是BUG，测试者可以忽略-----------\n";
        // A null msg turns into the text "null" through string concatenation.
        msg += "\n\n" + note + (TextUtils.isEmpty(note) ? "" : "\n") + getStackTraceString(tr);
        print(LEVEL_E, tag, msg);
        write(tag,msg);
    }

    private static String getStackTraceString(Throwable tr) {
        if (tr == null)
            return "";
        Throwable t = tr;
        while (t != null)
            t = t.getCause();
        // Renders the full trace, including its causes, into a string through a PrintWriter over a
        // StringWriter.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

}
