/*
 * A Handler bound to the main looper that holds its owner only weakly; getOwner returns null once
 * the owner has been garbage-collected.
 */
package com.lorrelix.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class WeakActivityHandler<T> extends Handler {

    private final WeakReference<T> owner;

    public WeakActivityHandler(T owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    public T getOwner() {
        return owner.get();
    }
}
