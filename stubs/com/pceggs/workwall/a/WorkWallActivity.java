// Stand-in for the PCEggs work-wall page (com.pceggs.workwall): an empty screen started with the wall's extras.
package com.pceggs.workwall.a;

import android.app.Activity;

public class WorkWallActivity extends Activity {
}
