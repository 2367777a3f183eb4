/*
 * Static methods record into public thread-safe collections: events and errors are copy-on-write
 * lists, user properties a concurrent map, and the flags are volatile. The enabled flag gates only
 * sendEvent, onEvent and reportError; setUserProperty, onResume, onPause and setSessionTimeout
 * always record.
 */
package com.lorrelix.baselibrary;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Static analytics facade; a plain stand-in for the analytics SDK that keeps everything in memory for tests. */
public class Analytics {

    public static final List<Event> events = new CopyOnWriteArrayList<>();
    public static final List<Throwable> errors = new CopyOnWriteArrayList<>();
    /**
     * ConcurrentHashMap rejects null keys and values, so a null name or value passed to
     * setUserProperty throws.
     */
    public static final Map<String, String> userProperties = new ConcurrentHashMap<>();
    public static volatile boolean enabled = true;
    public static volatile boolean resumed;
    /**
     * In milliseconds; 0 until setSessionTimeout is called.
     */
    public static volatile long sessionTimeout;

    public static class Event {
        public final String name;
        public final String label;
        public final Map<String, String> properties;

        /**
         * Package-private, so code outside this package cannot build events.
         */
        Event(String name, String label, Map<String, String> properties) {
            this.name = name;
            this.label = label;
            this.properties = properties;
        }
    }

    public static void onEvent(Context context, String event) {
        // Recorded with a null label and no properties.
        sendEvent(context, event, null, new HashMap<>());
    }

    public static void sendEvent(Context context, String name, String label, Map<String, String> properties) {
        if (enabled) {
            // The map is copied, so later changes by the caller do not alter the event; a null map
            // throws NullPointerException.
            events.add(new Event(name, label, new HashMap<>(properties)));
        }
    }

    public static void reportError(Context context, Throwable error) {
        if (enabled) {
            errors.add(error);
        }
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void setSessionTimeout(long millis) {
        sessionTimeout = millis;
    }

    public static void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}
