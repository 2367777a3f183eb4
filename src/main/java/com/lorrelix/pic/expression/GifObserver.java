/*
 * Listener told when the recent GIF list changes.
 */
package com.lorrelix.pic.expression;

public interface GifObserver {

    void onRecentChanged();
}
