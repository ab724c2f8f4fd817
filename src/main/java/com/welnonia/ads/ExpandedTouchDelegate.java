/*
 * Touch delegate that starts forwarding a gesture to its delegate view only when the down lands
 * inside the original bounds. Later moves and the up keep going to the delegate while the gesture
 * stays inside those bounds grown by the system touch slop. Each forwarded event is moved to the
 * delegate's centre, or to a point clearly outside it once the gesture leaves the grown area, so
 * the delegate decides press and click from that position. The touchStarted flag carries state
 * from the down to the rest of the gesture.
 */
package com.welnonia.ads;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public class ExpandedTouchDelegate extends TouchDelegate {

    public Rect originalBounds;
    public Rect expandedBounds;

    public int touchSlop;

    public View delegateView;

    /**
     * Set by a down inside the original bounds; cleared by a down outside, an up inside the grown
     * bounds, or a cancel.
     */
    public boolean touchStarted;

    public ExpandedTouchDelegate(Rect originalBounds, View delegateView) {
        super(originalBounds, delegateView);
        this.originalBounds = originalBounds;
        touchSlop = ViewConfiguration.get(delegateView.getContext()).getScaledTouchSlop();
        this.expandedBounds = new Rect(originalBounds);
        // A negative inset grows the rectangle on every side, e.g. slop 8 turns (10,10,50,50) into
        // (2,2,58,58).
        this.expandedBounds.inset(-touchSlop, -touchSlop);
        this.delegateView = delegateView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();

        boolean hit = true;

        boolean sendToDelegate;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!originalBounds.contains(x, y)) {
                    touchStarted = false;
                    sendToDelegate = false;
                    break;
                }
                touchStarted = true;
                sendToDelegate = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                sendToDelegate = touchStarted;
                // A tracked gesture that has left the grown area is still forwarded, but with hit
                // false so it is relocated outside the view.
                if (sendToDelegate && !expandedBounds.contains(x, y)) {
                    hit = false;
                    break;
                }
                // still inside the slop bounds: forward the event; an up also clears the tracked touch
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    break;
                }
            // An up inside the grown area falls through here so it is forwarded and ends the
            // tracked gesture.
            case MotionEvent.ACTION_CANCEL:
                sendToDelegate = touchStarted;
                touchStarted = false;
                break;
            default:
                sendToDelegate = false;
                break;
        }

        if (!sendToDelegate) {
            return false;
        }
        if (hit) {
            // Centring the event makes the delegate treat it as inside its own bounds, whatever
            // its real position.
            event.setLocation(delegateView.getWidth() / 2, delegateView.getHeight() / 2);
        } else {
            // Twice the slop past the top-left corner, e.g. slop 8 gives (-16,-16), lies beyond
            // the view's own slop margin.
            float outside = -(touchSlop * 2);
            event.setLocation(outside, outside);
        }
        // An invisible delegate receives nothing and the event counts as not consumed.
        if (delegateView.getVisibility() == View.VISIBLE) {
            return delegateView.dispatchTouchEvent(event);
        } else {
            return false;
        }
    }
}
