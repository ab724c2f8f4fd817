// Stand-in for YCAndroidTool's crash log list screen (com.yc.toollib): an empty screen, no crash logs kept.
package com.yc.toollib.crash;

import android.app.Activity;

public class CrashListActivity extends Activity {
}
