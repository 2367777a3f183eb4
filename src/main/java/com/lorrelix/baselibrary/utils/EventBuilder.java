/*
 * Collects an event name, label and string properties and forwards them to Analytics through
 * submit. The other methods pass straight through to Analytics and keep no state. setEventName
 * must be called before submit, or nothing is sent.
 */
package com.lorrelix.baselibrary.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lorrelix.baselibrary.Analytics;

import java.util.HashMap;
import java.util.Map;

public class EventBuilder {

    private final Context context;

    private String eventName;

    private String eventLabel;

    /**
     * Only non-null values enter through put; putAll copies the given map as it is.
     */
    private Map<String, String> properties = new HashMap<>();

    public EventBuilder(Context context) {
        this.context = context;
    }

    public EventBuilder put(String key, String value) {
        if (value == null) {
            return this;
        }
        properties.put(key, value);
        return this;
    }

    public EventBuilder putAll(Map<String, String> properties) {
        this.properties.putAll(properties);
        return this;
    }

    public void send(String event) {
        // Forwards only the event string; the name, label and properties set on this builder are
        // not used.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        Analytics.onEvent(context, event);
    }

    public void onResume(Context context) {
        // Uses the context passed here, not the one given to the constructor.
        Analytics.onResume(context);
    }

    public void onPause(Context context) {
        Analytics.onPause(context);
    }

    public void submit() {
        String eventName = this.eventName;
        // Without a name nothing is sent; the label may still be null.
        if (eventName == null) {
            return;
        }
        Analytics.sendEvent(context, eventName, eventLabel, properties);
    }

    public void reportError(Context context, Throwable error) {
        Analytics.reportError(context, error);
    }

    public EventBuilder setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public EventBuilder setLabel(String eventLabel) {
        this.eventLabel = eventLabel;
        return this;
    }

    public void setEnabled(boolean enabled) {
        Analytics.setEnabled(enabled);
    }

    public void setSessionTimeout(long millis) {
        Analytics.setSessionTimeout(millis);
    }

    public void setUserProperty(String name, String value) {
        Analytics.setUserProperty(name, value);
    }

    public void reportValue(String key, String value) {
        // Makes the same call as setUserProperty.
        Analytics.setUserProperty(key, value);
    }
}
