// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): no registry serves it. A banner's kind and size.
package com.mintegral.msdk.out;

public class BannerSize {
    public BannerSize(int type, int width, int height) {
    }
}
