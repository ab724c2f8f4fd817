// Stand-in for the TooMee offer-wall SDK's image loader interface (com.toomee.mengplus).
package com.toomee.mengplus.common.widget;

import android.widget.ImageView;

public interface TooMeeImageLoader {
    void loadImage(String path, ImageView imageView);

    void loadImage(int imageDrawable, ImageView imageView, int errorView);
}
