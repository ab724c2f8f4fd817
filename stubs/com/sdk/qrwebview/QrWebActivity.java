// Stand-in for the ZQL task web SDK's wall page (com.sdk.qrwebview): an empty screen started with the session's extras.
package com.sdk.qrwebview;

import android.app.Activity;

public class QrWebActivity extends Activity {
}
