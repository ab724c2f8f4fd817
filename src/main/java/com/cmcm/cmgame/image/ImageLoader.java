package com.cmcm.cmgame.image;

import android.content.Context;
import android.widget.ImageView;

import com.cmcm.cmgame.utils.AppContext;

/**
 * @Description 图片加载管理器
 */

public class ImageLoader {

    /**
     * Loads with placeholder id 0, passed on unchanged.
     */
    public static void loadImage(Context context, String url, ImageView imgView){
        ImageLoader.loadImage(context, url, imgView, 0);
    }
    /**
     * 加载网络图片
     * @param context
     * @param imgUrl 图片链接
     * @param imgView 图片加载展示控件
     * @param pos 图片占位符资源id
     */
    public static void loadImage(Context context, String imgUrl, ImageView imgView, int pos){
        // Context, URL and placeholder are handed unchanged to the loader held by AppContext.
        AppContext.getImageLoader().loadImage(context, imgUrl, imgView, pos);
    }
}
