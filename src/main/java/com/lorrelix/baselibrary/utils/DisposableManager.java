/*
 * Keeps one process-wide RxJava CompositeDisposable that callers add subscriptions to and then
 * clear or dispose together.
 */
package com.lorrelix.baselibrary.utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposableManager {

    private static CompositeDisposable disposables = new CompositeDisposable();

    public static void add(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        disposables.add(disposable);
    }

    public static void clear() {
        // Disposes every held subscription but leaves the container usable for new ones.
        disposables.clear();
    }

    public static void dispose() {
        // After this the container stays disposed, and anything added later is disposed at once.
        disposables.dispose();
    }

    public static boolean isDisposed() {
        return disposables.isDisposed();
    }

    public static void remove(Disposable disposable) {
        if (disposable != null) {
            // remove also disposes the subscription it takes out.
            disposables.remove(disposable);
        }
    }
}
