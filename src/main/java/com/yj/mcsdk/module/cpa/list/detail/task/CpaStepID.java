/*
 * Gives sequential int ids to the step statuses reported through StepStatus. Each constant takes
 * the next value from one shared counter during class initialisation, in declaration order. The
 * values therefore depend only on position: ERROR is -1, REQUEST_USAGE is 0, and the last
 * constant, ABLE_SUBMIT_INFO, is 57. Inserting, removing or reordering a constant shifts every
 * later id, which changes any id that was saved or compared elsewhere.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.annotation.Keep;

import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class CpaStepID {

    /**
     * Static fields initialise in textual order, so the counter must stay above the ids; starting
     * at -1 makes ERROR the only negative id.
     */
    private static final AtomicInteger counter = new AtomicInteger(-1);

    /**
     * getAndIncrement returns the value before the increment, so each call yields the counter's
     * previous value.
     */
    private static int nextId() {
        return counter.getAndIncrement();
    }

    @Keep
    public static final int ERROR = nextId();

    @Keep
    public static final int REQUEST_USAGE = nextId();
    @Keep
    public static final int REQUEST_USAGE_SUCCESS = nextId();
    @Keep
    public static final int REQUEST_FLOATING = nextId();
    @Keep
    public static final int REQUEST_FLOATING_SUCCESS = nextId();
    @Keep
    public static final int REQUEST_EXTERNAL_STORAGE = nextId();
    @Keep
    public static final int REQUEST_EXTERNAL_STORAGE_SUCCESS = nextId();

    @Keep
    public static final int APPLY_TASK = nextId();
    @Keep
    public static final int APPLY_TASK_SUCCESS = nextId();
    @Keep
    public static final int PUSH_TASK_STATE_FAILURE = nextId();

    @Keep
    public static final int DOWNLOAD_TASK_STATE = nextId();

    /**
     * The first status of the app-running stage, with id 10; that stage's ids run through
     * APP_RUNNING_COMPLETE at 16.
     */
    @Keep
    public static final int CHECK_TARGET_APP_RUNNING_CONDITION = nextId();

    @Keep
    public static final int IS_IN_CURRENT= nextId();

    @Keep
    public static final int TARGET_APP_IS_RUNNING = nextId();

    @Keep
    public static final int START_PUSH_APP_RUNNING_STEP = nextId();
    @Keep
    public static final int PUSH_APP_RUNNING_STEP_SUCCESS = nextId();

    @Keep
    public static final int COUNT_APP_RUNNING_TIME = nextId();

    @Keep
    public static final int APP_RUNNING_COMPLETE = nextId();

    /**
     * Ids from 17 on cover the app-store download and install steps.
     */
    @Keep
    public static final int CHECK_APP_STORE_INSTALL_CONDITION = nextId();

    @Keep
    public static final int DOWNLOAD_APP_STORE = nextId();
    @Keep
    public static final int DOWNLOAD_APP_STORE_SUCCESS = nextId();

    @Keep
    public static final int START_INSTALL_APP_STORE = nextId();
    @Keep
    public static final int START_INSTALL_APP = nextId();
    @Keep
    public static final int INSTALL_APP_FAIL = nextId();
    @Keep
    public static final int INSTALL_APP_STORE_SUCCESS = nextId();

    @Keep
    public static final int START_PUSH_APP_STORE_RUNNING = nextId();
    @Keep
    public static final int PUSH_APP_STORE_RUNNING_SUCCESS = nextId();

    @Keep
    public static final int CHECK_APP_STORE_RUNNING_CONDITION = nextId();

    @Keep
    public static final int LAUNCH_APP_STORE = nextId();

    @Keep
    public static final int APP_STORE_RUNNING = nextId();

    @Keep
    public static final int CHECK_TARGET_APP_INSTALL_CONDITION = nextId();

    @Keep
    public static final int TARGET_APP_INSTALLED = nextId();

    @Keep
    public static final int START_PUSH_TARGET_APP_DOWNLOAD_STEP = nextId();
    @Keep
    public static final int PUSH_TARGET_APP_DOWNLOAD_STEP_SUCCESS = nextId();

    @Keep
    public static final int START_PUSH_TARGET_APP_INSTALLED = nextId();
    @Keep
    public static final int PUSH_TARGET_APP_INSTALLED_SUCCESS = nextId();

    @Keep
    public static final int UNINSTALL_TARGET_APP = nextId();
    @Keep
    public static final int UNINSTALL_TARGET_APP_SUCCESS = nextId();

    @Keep
    public static final int ENABLE_UPLOAD_CAPTURE = nextId();
    @Keep
    public static final int ENABLE_UPLOAD_INFORMATION = nextId();
    @Keep
    public static final int DISABLE_UPLOAD_CAPTURE = nextId();

    @Keep
    public static final int COMPRESS_CAPTURE = nextId();
    @Keep
    public static final int COMPRESS_CAPTURE_SUCCESS = nextId();
    @Keep
    public static final int COMPRESS_CAPTURE_FAILURE = nextId();

    @Keep
    public static final int START_PUSH_CAPTURE_STEP = nextId();
    @Keep
    public static final int PUSH_CAPTURE_STEP_SUCCESS = nextId();
    @Keep
    public static final int PUSH_CAPTURE_STEP_FAILURE = nextId();
    @Keep
    public static final int UPLOAD_CAPTURE_SUCCESS = nextId();
    @Keep
    public static final int UPLOAD_CAPTURE_FAILURE = nextId();
    @Keep
    public static final int START_PUSH_COMPLETE = nextId();
    @Keep
    public static final int PUSH_COMPLETE_SUCCESS = nextId();
    @Keep
    public static final int PUSH_COMPLETE_FAILURE = nextId();

    /**
     * Id 51.
     */
    @Keep
    public static final int DIRECT_TO_COMPLETE_TASK_WITHOUT_CAPTURE = nextId();

    @Keep
    public static final int DISABLE_NULL_PHONE = nextId();
    @Keep
    public static final int DISABLE_INCORRECT_PHONE = nextId();
    @Keep
    public static final int DISABLE_NULL_IDENTITY = nextId();
    @Keep
    public static final int DISABLE_INCORRECT_IDENTITY = nextId();
    @Keep
    public static final int DISABLE_NULL_OTHER = nextId();
    /**
     * Id 57, the highest; the 59 constants span -1 to 57 with no gaps.
     */
    @Keep
    public static final int ABLE_SUBMIT_INFO = nextId();

}
