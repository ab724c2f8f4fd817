// Stand-in for the GDT (Tencent) ad SDK com.qq.e: a plain ad that loads, shows, plays, rewards and closes.
package com.qq.e.ads.nativ.express2;

public class VideoOption2 {
    public enum AutoPlayPolicy { WIFI, ALWAYS, NEVER }

    public static class Builder {
        public Builder setAutoPlayPolicy(AutoPlayPolicy p) { return this; }
        public Builder setAutoPlayMuted(boolean b) { return this; }
        public Builder setDetailPageMuted(boolean b) { return this; }
        public Builder setMaxVideoDuration(int s) { return this; }
        public Builder setMinVideoDuration(int s) { return this; }
        public VideoOption2 build() { return new VideoOption2(); }
    }
}
