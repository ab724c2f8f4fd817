package com.yj.mcsdk.host;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.yj.mcsdk.event.EventListener;
import com.yj.mcsdk.event.EventType;
import com.yj.mcsdk.event.model.ActivityResultEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The SDK's activities: others subscribe to their events (activity results). */
public class BaseActivity extends AppCompatActivity {
    private final Map<EventType<?>, List<EventListener<?>>> listeners = new HashMap<>();

    public <T> void subscribe(EventType<T> type, EventListener<T> listener) {
        List<EventListener<?>> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        list.add(listener);
    }

    public <T> void registerEvent(EventType<T> type, EventListener<T> listener) {
        subscribe(type, listener);
    }

    @SuppressWarnings("unchecked")
    private <T> void dispatch(EventType<T> type, T event) {
        List<EventListener<?>> list = listeners.get(type);
        if (list != null) {
            for (EventListener<?> l : new ArrayList<>(list)) {
                ((EventListener<T>) l).onEvent(event);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatch(EventType.ACTIVITY_RESULT, new ActivityResultEvent(requestCode, resultCode, data));
    }

    @Override
    protected void onDestroy() {
        listeners.clear();
        super.onDestroy();
    }
}
