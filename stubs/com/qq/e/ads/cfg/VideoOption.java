// Stand-in for the GDT (Tencent) ad SDK com.qq.e: a plain ad that loads, shows, plays, rewards and closes.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public Builder setAutoPlayMuted(boolean b) { return this; }
        public Builder setAutoPlayPolicy(int p) { return this; }
        public VideoOption build() { return new VideoOption(); }
    }
}
