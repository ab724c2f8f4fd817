/*
 * Loads one native library from the app's own native library directory and reports the outcome as
 * a decoded text message instead of throwing.
 */
package cn.zenbedex.android.shell.device;

import android.content.Context;
import android.text.TextUtils;

public class NativeLibLoader {

    /**
     * 从应用的原生库目录加载so，返回加载结果描述
     */
    public static String loadNativeLib(Context context) {
        try {
            if (context == null) {
                return StringDecoder.decode("", "", "");
            }

            String nativeLibsPath = context.getApplicationInfo().nativeLibraryDir;
            if (TextUtils.isEmpty(nativeLibsPath)) {
                return StringDecoder.decode("", "", "");
            }

            // System.load needs an absolute path, so the directory is joined with a decoded file
            // name.
            System.load(nativeLibsPath + StringDecoder.decode("", "", ""));
            return StringDecoder.decode("", "", "");
        } catch (Throwable e) {
            return StringDecoder.decode("", "", "") + e.getMessage();
        }
    }
}
