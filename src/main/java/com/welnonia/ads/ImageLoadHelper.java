/*
 * Loads image bytes through ImageManager's loader, reports them to an ImageLoadCallback, and turns
 * bytes into a Drawable. Success is signalled only from onBytesLoaded, while the loader's
 * onSuccess and onStart are ignored.
 */
package com.welnonia.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageLoadHelper {

    /**
     * position is passed twice, as the loader's last two arguments; loadCallback may be null, in
     * which case results are dropped.
     */
    public static void loadImage(Context context, String url, final int position, final ImageLoadCallback loadCallback) {
        ImageManager.getInstance(context).getImageLoader().load(url, new ImageLoader.ImageListener() {
            @Override
            public void onSuccess(ImageLoader.ImageResult imageResult) {

            }

            @Override
            public void onFailed(ImageLoader.ImageResult imageResult) {
                // Load failures reach onFailure only when a callback was given.
                if (loadCallback != null) {
                    loadCallback.onFailure();
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onBytesLoaded(String url, byte[] data) {
                if (data != null && data.length > 0 && loadCallback != null) {
                    LogUtil.debug("ImageBytesHelper: ", "图片数据返回成功" + data.length);
                    loadCallback.onSuccess(data);
                } else {
                    if (loadCallback != null) {
                        loadCallback.onFailure();
                    }
                }
            }
        }, position, position);

    }

    /**
     * BitmapFactory.decodeByteArray returns null for data it cannot decode, so the drawable may
     * wrap a null bitmap; a null array throws on reading its length.
     */
    public static Drawable createDrawable(byte[] bitmapBytes,int size) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0,
                bitmapBytes.length);
        BitmapDrawable mBitmapDrawable = new BitmapDrawable(
                bitmap);
        return mBitmapDrawable;
    }
	

	/**
	 * onSuccess only ever receives a non-empty byte array. onFailure covers both a failed load
	 * and empty data.
	 */
	public interface ImageLoadCallback {

        void onSuccess(byte[] image);

        void onFailure();
    }

	
}
