package com.welnonia.ads;

import android.content.Context;

/**
 * Holds the SDK's one image loader.
 */
public class ImageManager {
    private static volatile ImageManager instance;
    private final ImageLoader imageLoader = new ImageLoader();

    public static ImageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageManager.class) {
                if (instance == null) {
                    instance = new ImageManager();
                }
            }
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
