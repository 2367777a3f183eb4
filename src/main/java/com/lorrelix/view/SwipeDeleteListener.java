/*
 * Drag-to-delete steps for a suggestion: show the overlay, follow the finger's screen position,
 * end on release.
 */
package com.lorrelix.view;

import com.lorrelix.ime.view.SuggestionScrollInfo;

public interface SwipeDeleteListener {

    void showSuggestionDelete(SuggestionScrollInfo startScrollInfo);

    void onSwipeDeleteMove(int x, int y, boolean isIcon);

    void onSwipeDeleteEnd(float rawX, float rawY, boolean hasSuggestionDeleteViewShow);
}
