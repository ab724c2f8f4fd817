package com.zaltavia.utils.file;

import com.zaltavia.utils.ResUtils;

/**
 * assets 读取工具类
 */
public class AssetUtils {

    /**
     * 读取 assets 下的 json 文件为字符串
     */
    public static String getJson(String fileName) {
        return ResUtils.getAssets(fileName);
    }
}
