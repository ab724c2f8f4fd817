/*
 * Keeps a process-wide singleton stack of live activities in push order, alongside a synchronized
 * map from each activity to its last recorded lifecycle state. Callers push, remove and set
 * states, top, previous and class queries read the stack, and the finish methods both remove
 * entries and call finish on them. isForeground joins the two by looking up the top activity's
 * state and treating CREATED or RESUMED as foreground. restartApp and exitOnDoubleBack sit on top,
 * finishing every activity and optionally ending the process.
 */
package com.yj.mcsdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import androidx.collection.ArrayMap;

import com.yj.mcsdk.manager.ActivityTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ActivityStack {
    /**
     * Double-checked locking needs volatile so a thread that reads a non-null instance sees it
     * fully constructed; the stack is created inside the same lock.
     */
    private static volatile ActivityStack instance = null;

    /**
     * Static and shared by the one instance; index 0 is the oldest pushed activity and the last
     * element is the top.
     */
    private static Stack<Activity> activityStack;//activity栈

    /**
     * Keyed by the Activity object itself; an activity with no entry, never set or already
     * removed, reads as DESTROYED.
     */
    private static final Map<Activity, ActivityTracker.ActivityState> activityStates = Collections.synchronizedMap(new ArrayMap<Activity, ActivityTracker.ActivityState>());//管理app前后台状态

    /**
     * Time in milliseconds of the press that armed the double-back exit; 0 until the first press.
     */
    private long lastBackPressTime = 0;

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                    activityStack = new Stack<Activity>();
                }
            }
        }
        return instance;
    }

    /**
     * the add activity
     *
     * @param activity
     */
    public void pushActivity(Activity activity) {

        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }

        // Duplicates are not checked, so pushing the same activity twice leaves two entries and a
        // later remove drops only the first.
        activityStack.add(activity);

    }

    /**
     * 设置activity状态
     *
     * @param activity
     * @param inState
     */
    public void setActivityState(Activity activity, ActivityTracker.ActivityState inState) {
        activityStates.put(activity, inState);
    }

    public void removeActivityState(Activity activity) {
        activityStates.remove(activity);
    }

    /**
     * A null activity or one with no recorded state gives DESTROYED, never null.
     */
    public static ActivityTracker.ActivityState getActivityState(Activity inActivity) {
        ActivityTracker.ActivityState state = activityStates.get(inActivity);
        if (state == null) {
            state = ActivityTracker.ActivityState.DESTROYED;
        }
        return state;
    }

    public static boolean isForeground() {
        return isActiveState(getCurrentState());
    }

    public static ActivityTracker.ActivityState getCurrentState() {
        // With an empty stack the top is null, so the state is DESTROYED and isForeground returns
        // false.
        return getActivityState(ActivityStack.getInstance().getTopActivity());
    }

    private static boolean isActiveState(ActivityTracker.ActivityState state) {
        // Only CREATED and RESUMED count as active; every other state reads as background.
        return state == ActivityTracker.ActivityState.CREATED || state == ActivityTracker.ActivityState.RESUMED;
    }

    /**
     * return the top activity
     *
     * @return
     */
    public Activity getTopActivity() {
        // lastElement throws on an empty stack and a null stack throws on the call; the catch
        // turns both into null.
        try {
            return activityStack.lastElement();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * return the activity below the top one
     *
     * @return
     */
    public Activity getPreviousActivity() {
        // Example: with three activities the size is 3 and index 1 is returned; with zero or one
        // activity i is negative and the result is null.
        int i = activityStack.size() - 2;
        if (i < 0) {
            return null;
        }
        return activityStack.get(i);
    }


    /**
     * finish the top activity
     */
    public void finishTopActivity() {
        // Unlike getTopActivity this has no catch, so an empty stack throws NoSuchElementException
        // from lastElement.
        finishActivity(activityStack.lastElement());
    }

    /**
     * finish the given activity
     *
     * @param activity the given activity,if activity==null return
     */
    public void finishActivity(Activity activity) {
        // The entry is removed before finish is called; null is ignored.
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * This is the only method here synchronized on the instance.
     */
    public synchronized void finishActivitiesOfClasses(Class<?>... classes) {
        if ((activityStack == null) || activityStack.isEmpty()) {
            return;
        }
        // Matches are gathered first and finished in a second pass, because finishActivity removes
        // from the stack and doing that inside the for-each over it would throw
        // ConcurrentModificationException.
        List<Activity> activitiesToFinish = new ArrayList<>();
        for (Class<?> activityClz : classes) {
            for (Activity activity : activityStack) {
                // Matching is by exact class, so subclasses of a listed class are not finished.
                if (activity.getClass().equals(activityClz)) {
                    activitiesToFinish.add(activity);
                }
            }
        }
        for (Activity activity : activitiesToFinish) {
            finishActivity(activity);
        }
    }

    /**
     * remove the activity from the stack without finishing it
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        // Drops only the first matching entry and leaves the activity running; null is ignored.
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * finish the given activity by the class,Attention while have two more than 2 activtites,
     * all of them will be finish
     *
     * @param cls class to find the activity
     */
    public void finishActivitiesOfClass(Class<?> cls) {
        try {
            // Iterates over a copy so finishActivity can remove from the live stack; any exception
            // is printed and the remaining matches are skipped.
            for (Activity activity : new ArrayList<>(activityStack)) {
                if (activity.getClass().equals(cls)) {
                    this.finishActivity(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * finish all activities
     */
    public void finishAllActivities() {
        // Finishes from oldest to newest by index, then empties the stack in one step; entries in
        // activityStates are left untouched.
        int len = activityStack.size();
        for (int i = 0; i < len; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * finish all activities above the selected
     *
     * @param sclz class
     */
    public void finishActivitiesAboveClass(Class<?> sclz) {
        // Finishes the top until an activity of exactly sclz is on top; example: stack A, B, C
        // with sclz B finishes C and stops. If no entry matches, every activity is finished and
        // the loop ends on an empty stack.
        while (activityStack.size() != 0) {
            if (activityStack.peek().getClass() != sclz) {
                this.finishActivity(activityStack.peek());
            } else {

                break;
            }
        }

    }

    /**
     * 类型是否为栈顶元素
     *
     * @param sclz
     * @return
     */
    public boolean isTopOfClass(Class<?> sclz) {
        // A null stack and an empty stack both give false; otherwise the result is whether the top
        // activity's class is exactly sclz.
        if (activityStack == null) {
            return false;
        }
        int len = activityStack.size();
        for (int i = 0; i < len; i++) {
            if (sclz == activityStack.peek().getClass()) {
                return true;
            }
        }
        return false;
    }


    /**
     * 结束所有Activity
     *
     * @param context
     * @param shouldNotKill true keeps the current process alive
     */
    public void restartApp(Context context, Boolean shouldNotKill) {
        try {
            // Any exception from finishing or the ActivityManager call is swallowed, and the
            // finally block still runs, so with shouldNotKill false System.exit(0) happens even
            // after a failure.
            finishAllActivities();
            ActivityManager activityMgr = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.restartPackage(context.getPackageName());
        } catch (Exception e) {

        } finally {
            if (!shouldNotKill) {
                System.exit(0);
            }
        }
    }

    /**
     * is the stack empty
     *
     * @return true:empty false :not empty
     */
    public boolean isStackEmpty() {
        return activityStack.empty();
    }

    /**
     * 双击退出程序
     */
    public void exitOnDoubleBack(Context context) {
        // A first press, or one more than 2000 ms after the armed press, only records the time;
        // example: presses at 10000 and 11500 ms call restartApp with shouldNotKill true,
        // finishing all activities without exiting, while 10000 and 12500 just re-arm.
        long curTime = System.currentTimeMillis();
        if ((curTime - lastBackPressTime) > 2 * 1000) {
            lastBackPressTime = curTime;
        } else {
            getInstance().restartApp(context, true);
        }
    }


}
