package com.cmcm.cmgame.gamedata;

/** The express ad sizes (dp) the host asks for; none set means the ads' own 320 x 0. */
public class AdConfig {

    /** A width and height in dp. */
    public static class AdSize {
        private final int width;
        private final int height;

        public AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private static AdSize bannerSize;
    private static AdSize interactionSize;

    public static AdSize getBannerSize() {
        return bannerSize;
    }

    public static AdSize getInteractionSize() {
        return interactionSize;
    }
}
