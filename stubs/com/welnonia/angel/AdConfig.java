// Stand-in for the "angel" ad SDK's (com.welnonia.angel) request config: no registry serves the SDK.
package com.welnonia.angel;

public class AdConfig {
    String mPosId;
    int imgWidth;
    int imgHeight;
    int expressWidth;
    int expressHeight;
    int adCount = 1;
    String rewardName;
    int rewardAmount;

    public String getmPosId() {
        return mPosId;
    }

    public int getImgAcceptedWidth() {
        return imgWidth;
    }

    public int getImgAcceptedHeight() {
        return imgHeight;
    }

    public int getExpressViewAcceptedWidth() {
        return expressWidth;
    }

    public int getExpressViewAcceptedHeight() {
        return expressHeight;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final AdConfig config = new AdConfig();

        public Builder setImageAcceptedSize(int width, int height) {
            config.imgWidth = width;
            config.imgHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(int width, int height) {
            config.expressWidth = width;
            config.expressHeight = height;
            return this;
        }

        public Builder setAdCount(int count) {
            config.adCount = count;
            return this;
        }

        public Builder setRewardName(String name) {
            config.rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            config.rewardAmount = amount;
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdConfig build() {
            return config;
        }
    }
}
