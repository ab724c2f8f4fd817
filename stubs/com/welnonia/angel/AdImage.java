// Stand-in for the "angel" ad SDK (com.welnonia.angel): no registry serves the SDK. An ad image.
package com.welnonia.angel;

public class AdImage {
    private final int height;
    private final int width;
    private final String imageUrl;

    public AdImage(int height, int width, String imageUrl) {
        this.height = height;
        this.width = width;
        this.imageUrl = imageUrl;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty();
    }
}
