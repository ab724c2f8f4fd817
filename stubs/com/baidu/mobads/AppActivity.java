// Stand-in for the Baidu ad SDK (com.baidu.mobads): no registry serves it. The SDK's landing page; only its theme is set.
package com.baidu.mobads;

public class AppActivity {
    public enum ActionBarColorTheme {
        ACTION_BAR_BLUE_THEME
    }

    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
    }
}
