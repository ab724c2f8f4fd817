package com.yj.mcsdk.event;

import com.yj.mcsdk.event.model.ActivityResultEvent;

/** A kind of host event, typed by what its listeners receive. */
public final class EventType<T> {
    public static final EventType<ActivityResultEvent> ACTIVITY_RESULT = new EventType<>();

    private EventType() {
    }
}
