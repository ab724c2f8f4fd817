// Stand-in for the XianWan offer-wall page (com.xianwan.sdklibrary): an empty screen started with the wall's extras.
package com.xianwan.sdklibrary.helper;

import android.app.Activity;

public class XWADActivity extends Activity {
}
