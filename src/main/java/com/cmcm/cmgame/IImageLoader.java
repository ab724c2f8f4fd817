package com.cmcm.cmgame;

import android.content.Context;
import android.widget.ImageView;

/** The host's image loader, handed to CmGameSdk.init. */
public interface IImageLoader {

    void loadImage(Context context, String imgUrl, ImageView imgView, int placeholderResId);
}
