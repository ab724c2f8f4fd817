// Stand-in for the "angel" ad SDK's (com.welnonia.angel) request config: no registry serves the SDK.
package com.welnonia.angel;

public class AdConfig {
    int width;
    int height;
    String rewardName;
    int rewardAmount;

    public static class Builder {
        private final AdConfig config = new AdConfig();

        public Builder setImageAcceptedSize(int width, int height) {
            config.width = width;
            config.height = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(int width, int height) {
            config.width = width;
            config.height = height;
            return this;
        }

        public Builder setAdCount(int count) {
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
