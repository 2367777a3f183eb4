/*
 * Wraps one EventBuilder created from the given context and forwards every call to it. The event,
 * put and label methods return this, so a caller can chain them and end with send, which submits
 * what was set. The session timeout and the pause and resume hooks pass straight through.
 */
package com.lorrelix.baselibrary.utils;

import android.content.Context;

/** EventBuilder under the names some callers use. */
public class EventReporter {

    private final EventBuilder builder;

    public EventReporter(Context context) {
        builder = new EventBuilder(context);
    }

    public EventReporter event(String name) {
        builder.setEventName(name);
        return this;
    }

    public EventReporter put(String key, String value) {
        builder.put(key, value);
        return this;
    }

    public EventReporter label(String label) {
        builder.setLabel(label);
        return this;
    }

    public void send() {
        builder.submit();
    }

    public void setSessionTimeout(long millis) {
        builder.setSessionTimeout(millis);
    }

    public void onPause(Context context) {
        builder.onPause(context);
    }

    public void onResume(Context context) {
        builder.onResume(context);
    }
}
