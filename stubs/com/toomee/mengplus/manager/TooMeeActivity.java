// Stand-in for the TooMee offer-wall page (com.toomee.mengplus): an empty screen started with the session's extras.
package com.toomee.mengplus.manager;

import android.app.Activity;

public class TooMeeActivity extends Activity {
}
