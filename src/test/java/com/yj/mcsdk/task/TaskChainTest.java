package com.yj.mcsdk.task;

import com.yj.mcsdk.manager.ActivityTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The task engine's rules the SDK's chains rest on. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TaskChainTest {

    /** Adds one; fails while "fail" is set; saves its result under its name, as the SDK's steps do. */
    static class AddOne extends BaseTask<Integer, Integer> {
        volatile boolean fail;
        final String name;

        AddOne(String name) {
            this.name = name;
        }

        @Override
        protected Integer loadState(Task task, Integer start) {
            return (Integer) getStartContext().getObject(name, null);
        }

        @Override
        protected void saveState(Task task, Integer start, Integer end, boolean success) {
            if (success) {
                getStartContext().edit().putObject(name, end).commit();
            }
        }

        @Override
        protected Integer execute(Integer start, Integer end, Task task, TaskListener<Integer, Integer> listener) {
            listener.onStatusChange(task, start, end, getInfo(), StepStatus.withId(name, 7), isAsync());
            if (!runStep(listener, task, start, end)) {
                return null;
            }
            return fail ? null : start + 1;
        }

        @Override
        protected boolean isDone(Integer end) {
            return end != null && isTaskActive();
        }
    }

    private static boolean await(java.util.function.BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return c.getAsBoolean();
    }

    @Test
    public void aChainHaltsOnAFailedStepAndGoesOnFromItsSavedStateWhenStartedAgain() throws Exception {
        Field app = ActivityTracker.class.getDeclaredField("application");
        app.setAccessible(true);
        app.set(null, null);
        ActivityTracker.init(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        AddOne first = new AddOne("first");
        AddOne second = new AddOne("second");
        Task task = TaskMap.createChainWithValue("chain-test", 1).then(first).then(second).build()
                .addListener(new TaskHolder() {
                    @Override
                    public void onScrollStatus(Task t, TaskRunState s, StepStatus status, int index, int last, boolean again) {
                        heard.add("status " + status.getName() + " " + index + "/" + last + (again ? " again" : ""));
                        if (index == 1) {
                            // as the SDK's screens do before a dialog: the step waits for the answer
                            t.lock();
                        }
                    }

                    @Override
                    public void onScrollEnd(Task t, TaskRunState s, int index, int last, boolean again, boolean error) {
                        heard.add("end " + index + "/" + last);
                    }

                    @Override
                    public void onScrollStarted(Task t, TaskRunState s, int index, int last, boolean again) {
                        heard.add("halt " + index);
                    }
                });
        second.fail = true;
        task.start();
        // locked, the step waits in runStep
        assertTrue(await(() -> heard.contains("status first 1/2")));
        assertFalse(await(() -> task.state.isFinished() || heard.contains("end 1/2")));
        task.unlock();
        assertTrue(await(() -> task.state.isFinished()));
        assertFalse(task.isCompleted());
        // the first step passed (1 -> 2), the second failed: the chain halted there
        assertTrue(heard.toString(), heard.contains("end 1/2") && heard.contains("halt 2"));
        assertFalse(heard.contains("end 2/2"));

        heard.clear();
        second.fail = false;
        task.start();
        assertTrue(await(() -> task.state.isFinished()));
        assertTrue(task.isCompleted());
        // the first step's saved result stands, so it does not run again; the second runs its second time
        assertFalse(heard.toString(), heard.stream().anyMatch(h -> h.startsWith("status first")));
        assertTrue(heard.toString(), heard.contains("status second 2/2 again") && heard.contains("end 2/2"));
        assertEquals(3, task.getTaskCache().getObject("second", null));
    }
}
