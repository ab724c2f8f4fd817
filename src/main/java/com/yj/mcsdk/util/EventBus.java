package com.yj.mcsdk.util;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keyed value bus of the SDK's screens and steps: post (or put) a value under a key and every
 * subscriber of that key gets it on the main thread; the last value of each key is kept.
 * Subscriptions bound to an owner end with unregister(owner) or, for a LifecycleOwner, when it is
 * destroyed.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public interface EventListener<T> {
        void onEvent(T event);
    }

    public interface Observer<T> {
        void onChanged(T value);
    }

    public <T> void post(final String key, final T value) {
        if (value != null) {
            values.put(key, value);
        }
        Runnable deliver = () -> {
            for (Subscription s : subscriptions) {
                if (s.key.equals(key)) {
                    s.deliver(value);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            main.post(deliver);
        }
    }

    public <T> void put(String key, T value) {
        post(key, value);
    }

    /** The last value posted under key, else def. */
    public Object get(String key, Object def) {
        Object v = values.get(key);
        return v == null ? def : v;
    }

    /** typeOrDefault is the value type (a Class) or a default value; it is not delivered. */
    public <T> Subscription subscribe(String key, Object typeOrDefault, EventListener<T> listener) {
        Subscription s = new Subscription(key, listener);
        subscriptions.add(s);
        return s;
    }

    public <T> Subscription subscribe(String key, Object typeOrDefault, final Observer<T> observer) {
        return subscribe(key, typeOrDefault, (EventListener<T>) observer::onChanged);
    }

    public <T> Subscription observe(String key, Object typeOrDefault, EventListener<T> listener) {
        return subscribe(key, typeOrDefault, listener);
    }

    public <T> Subscription register(String key, Object typeOrDefault, EventListener<T> listener) {
        return subscribe(key, typeOrDefault, listener);
    }

    public void unregister(Object owner) {
        List<Subscription> gone = new ArrayList<>();
        for (Subscription s : subscriptions) {
            if (s.owner == owner) {
                gone.add(s);
            }
        }
        subscriptions.removeAll(gone);
    }

    public void unsubscribe(Object owner) {
        unregister(owner);
    }

    public class Subscription {
        final String key;
        final EventListener listener;
        Object owner;

        Subscription(String key, EventListener listener) {
            this.key = key;
            this.listener = listener;
        }

        @SuppressWarnings("unchecked")
        void deliver(Object value) {
            listener.onEvent(value);
        }

        public Subscription bind(Object owner) {
            this.owner = owner;
            if (owner instanceof LifecycleOwner) {
                final Lifecycle lifecycle = ((LifecycleOwner) owner).getLifecycle();
                Runnable add = () -> lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        subscriptions.remove(Subscription.this);
                    }
                });
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    add.run();
                } else {
                    main.post(add);
                }
            }
            return this;
        }

        public Subscription bindTo(Object owner) {
            return bind(owner);
        }

        public Subscription bindLifecycle(Object owner) {
            return bind(owner);
        }
    }
}
