/*
 * Immutable record of a step's name, description, status and id, built only through static
 * factories. Factories given no description reuse the name. Those given no status use NORMAL.
 * Those given no id use 0, except error(name), which uses -1.
 */
package com.yj.mcsdk.task;

import com.yj.mcsdk.annotation.Keep;

@Keep
public class StepStatus {
    @Keep
    public enum Status {
        @Keep ERROR(-1),
        @Keep ERROR_IGNORED(0),
        @Keep NORMAL(1);
        /**
         * Package-private, so only code in this package reads the numeric code.
         */
        int status;

        Status(int status) {
            this.status = status;
        }
    }

    private CharSequence name;
    private CharSequence description;
    private Status status;
    private int id;

    public static StepStatus create(CharSequence name, CharSequence description, Status status, int stepId) {
        return new StepStatus(name, description, status, stepId);
    }

    public static StepStatus withStatus(CharSequence name, Status status) {
        return new StepStatus(name, name, status, 0);
    }

    public static StepStatus withStatusAndId(CharSequence name, Status status, int stepId) {
        return new StepStatus(name, name, status, stepId);
    }

    public static StepStatus withDescription(CharSequence name, CharSequence description) {
        return new StepStatus(name, description, Status.NORMAL, 0);
    }

    public static StepStatus ofName(CharSequence name) {
        return new StepStatus(name, name, Status.NORMAL, 0);
    }

    public static StepStatus withId(CharSequence name, int stepId) {
        return new StepStatus(name, name, Status.NORMAL, stepId);
    }

    public static StepStatus error(CharSequence name) {
        return new StepStatus(name, name, Status.ERROR, -1);
    }

    public static StepStatus errorWithId(CharSequence name, int stepId) {
        return new StepStatus(name, name, Status.ERROR, stepId);
    }

    public static StepStatus errorIgnored(CharSequence name, int stepId) {
        return new StepStatus(name, name, Status.ERROR_IGNORED, stepId);
    }

    /**
     * Private, so every instance comes from a factory; the arguments are stored as given, nulls
     * included.
     */
    private StepStatus(CharSequence name, CharSequence description, Status status, int stepId) {
        this.name = name;
        this.description = description;
        this.status = status;
        this.id = stepId;
    }

    @Keep
    public CharSequence getName() {
        return name;
    }

    @Keep
    public CharSequence getDescription() {
        return description;
    }

    @Keep
    public Status getStatus() {
        return status;
    }

    @Keep
    public int getId() {
        return id;
    }
}
