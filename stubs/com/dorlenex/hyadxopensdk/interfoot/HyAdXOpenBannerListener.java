// Stand-in for the HyAdX ad SDK (com.dorlenex.hyadxopensdk): no registry serves it. Banner callbacks (code 0 = ok).
package com.dorlenex.hyadxopensdk.interfoot;

import android.view.View;

public interface HyAdXOpenBannerListener {
    void onAdClick(int code, String msg);

    void onAdClose(int code, String msg);

    void onAdFailed(int code, String msg);

    void onAdFill(int code, String msg, View adView);

    void onAdShow(int code, String msg);
}
