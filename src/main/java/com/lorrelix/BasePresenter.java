/*
 * Presenter contract: start and onResume default to doing nothing, and only detach must be
 * written.
 */
package com.lorrelix;

public interface BasePresenter {
    default void start() {
    }

    default void onResume() {
    }

    void detach();
}
