/*
 * Supplies screenshot file paths; TaskServiceConnector.start takes one and keeps it.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import java.util.List;

/**
 * 提供aso截图路径
 */

public interface AsoCaptureSource {

    List<String> getScreenshotPaths();
}
