package com.core.sys.ces.terminal;

import android.content.Context;

import com.core.sys.ces.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Builds a JSON summary of CPU data from /proc/cpuinfo and the cpu0 cpufreq files. Failures give
 * empty or default fields, never an exception.
 */
public class CpuInfo {
    public static String tag = "CpuInfo";

    public final static FileFilter FILTER = new CpuFileFilter();

    public static JSONObject getCpu(Context context) {
        JSONObject cpu = new JSONObject();
        try {
            // When the DeviceInfo.cpu flag is 0 the returned object has no keys.
            if (DeviceInfo.cpu != 0) {
                HashMap<String, String> map = getCpuInfo();
                String Hardware = get(map, "Hardware");
                cpu.put("hw", Hardware == null ? "" : Hardware);
                // Frequencies are the raw first line of each file, kept as a string; an unreadable
                // file gives "0".
                cpu.put("max", readCpuInfo("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
                cpu.put("min", readCpuInfo("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
                String Features = get(map, "Features");
                cpu.put("ft", Features == null ? "" : Features);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return cpu;
    }

    /**
     * Returns null for an absent key and "" only when the map itself is null; callers turn null
     * into "".
     */
    public static String get(HashMap<String, String> map, String key) {
        String result = "";
        try {
            result = map.get(key);
        } catch (Throwable t) {
        }
        return result;
    }

    public static HashMap<String, String> getCpuInfo() {
        HashMap<String, String> map = new HashMap<>();

        BufferedReader br = null;
        FileReader fr = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String text = "";


            while ((text = br.readLine()) != null) {
                // Limit 2 keeps colons inside the value: "a : b:c" gives key "a" and value "b:c".
                // Lines without a colon, such as blank separators, are skipped.
                String[] mArr = text.split(":", 2);
                if (mArr == null || mArr.length < 2) {
                    continue;
                }
                String key = mArr[0].trim();
                String value = mArr[1].trim();
                // First occurrence wins. Per-processor blocks repeat keys such as "processor", so
                // only the first block's values are kept.
                if (map.get(key) == null) {
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable e) {
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (Throwable e) {
                }
            }
        }
        return map;
    }

    /**
     * Returns "0" when the file can't be opened and null when it is empty.
     */
    public static String readCpuInfo(String path) {
        String result = "0";
        BufferedReader br = null;
        FileReader fr = null;
        try {
            fr = new FileReader(path);
            br = new BufferedReader(fr);
            String text = br.readLine();
            result = text;
        } catch (Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable e) {
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (Throwable e) {
                }
            }
        }
        return result;
    }

    public static class CpuFileFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            // Pattern.matches needs the whole name to match, so only cpu0 to cpu9 pass; cpu10 and
            // cpufreq are rejected.
            if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                return true;
            }
            return false;
        }
    }
}
