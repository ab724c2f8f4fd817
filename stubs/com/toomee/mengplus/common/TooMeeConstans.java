// Stand-in for the TooMee offer-wall SDK's switches (com.toomee.mengplus, no public artifact).
package com.toomee.mengplus.common;

public class TooMeeConstans {
    public static boolean IS_OPEN_WEBVIEW_ONPAUSE = true;
}
