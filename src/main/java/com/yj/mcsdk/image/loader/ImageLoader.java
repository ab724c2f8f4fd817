package com.yj.mcsdk.image.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads an image URL (or path) into an ImageView with Glide. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    public void loadImage(String url, ImageView view) {
        load(url, view);
    }

    public void display(String url, ImageView view) {
        load(url, view);
    }

    public void displayImage(String url, ImageView view) {
        load(url, view);
    }
}
