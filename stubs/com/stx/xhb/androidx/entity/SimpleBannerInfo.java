// Stand-in for com.stx.xhb.androidx.entity.SimpleBannerInfo (XBanner), no registry serves it.
package com.stx.xhb.androidx.entity;

/** A banner entry: XBanner loads each slide's image from getXBannerUrl(). */
public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
