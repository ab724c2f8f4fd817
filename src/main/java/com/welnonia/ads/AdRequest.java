package com.welnonia.ads;

/**
 * What a load asks the SDK for: the position, how many ads, the image and express sizes, whether
 * deep links may open and the ad may come from the cache.
 */
public class AdRequest {
    private final String posId;
    private final boolean enabled;
    private final int imageWidth;
    private final int imageHeight;
    private final int adCount;
    private final boolean supportDeepLink;
    private final boolean cacheEnabled;
    private final float expressWidth;
    private final float expressHeight;

    private AdRequest(AdRequestBuilder builder) {
        posId = builder.posId;
        enabled = builder.enabled;
        imageWidth = builder.imageWidth;
        imageHeight = builder.imageHeight;
        adCount = builder.adCount;
        supportDeepLink = builder.supportDeepLink;
        cacheEnabled = builder.cacheEnabled;
        expressWidth = builder.expressWidth;
        expressHeight = builder.expressHeight;
    }

    public String getPosId() {
        return posId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getAdCount() {
        return adCount;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public float getExpressWidth() {
        return expressWidth;
    }

    public float getExpressHeight() {
        return expressHeight;
    }

    public static class AdRequestBuilder {
        private String posId;
        private boolean enabled;
        private int imageWidth;
        private int imageHeight;
        private int adCount = 1;
        private boolean supportDeepLink;
        private boolean cacheEnabled;
        private float expressWidth;
        private float expressHeight;

        public AdRequestBuilder setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        public AdRequestBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public AdRequestBuilder setImageAcceptedSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public AdRequestBuilder setSupportDeepLink(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
            return this;
        }

        public AdRequestBuilder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public AdRequestBuilder setExpressSize(float width, float height) {
            this.expressWidth = width;
            this.expressHeight = height;
            return this;
        }

        public AdRequestBuilder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
