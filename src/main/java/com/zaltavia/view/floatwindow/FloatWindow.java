package com.zaltavia.view.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltavia.utils.Utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Floating views kept by tag. A window lies over whichever activity of the app is in front (it
 * is added to that activity's decor view, so no overlay permission is needed) and moves along
 * from activity to activity; it never shows outside the app. x and y are screen pixels of its
 * top-left corner. With a move type other than 0 it can be dragged, and on release it slides to
 * the nearer screen side (keeping the side margins) with the move style's duration and
 * interpolator.
 */
public class FloatWindow {
    private static final String DEFAULT_TAG = "default_float_window_tag";
    private static final Map<String, Impl> WINDOWS = new HashMap<>();

    private FloatWindow() {
    }

    public static Context getContext() {
        return Utils.getAppContext();
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenMetrics() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static IFloatWindow get(String tag) {
        return WINDOWS.get(tag == null ? DEFAULT_TAG : tag);
    }

    public static void destroy(String tag) {
        Impl window = WINDOWS.remove(tag == null ? DEFAULT_TAG : tag);
        if (window != null) {
            window.destroy();
        }
    }

    public static B with() {
        return new B();
    }

    public static final class B {
        private View view;
        private String tag = DEFAULT_TAG;
        private int x;
        private int y;
        private int moveType;
        private int slideLeftMargin;
        private int slideRightMargin;
        private long duration = 300;
        private TimeInterpolator interpolator;
        private ViewStateListener listener;

        private B() {
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setY(int y) {
            this.y = y;
            return this;
        }

        /** Only in-app windows exist here, so showing on the desktop cannot be turned on. */
        public B setDesktopShow(boolean show) {
            return this;
        }

        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            this.listener = listener;
            return this;
        }

        /** Makes the window and shows it; an older window of the same tag is destroyed first. */
        public void build() {
            if (view == null) {
                throw new IllegalArgumentException("FloatWindow needs a view");
            }
            destroy(tag);
            WINDOWS.put(tag == null ? DEFAULT_TAG : tag, new Impl(this));
        }
    }

    private static final class Impl extends IFloatWindow implements Application.ActivityLifecycleCallbacks {
        private final B b;
        private final DecorFloatView floatView = new DecorFloatView();
        private WeakReference<Activity> resumed;
        private boolean showing = true;
        private ValueAnimator slide;

        Impl(B b) {
            this.b = b;
            floatView.setView(b.view);
            floatView.setGravity(0, b.x, b.y);
            if (b.moveType != 0) {
                b.view.setOnTouchListener(new DragListener());
            }
            Utils.getApplication().registerActivityLifecycleCallbacks(this);
            Activity top = resumedActivity();
            resumed = new WeakReference<>(top);
            if (top != null) {
                floatView.attach(top);
            }
            if (b.listener != null) {
                b.listener.onShow();
            }
        }

        @Override
        public void show() {
            if (showing) {
                return;
            }
            showing = true;
            Activity top = resumed.get();
            if (top != null) {
                floatView.attach(top);
            }
            if (b.listener != null) {
                b.listener.onShow();
            }
        }

        @Override
        public void hide() {
            if (!showing) {
                return;
            }
            showing = false;
            floatView.dismiss();
            if (b.listener != null) {
                b.listener.onHide();
            }
        }

        @Override
        public boolean isShowing() {
            return showing;
        }

        @Override
        public void updateXY(int x, int y) {
            floatView.updateXY(x, y);
        }

        void destroy() {
            if (slide != null) {
                slide.cancel();
            }
            floatView.dismiss();
            Utils.getApplication().unregisterActivityLifecycleCallbacks(this);
            if (b.listener != null) {
                b.listener.onDismiss();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumed = new WeakReference<>(activity);
            if (showing) {
                floatView.attach(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumed.get() == activity) {
                resumed.clear();
            }
            floatView.detachFrom(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        /** Slides the window to the nearer side of its parent, then reports where it rests. */
        private void slideToSide() {
            View parent = (View) b.view.getParent();
            if (parent == null) {
                return;
            }
            int width = b.view.getWidth();
            int y = Math.max(0, Math.min(floatView.getY(), parent.getHeight() - b.view.getHeight()));
            floatView.updateY(y);
            int endX = floatView.getX() + width / 2 < parent.getWidth() / 2
                    ? b.slideLeftMargin : parent.getWidth() - width - b.slideRightMargin;
            slide = ValueAnimator.ofInt(floatView.getX(), endX);
            slide.setDuration(b.duration);
            if (b.interpolator != null) {
                slide.setInterpolator(b.interpolator);
            }
            slide.addUpdateListener(a -> floatView.updateX((int) a.getAnimatedValue()));
            slide.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (b.listener != null) {
                        b.listener.onMoveAnimEnd(floatView);
                    }
                }
            });
            slide.start();
        }

        /** Drags past the touch slop move the window; shorter touches reach the view as clicks. */
        private final class DragListener implements View.OnTouchListener {
            private float downX;
            private float downY;
            private int startX;
            private int startY;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (slide != null) {
                            slide.cancel();
                        }
                        downX = e.getRawX();
                        downY = e.getRawY();
                        startX = floatView.getX();
                        startY = floatView.getY();
                        dragging = false;
                        // a clickable view takes the down itself; otherwise the drag needs it
                        return !v.isClickable();
                    case MotionEvent.ACTION_MOVE:
                        float dx = e.getRawX() - downX;
                        float dy = e.getRawY() - downY;
                        if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                            dragging = true;
                            // end the press the view started, so no click follows the drag
                            MotionEvent cancel = MotionEvent.obtain(e);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            v.onTouchEvent(cancel);
                            cancel.recycle();
                        }
                        if (dragging) {
                            floatView.updateXY(startX + (int) dx, startY + (int) dy);
                        }
                        return dragging;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (dragging) {
                            slideToSide();
                            return true;
                        }
                        return false;
                    default:
                        return false;
                }
            }
        }
    }

    /** The activity in front when the first window is built, before any lifecycle callback. */
    private static Activity resumedActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> records = (Map<?, ?>) activitiesField.get(thread);
            for (Object record : records.values()) {
                Field paused = record.getClass().getDeclaredField("paused");
                paused.setAccessible(true);
                if (!paused.getBoolean(record)) {
                    Field activity = record.getClass().getDeclaredField("activity");
                    activity.setAccessible(true);
                    return (Activity) activity.get(record);
                }
            }
        } catch (Exception ignored) {
            // not readable here: the window appears with the next resumed activity
        }
        return null;
    }

    /** Holds the view inside an activity's decor view at absolute x and y. */
    static final class DecorFloatView extends FloatView {
        private View view;
        private ViewGroup parent;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;

        @Override
        void setView(View view) {
            this.view = view;
        }

        @Override
        void setSize(int width, int height) {
            this.width = width;
            this.height = height;
            if (parent != null) {
                view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            }
        }

        @Override
        void init() {
        }

        @Override
        void update() {
            view.setX(x);
            view.setY(y);
        }

        /** Only the offsets are used: x and y are always from the top-left corner. */
        @Override
        void setGravity(int gravity, int xOffset, int yOffset) {
            x = xOffset;
            y = yOffset;
            update();
        }

        @Override
        void dismiss() {
            if (parent != null) {
                parent.removeView(view);
                parent = null;
            }
        }

        @Override
        void updateX(int x) {
            this.x = x;
            update();
        }

        @Override
        void updateY(int y) {
            this.y = y;
            update();
        }

        @Override
        void updateXY(int x, int y) {
            this.x = x;
            this.y = y;
            update();
        }

        @Override
        public int getX() {
            return x;
        }

        @Override
        public int getY() {
            return y;
        }

        void attach(Activity activity) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            if (parent == decor) {
                return;
            }
            dismiss();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            decor.addView(view, new FrameLayout.LayoutParams(width, height));
            parent = decor;
            update();
        }

        void detachFrom(Activity activity) {
            if (parent != null && parent == activity.getWindow().getDecorView()) {
                dismiss();
            }
        }
    }
}
