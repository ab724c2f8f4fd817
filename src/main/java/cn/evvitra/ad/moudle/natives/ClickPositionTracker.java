/*
 * Remembers where the last press and release happened and writes those coordinates into a tracking
 * URL's placeholders. recordTouch has to see the events before replaceClickPositions is called;
 * until then every coordinate is -999.
 */
package cn.evvitra.ad.moudle.natives;

import android.view.MotionEvent;

/**
 * @Description: 点击点记录
 */
public class ClickPositionTracker {

    private float downX = -999;
    private float downY = -999;
    private float upX = -999;
    private float upY = -999;

    /**
     * Only down and up actions are stored; moves and cancels leave the values unchanged, and each
     * new down or up overwrites the previous one.
     */
    public void recordTouch(MotionEvent event) {

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            upX = event.getX();
            upY = event.getY();
        }

    }


    public String replaceClickPositions(String url) {

        StringBuffer tempUrlStr = new StringBuffer(url);

        // Coordinates are truncated toward zero, for example 12.7 becomes "12" and -0.5 becomes
        // "0".
        String clickXDownStr = "" + (int) downX;
        String clickYDownStr = "" + (int) downY;

        String clickXUpStr = "" + (int) upX;
        String clickYUpStr = "" + (int) upY;

        replacePlaceholder(tempUrlStr, "__CLICK_DOWN_X__", clickXDownStr);
        replacePlaceholder(tempUrlStr, "__CLICK_DOWN_Y__", clickYDownStr);

        replacePlaceholder(tempUrlStr, "__CLICK_UP_X__", clickXUpStr);
        replacePlaceholder(tempUrlStr, "__CLICK_UP_Y__", clickYUpStr);

        return tempUrlStr.toString();
    }

    private void replacePlaceholder(StringBuffer sb, String placeholder, String replacement) {
        // Only the first occurrence of the placeholder is replaced; if it is absent, the buffer is
        // left unchanged.
        if (sb.indexOf(placeholder) != -1) {
            sb.replace(sb.indexOf(placeholder), sb.indexOf(placeholder) + placeholder.length(), replacement);
        }
    }
}
