// Stand-in for the CSJ (Pangle) ad SDK com.bytedance.sdk.openadsdk: a plain ad that loads, shows, plays, rewards and closes.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    public final String codeId;
    public final int adCount;
    public final float expressWidth;
    public final float expressHeight;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        adCount = b.adCount;
        expressWidth = b.expressWidth;
        expressHeight = b.expressHeight;
    }

    public String getCodeId() { return codeId; }

    public static class Builder {
        private String codeId = "";
        private int adCount = 1;
        private float expressWidth;
        private float expressHeight;
        public Builder setCodeId(String id) { codeId = id; return this; }
        public Builder setSupportDeepLink(boolean b) { return this; }
        public Builder setAdCount(int n) { adCount = n; return this; }
        public Builder setImageAcceptedSize(int w, int h) { return this; }
        public Builder setExpressViewAcceptedSize(float w, float h) { expressWidth = w; expressHeight = h; return this; }
        public Builder setUserID(String id) { return this; }
        public Builder setMediaExtra(String extra) { return this; }
        public Builder setOrientation(int o) { return this; }
        public AdSlot build() { return new AdSlot(this); }
    }
}
