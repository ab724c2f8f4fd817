// Stand-in for the HyAdX ad SDK (com.dorlenex.hyadxopensdk): no registry serves it. Ad callbacks (code 0 = ok).
package com.dorlenex.hyadxopensdk.interfoot;

import android.view.View;

public interface HyAdXOpenListener {
    void onAdClick(int code, String msg);

    void onAdClose(int code, String msg);

    void onAdFailed(int code, String msg);

    void onAdFill(int code, String msg, View adView);

    void onAdShow(int code, String msg);

    void onVideoDownloadFailed(int code, String msg);

    void onVideoDownloadSuccess(int code, String msg);

    void onVideoPlayEnd(int code, String msg);

    void onVideoPlayStart(int code, String msg);
}
