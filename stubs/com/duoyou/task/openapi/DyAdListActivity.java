// Stand-in for the Duoyou task list page (com.duoyou.task): an empty screen started with the list's extras.
package com.duoyou.task.openapi;

import android.app.Activity;

public class DyAdListActivity extends Activity {
}
