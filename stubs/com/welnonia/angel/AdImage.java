// Stand-in for the "angel" ad SDK (com.welnonia.angel): no registry serves the SDK. An ad image.
package com.welnonia.angel;

public class AdImage {
    private final String imageUrl;

    public AdImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty();
    }
}
