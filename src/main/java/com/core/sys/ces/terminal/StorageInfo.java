package com.core.sys.ces.terminal;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.core.sys.ces.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.json.JSONObject;

/**
 * Static cache of formatted memory and storage sizes. Fields keep their last values when a read
 * fails.
 */
public class StorageInfo {


    public static String ram = "";
    public static String rom = "";
    public static String sd = "";

    public static String storageSpace = "";
    public static String dataSpace = "";


    public static void dataSpace(Context context) {
        try {
            File path = Environment.getDataDirectory();
            long totalBlocks = 1, blockSize = 1;

            long freeBlocks = 1;
            if (path != null) {
                StatFs stat = new StatFs(path.getPath());
                // API 18+ uses File totals. Older releases multiply StatFs block counts in long
                // arithmetic, so 4096-byte blocks × 1,000,000 give 4,096,000,000 bytes without int
                // overflow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    rom = Formatter.formatFileSize(context, path.getTotalSpace());
                    dataSpace = Formatter.formatFileSize(context, path.getFreeSpace());
                } else {
                    blockSize = stat.getBlockSize();
                    totalBlocks = stat.getBlockCount();
                    freeBlocks = stat.getAvailableBlocks();
                    rom = Formatter.formatFileSize(context, totalBlocks * blockSize);
                    dataSpace = Formatter.formatFileSize(context, freeBlocks * blockSize);
                }
            }
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
    }

    public static JSONObject getMem(Context context) {
        JSONObject mem = new JSONObject();

        try {
            // When the DeviceInfo.mem flag is 0 the returned object has no keys.
            if (DeviceInfo.mem != 0) {
                getRam(context);
                dataSpace(context);
                storageSpace(context);
                // rom is the data partition size and sd is external storage. sd stays "" unless
                // external storage is mounted.
                mem.put("ram", ram);
                mem.put("rom", rom);
                mem.put("sd", sd);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return mem;
    }

    public static String getRam(Context mContext) {
        try {
            String path = "/proc/meminfo";
            long initial_memory = 0;

            BufferedReader reader = new BufferedReader(new FileReader(path), 8192);


            // Only the first line is used, expected as "MemTotal:  3876543 kB". Splitting gives
            // ["MemTotal:", "3876543", "kB"], and ×1024 gives 3,969,580,032 bytes.
            String load = reader.readLine();


            String[] mArr = load.split("\\s+");
            Integer.valueOf(mArr[1]).intValue();
            Integer.valueOf(mArr[1]).intValue();

            // The kB count must fit in an int; a larger value throws, and ram keeps its previous
            // value.
            initial_memory = Integer.valueOf(mArr[1]).longValue() * 1024L;

            reader.close();

            // Formatted as human-readable text, so ram, rom and sd hold display strings, not
            // numbers.
            ram = Formatter.formatFileSize(mContext, initial_memory);
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
        return ram;
    }

    public static void storageSpace(Context context) {
        try {
            String state = Environment.getExternalStorageState();
            long totalBlocks = 1, blockSize = 1;

            long freeBlocks = 1;
            // Only a mounted volume is measured; otherwise sd and storageSpace are left unchanged.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                // get the path of SDcard, block size,total block count and free
                // block count
                File path = Environment.getExternalStorageDirectory();
                if (path != null) {
                    StatFs stat = new StatFs(path.getPath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        sd = Formatter.formatFileSize(context, path.getTotalSpace());
                        storageSpace = Formatter.formatFileSize(context, path.getFreeSpace());
                    } else {
                        blockSize = stat.getBlockSize();
                        totalBlocks = stat.getBlockCount();
                        freeBlocks = stat.getAvailableBlocks();
                        sd = Formatter.formatFileSize(context, totalBlocks * blockSize);
                        storageSpace = Formatter.formatFileSize(context, freeBlocks * blockSize);
                    }
                }
            }

        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
    }


}
