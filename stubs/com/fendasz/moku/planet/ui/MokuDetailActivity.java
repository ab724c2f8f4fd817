// Stand-in for the Moku task SDK's task detail page (com.fendasz.moku): an empty screen started with its extras.
package com.fendasz.moku.planet.ui;

import android.app.Activity;

public class MokuDetailActivity extends Activity {
}
