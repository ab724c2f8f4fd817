// Stand-in for SVGAPlayer's SVGAParser (com.opensource.svgaplayer, not served): parses an .svga asset on a worker
// thread and hands the entity over on the main thread; the stand-in's asset holds one picture (24 frames at 24 fps).
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

public class SVGAParser {
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public void parse(String assetsName, ParseCompletion callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap picture = null;
            try (InputStream in = context.getAssets().open(assetsName)) {
                picture = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
                // an asset that is missing or no picture is a parse error
            }
            final Bitmap parsed = picture;
            main.post(() -> {
                if (parsed == null) {
                    callback.onError();
                } else {
                    callback.onComplete(new SVGAVideoEntity(parsed, 24, 24));
                }
            });
        }).start();
    }
}
