// Stand-in for vivo push's PushClient (com.vivo.push, no public artifact): keeps the push switch, alias and topics; each action answers state 0.
package com.vivo.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();
    private boolean on;
    private String alias;
    private final List<String> topics = new ArrayList<>();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        on = true;
        listener.onStateChanged(0);
    }

    public void turnOffPush(IPushActionListener listener) {
        on = false;
        listener.onStateChanged(0);
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        this.alias = alias;
        listener.onStateChanged(0);
    }

    public void unBindAlias(String alias, IPushActionListener listener) {
        if (alias != null && alias.equals(this.alias)) {
            this.alias = null;
        }
        listener.onStateChanged(0);
    }

    public void setTopic(String topic, IPushActionListener listener) {
        if (!topics.contains(topic)) {
            topics.add(topic);
        }
        listener.onStateChanged(0);
    }

    public void delTopic(String topic, IPushActionListener listener) {
        topics.remove(topic);
        listener.onStateChanged(0);
    }

    public List<String> getTopics() {
        return new ArrayList<>(topics);
    }

    public String getAlias() {
        return alias;
    }
}
