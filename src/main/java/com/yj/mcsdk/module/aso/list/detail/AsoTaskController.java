package com.yj.mcsdk.module.aso.list.detail;

/** Callbacks of the ASO task screens. */
public class AsoTaskController {
    /** A screenshot upload has ended. */
    public interface ScreenshotUploadCallback {
        void onUploadFinished();
    }
}
