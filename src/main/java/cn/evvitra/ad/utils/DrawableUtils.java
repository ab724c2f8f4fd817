package cn.evvitra.ad.utils;

import android.content.Context;

/**
 * Drawable 工具类 描述
 */
public class DrawableUtils {

    /**
     * 获取Drawable资源ID
     *
     * @param context 上下文
     * @param drName  drawable的资源名称
     * @return 图片ID
     */
    public static int getDrawableId(Context context, String drName) {
        return context.getResources().getIdentifier(drName, "drawable", context.getPackageName());
    }

}
