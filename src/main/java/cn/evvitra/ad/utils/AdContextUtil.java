/*
 * Saves downloaded ad videos as id-named .mp4 files under an app-specific external folder, and
 * deletes them. Each write method streams an OkHttp response body to disk on a new thread, then
 * posts a message to a DownloadHandler, which turns it into a true or false callback on the thread
 * that created the handler. getBaseDirectory builds the root path, getDirectory adds a named
 * subfolder (draw or evvitra) and creates it, and the delete helpers remove plain files, either on
 * a fresh thread or inline inside a writer thread.
 */
package cn.evvitra.ad.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 广告视频缓存文件工具类
 */
public class AdContextUtil {
    /**
     * 把流数据 写出到 draw 缓存路径
     *
     * @param context  上下文
     * @param body     数据流
     * @param id       广告id
     * @param callback 回调
     */
    @SuppressLint("HandlerLeak")
    public static void writeVideoToDraw(final Context context, final ResponseBody body, final String id, final CacheWriteCallback callback) {
        // Handler's no-argument constructor binds to the calling thread's Looper, so this method
        // must be called on a thread that has one, such as the main thread, and onResult runs on
        // that thread.
        final DownloadHandler handler = new DownloadHandler(callback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Resolves to the draw folder's path plus id.mp4. getDirectory creates the folder
                // and ends the path with a separator, so the file name is appended directly, and
                // an older file with the same id is overwritten.
                String ffile = AdContextUtil.getDirectory(context, "draw") + id.concat(".mp4");
                File futureStudioIconFile = new File(ffile);
                InputStream inputStream = null;
                OutputStream outputStream = null;

                try {
                    byte[] fileReader = new byte[4096];

                    // Only feeds the progress log; OkHttp reports -1 when the length is unknown.
                    long fileSize = body.contentLength();
                    long fileSizeDownloaded = 0;

                    inputStream = body.byteStream();
                    outputStream = new FileOutputStream(futureStudioIconFile);

                    // Copies in 4096-byte chunks until read returns -1 at end of stream; e.g. a
                    // 10000-byte body is written as 4096, 4096 and 1808 bytes.
                    while (true) {
                        int read = inputStream.read(fileReader);

                        if (read == -1) {
                            break;
                        }

                        outputStream.write(fileReader, 0, read);

                        fileSizeDownloaded += read;

                        Log.d("FileUtil", "file download: " + fileSizeDownloaded + " of " + fileSize);
                    }
                    outputStream.flush();
                    // DownloadHandler maps only code 4097 to true; 4098 maps to false.
                    handler.sendEmptyMessage(4097);
                } catch (IOException e) {
                    Log.d("FileUtil", "file download: ", e);
                    handler.sendEmptyMessage(4098);
                } finally {
                    // Both streams are closed whether or not the copy succeeded; a failure while
                    // closing is reported as 4098.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }

                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        Log.d("FileUtil", "file download: ", e);
                        handler.sendEmptyMessage(4098);
                    }
                }
            }
        }).start();
    }

    public interface CacheWriteCallback {
        void onResult(boolean result);
    }


    /**
     * Runs on the Looper of the thread that constructed it. A what of 4097 gives onResult(true),
     * any other what gives onResult(false), and a null callback is skipped.
     */
    private static class DownloadHandler extends Handler {

        private CacheWriteCallback callback;

        public DownloadHandler(CacheWriteCallback callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 4097) {
                if (callback != null) {
                    callback.onResult(true);
                }
            } else {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }
    }


    /**
     * 在缓存路径下新建相关缓存目录
     *
     * @param context 上下文变量
     * @param dir     文件夹名称
     * @return 文件路径
     */
    public static String getDirectory(final Context context, final String dir) {
        String path = getBaseDirectory(context);
        // Returns the base path plus dir and a trailing separator, creating the folder first; e.g.
        // dir draw gives base + draw/. When the base lookup failed and returned an empty string,
        // the result is the relative path draw/.
        File dirFile = new File(path + dir + File.separator);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return path + dir + File.separator;
    }

    /**
     * 存放缓存视频的根路径
     *
     * @param context 上下文变量
     * @return 文件所在文件夹的绝对路径
     */
    public static String getBaseDirectory(final Context context) {
        File file = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        try {
            // getCanonicalPath collapses the doubled separator from "/" + File.separator and drops
            // the trailing one, so the separator is appended again; e.g. .../files/Movies with
            // package pkg gives .../files/Movies/pkg/apk/.
            String path = new File(file + "/" + File.separator + context.getPackageName() + File.separator + "apk" + File.separator).getCanonicalPath();
            return path + File.separator;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("FileUtil", "getEvvitraPath IOException" + e.toString());
            // The empty string marks failure, and deleteBaseFiles stops when it sees it.
            return "";
        }
    }


    /**
     * 把流数据 写出到缓存路径
     *
     * @param context  上下文
     * @param body     数据流
     * @param id       广告id
     * @param callback 回调
     */
    @SuppressLint("HandlerLeak")
    public static void writeVideoToEvvitra(Context context, ResponseBody body, String id, CacheWriteCallback callback) {
        // The same Looper rule as in writeVideoToDraw applies: the handler belongs to the calling
        // thread.
        final DownloadHandler handler = new DownloadHandler(callback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                //清除文件
                deleteFiles(getDirectory(context, "evvitra"));
                // The evvitra folder was emptied inline just before this line, so after a
                // successful write this id's file is the only one there; the draw folder is not
                // touched.
                String ffile = AdContextUtil.getDirectory(context, "evvitra") + id.concat(".mp4");
                File futureStudioIconFile = new File(ffile);
                InputStream inputStream = null;
                OutputStream outputStream = null;

                try {
                    byte[] fileReader = new byte[4096];

                    long fileSize = body.contentLength();
                    long fileSizeDownloaded = 0;

                    inputStream = body.byteStream();
                    outputStream = new FileOutputStream(futureStudioIconFile);

                    while (true) {
                        int read = inputStream.read(fileReader);

                        if (read == -1) {
                            break;
                        }

                        outputStream.write(fileReader, 0, read);

                        fileSizeDownloaded += read;

                        Log.d("FileUtil", "file download: " + fileSizeDownloaded + " of " + fileSize);
                    }
                    outputStream.flush();
                    handler.sendEmptyMessage(4097);
                } catch (IOException e) {
                    Log.d("FileUtil", "file download: ", e);
                    handler.sendEmptyMessage(4098);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }

                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        Log.d("FileUtil", "file download: ", e);
                        handler.sendEmptyMessage(4098);
                    }
                }
            }
        }).start();
    }

    /**
     * 删除缓存的视频文件
     *
     * @param context 上下文对象
     * @param id      id
     */
    public static void deleteVideo(Context context, String id) {
        if (context == null || id == null) {
            return;
        }
        // Only the copy in evvitra is removed, not one under draw, and a missing file is ignored.
        String ffile = AdContextUtil.getDirectory(context, "evvitra") + id.concat(".mp4");
        File futureStudioIconFile = new File(ffile);
        if (futureStudioIconFile.exists()) {
            futureStudioIconFile.delete();
        }
    }

    /**
     * 删除文件夹下所有文件
     *
     * @param context 上下文
     */
    public static void deleteBaseFiles(Context context) {
        // 先获取 文件存放根目录
        String baseDirectory = getBaseDirectory(context);
        if (TextUtils.isEmpty(baseDirectory)) {
            return;
        }
        // deleteFiles removes only plain files that sit directly in the base folder, so files
        // inside the draw and evvitra subfolders remain.
        deleteFilesInDir(baseDirectory);
    }

    /**
     * 清除 draw 目录下的缓存文件
     *
     * @param context context
     */
    public static void clearDrawFiles(Context context) {
        String drawDir = getDirectory(context, "draw");
        // Deletion runs on its own thread, so files may still be present when this method returns.
        deleteFilesInDir(drawDir);
    }

    /**
     * 删除某文件夹下文件
     *
     * @param dir 文件夹
     */
    public static void deleteFilesInDir(final String dir) {
        // Returns at once and gives no completion signal, because the deletion runs on a new
        // thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                deleteFiles(dir);
            }
        }.start();
    }

    /**
     * 同一线程里删除文件夹下文件（写缓存前先清空，不能和写入并行）
     */
    private static void deleteFiles(final String dir) {
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists()) {
            return;
        }
        if (!dirFile.isDirectory()) {
            return;
        }
        // list() gives null on an I/O error, and that case is handled like an empty folder.
        String[] fileList = dirFile.list();
        if (fileList == null) {
            return;
        }
        File tmpFile;
        for (int i = 0; i < fileList.length; i++) {
            // Works with or without a trailing separator: both draw and draw/ yield draw/ followed
            // by the file name.
            if (dir.endsWith(File.separator)) {
                tmpFile = new File(dir + fileList[i]);
            } else {
                tmpFile = new File(dir + File.separator + fileList[i]);
            }
            // Subfolders and their contents are skipped, and a failed delete is ignored.
            if (tmpFile.isFile()) {
                tmpFile.delete();
            }
        }
    }
}
