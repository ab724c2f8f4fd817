/*
 * Wraps a Runnable so run() executes it at most once and then drops it; any Throwable except
 * NoClassDefFoundError is printed, not rethrown. The delay field is stored for callers and run()
 * never reads it.
 */
package com.yj.mcsdk.smartrefresh.util;

public class DelayedRunnable implements Runnable {

    private Runnable runnable;
    public long delay;

    public DelayedRunnable(Runnable runnable, long delay) {
        this.runnable = runnable;
        this.delay = delay;
    }

    @Override
    public void run() {
        try {
            if (runnable != null) {
                runnable.run();
                // If the wrapped task throws, this line is skipped and the reference stays set, so
                // a later run() call runs it again.
                runnable = null;
            }
        } catch (Throwable e) {
            if (!(e instanceof NoClassDefFoundError)) {
                e.printStackTrace();
            }
        }
    }

}
