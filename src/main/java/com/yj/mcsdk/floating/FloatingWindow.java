/*
 * Keeps a draggable view floating above other apps through the system WindowManager, at most one
 * per host activity, tracked in a static map keyed by that activity. Nothing has any effect until
 * the static enable() has been called. A caller creates a window, attaches it to a BaseActivity
 * with the view, and then calls show(): the first show adds the view to the window manager, and
 * later calls only toggle its visibility. hide() sets the view GONE, and detach() removes it and
 * forgets the window. Window-manager work runs as tasks posted to a ThreadManager task group keyed
 * by this instance, and the flags attached, added and visible are read by callers and set by those
 * tasks.
 */
package com.yj.mcsdk.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.yj.mcsdk.host.BaseActivity;
import com.yj.mcsdk.event.EventListener;
import com.yj.mcsdk.event.EventType;
import com.yj.mcsdk.event.model.ActivityResultEvent;
import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.manager.ThreadManager;
import com.yj.mcsdk.util.ActivityStack;
import com.yj.mcsdk.util.ToastUtils;
import com.yj.mcsdk.util.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FloatingWindow implements EventListener<ActivityResultEvent> {

    private static final String TAG = "FloatingWindow";

    /**
     * When attach runs for an activity that already has a window, the earlier window is detached
     * first, so each activity maps to at most one window; detach removes the entry.
     */
    private static Map<Activity, FloatingWindow> windowsByActivity = Collections.synchronizedMap(new HashMap<>());

    private ValueAnimator animator;

    /**
     * x and y hold the window offset relative to gravity; moveTo updates them and addToWindow
     * copies them into layoutParams.
     */
    private int x;

    private int y;

    private BaseActivity host;

    private View view;

    /**
     * Set by attach and cleared only inside the task that detach posts.
     */
    private boolean attached = false;

    private int gravity;

    /**
     * Request code of the overlay-settings screen, matched again in onPermissionResult.
     */
    private int overlayRequestCode = 9527;

    private boolean visible = false;

    /**
     * Records whether addView has already happened, so show chooses between adding the view and
     * only making it visible.
     */
    private boolean added = false;

    /**
     * Taken from the application when the object is built, so ActivityTracker must already know
     * the application before any create call.
     */
    private WindowManager windowManager = (WindowManager) ActivityTracker.getApplication().getSystemService(Context.WINDOW_SERVICE);

    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    private boolean permissionPromptEnabled = false;

    /**
     * Global switch shared by all windows; until enable() runs, attach, show, hide, moveTo, detach
     * and the permission request all return at once.
     */
    private static boolean enabled = false;

    public static void enable() {
        enabled = true;
    }

    public static FloatingWindow create(int x, int y, int gravity) {
        return new FloatingWindow(x, y, gravity);
    }

    public static FloatingWindow create(int x, int y) {
        return new FloatingWindow(x, y);
    }

    private FloatingWindow(int x, int y) {
        // The default gravity START|TOP makes x and y offsets from the top-start corner of the
        // screen.
        this(x, y, Gravity.START | Gravity.TOP);
    }

    private FloatingWindow(int x, int y, int gravity) {
        this.x = x;
        this.y = y;
        this.gravity = gravity;
    }

    public void enablePermissionPrompt() {
        permissionPromptEnabled = true;
    }

    /**
     * Ignored when disabled, already attached, or given a null host or view; a window attaches
     * once and then stays attached until the detach task runs.
     */
    public void attach(BaseActivity host, View floatView) {
        if (!enabled) {
            return;
        }
        if (attached) {
            return;
        }
        if (host == null || floatView == null) {
            return;
        }
        this.view = floatView;
        this.host = host;
        // Listens to the host's activity results so that onPermissionResult can see the outcome of
        // the overlay-settings screen.
        this.host.subscribe(EventType.ACTIVITY_RESULT, this);
        FloatingWindow pre = windowsByActivity.get(this.host);
        if (pre != null) {
            // The old window's detach removes the map entry under this same host, so it has to run
            // before the put below, or the new entry would be removed again.
            pre.detach();
        }
        windowsByActivity.put(this.host, this);
        // Opens the settings screen only if enablePermissionPrompt was called before attach.
        requestOverlayPermission();
        setupDragging();
        attached = true;
        Logger.logError(TAG, "window attached");
    }

    private void setupDragging() {

        view.setOnTouchListener(new View.OnTouchListener() {

            int targetX;
            int targetY;
            float deltaX;
            float deltaY;
            float startRawX;
            float startRawY;
            float downRawX;
            float downRawY;
            float lastRawX;
            float lastRawY;
            // Minimum distance in pixels a finger must travel before the gesture counts as a drag.
            int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
            private boolean moved = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning false from DOWN leaves the event unconsumed, so the view's own
                        // click handling still gets the gesture.
                        moved = false;
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // downRaw is reset after each applied move, so the delta is the step since
                        // the last move, added to the already updated x. Example: with x=100, a
                        // DOWN at rawX 500 and a MOVE to 520 give delta 20; past a slop of 8 this
                        // calls moveTo(120). A further MOVE to 530 gives delta 10 and a target of
                        // 130.
                        deltaX = event.getRawX() - downRawX;
                        deltaY = event.getRawY() - downRawY;
                        targetX = (int) (x + deltaX);
                        targetY = (int) (y + deltaY);
                        moved = Math.abs(event.getRawX() - startRawX) > touchSlop ||
                                Math.abs(event.getRawY() - startRawY) > touchSlop
                                || Math.abs(deltaY) > touchSlop
                                || Math.abs(deltaX) > touchSlop;
                        // Inside the slop, downRaw is not updated, so small motions accumulate
                        // until they exceed the slop and the view jumps by the whole distance.
                        if (!moved) {
                            return false;
                        }
                        moveTo(targetX, targetY);
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        break;
                }
                // On UP this returns the moved value from the last MOVE, so UP is consumed after a
                // drag and the view's click does not fire.
                return moved;
            }
        });
    }

    private void addToWindow() {
        if (!enabled) {
            return;
        }
        layoutParams.x = x;
        layoutParams.y = y;
        // From API 26 an app overlay must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {

            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        layoutParams.format = PixelFormat.RGBA_8888;

        // NOT_TOUCH_MODAL passes touches outside the view to the windows behind it, and
        // NOT_FOCUSABLE keeps key input with the app underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = gravity;
        // Reached only from the task that show posts, after the overlay permission has been
        // checked there.
        windowManager.addView(view, layoutParams);
        view.setVisibility(View.VISIBLE);
    }

    public void moveTo(int x, int y) {
        if (!enabled) {
            return;
        }
        if (!attached) {
            return;
        }
        // The position is stored at once, so the next drag step builds on it; the window update
        // itself is posted and skipped until the view has been added, and addToWindow applies the
        // stored position later.
        this.y = y;
        this.x = x;
        layoutParams.x = x;
        layoutParams.y = y;
        ThreadManager.getTaskGroup(this).post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!added) {
                            return;
                        }
                        windowManager.updateViewLayout(view, layoutParams);
                    }
                }
        );
    }

    public void detach() {
        if (!enabled) {
            return;
        }
        // The map entry goes away at once, even when the window was never attached.
        windowsByActivity.remove(this.host);
        if (!attached) {
            ThreadManager.getTaskGroup(this).cancelAll();
            return;
        }
        // The flags are cleared inside the posted task, so until it runs attached is still true
        // and show, hide and moveTo still act.
        ThreadManager.getTaskGroup(this).post(new Runnable() {
                                               @Override
                                               public void run() {
                                                   try {
                                                       attached = false;
                                                       added = false;
                                                       visible = false;
                                                       // A view without a parent was never added (show
                                                       // never ran), so there is nothing to remove.
                                                       if (view.getParent() == null) {
                                                           return;
                                                       }
                                                       // Removes the view synchronously, before the flags
                                                       // are read again.
                                                       windowManager.removeViewImmediate(view);
                                                   } catch (Exception e) {
                                                       e.printStackTrace();
                                                   }
                                                   // Clears whatever is still queued in this instance's
                                                   // task group, such as a pending move or permission
                                                   // check.
                                                   ThreadManager.getTaskGroup(FloatingWindow.this).cancelAll();
                                               }
                                           }
        );
    }

    /**
     * visible is cleared when hide() is called, so a following show() is not skipped.
     */
    public void hide() {
        if (!enabled) {
            return;
        }
        if (!attached) {
            return;
        }
        if (!canDrawOverlays()) {
            return;
        }
        if (!visible) {
            return;
        }
        visible = false;
        ThreadManager.getTaskGroup(this).post(new Runnable() {
            @Override
            public void run() {
                // GONE leaves the view in the window manager, with added still true, so the next
                // show only has to make it visible again.
                view.setVisibility(View.GONE);
                visible = false;
            }
        });
    }

    public void show() {
        if (!enabled) {
            return;
        }
        if (!attached) {
            return;
        }
        if (!canDrawOverlays()) {
            return;
        }
        // visible becomes true only inside the posted task, so two quick show calls both post; the
        // second finds added set and only sets the view VISIBLE.
        if (visible) {
            return;
        }
        ThreadManager.getTaskGroup(this).post(new Runnable() {
                                               @Override
                                               public void run() {
                                                   try {
                                                       // The permission is checked again because it can be
                                                       // revoked between the call and the moment the task
                                                       // runs.
                                                       if (!canDrawOverlays()) {
                                                           return;
                                                       }
                                                       if (added) {
                                                           view.setVisibility(View.VISIBLE);
                                                       } else {
                                                           addToWindow();
                                                       }
                                                       // If addToWindow throws, the catch skips these
                                                       // assignments, added and visible stay false, and the
                                                       // next show tries to add the view again.
                                                       added = true;
                                                       visible = true;
                                                       Logger.logError(TAG, "window shown");
                                                   } catch (Exception e) {
                                                       e.printStackTrace();
                                                   }
                                               }
                                           }
        );
    }

    private void requestOverlayPermission() {
        if (!enabled) {
            return;
        }
        if (!permissionPromptEnabled) {
            return;
        }
        if (!canDrawOverlays()) {
            // Opens the system screen for this package's overlay permission; the result comes back
            // through the ACTIVITY_RESULT subscription made in attach. This intent action exists
            // from API 23, and below that canDrawOverlays returns true, so the intent is never
            // built there.
            Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            i.setData(Uri.parse("package:" + host.getPackageName()));
            host.startActivityForResult(i, overlayRequestCode);
        }
    }

    private boolean canDrawOverlays() {
        // Before API 23 the overlay permission comes from the manifest at install time, so it is
        // treated as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(host);
    }

    @Override
    public void onPermissionResult(ActivityResultEvent activityResultEvent) {
        if (activityResultEvent.getRequestCode() == overlayRequestCode) {
            // Checks 500 ms after the settings screen returns and shows a toast if the permission
            // is still missing; results with other request codes are ignored.
            ThreadManager.getTaskGroup(this).postDelayed(500L, new Runnable() {
                @Override
                public void run() {
                    if (!canDrawOverlays()) {
                        ToastUtils.getInstance().show("请检查悬浮窗权限是否开启，若未开启将没有任务提示");
                    }
                }
            });
        }
    }

    public static void showCurrent() {
        FloatingWindow cur = currentWindow();
        if (cur == null) {
            return;
        }
        cur.show();
    }

    public static void showForActivity(Class<? extends Activity> activityClass) {
        FloatingWindow window = findWindow(activityClass);
        if (window != null) {
            window.show();
        }
    }

    public static void hideForActivity(Class<? extends Activity> activityClass) {
        FloatingWindow window = findWindow(activityClass);
        if (window != null) {
            window.hide();
        }
    }

    public static void hideCurrent() {
        FloatingWindow cur = currentWindow();
        if (cur == null) {
            return;
        }
        cur.hide();
    }

    private static FloatingWindow currentWindow() {
        // Uses the activity that ActivityStack reports as the top one; returns null when that
        // activity has no window.
        return windowsByActivity.get(ActivityStack.getInstance().getTopActivity());
    }

    /**
     * Compares exact classes, so a subclass of activityClass does not match. With several live
     * instances of one class, the window returned is the first one met in HashMap order, which is
     * unspecified.
     */
    private static FloatingWindow findWindow(Class<? extends Activity> activityClass) {
        for (Map.Entry<Activity, FloatingWindow> entry : windowsByActivity.entrySet()) {
            Activity ac = entry.getKey();
            if (ac == null) {
                continue;
            }

            if (ac.getClass() == activityClass) {
                FloatingWindow fw = entry.getValue();
                if (fw != null) {
                    return fw;
                }
            }
        }
        return null;
    }

    /**
     * Cancels only a running animator; an idle or absent one is left as it is.
     */
    private void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Needs animator to be set beforehand. The end listener strips its listeners and clears the
     * field, so each animation needs a freshly assigned animator.
     */
    private void runAnimation() {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator.removeAllUpdateListeners();
                animator.setInterpolator(new DecelerateInterpolator());
                animator.removeAllListeners();
                animator = null;
            }
        });

        animator.setDuration(200).start();
    }
}
