/*
 * Draws a Keyboard's keys as rounded rectangles in skin colours, then any open popup keys on top,
 * then the glide trail. Touch down presses the key under the finger and posts long press and
 * repeat timers on a main-thread handler, each due 400 ms later. A move either starts or extends a
 * glide, moves the popup selection, or slides the press to the next key. Lifting the finger ends
 * the glide, picks a popup character, reports a swipe or sends the key. A KeyTracker made for each
 * touch records whether a long press or repeat has acted, so release doesn't send the key again.
 * The keyboard's layout is matched to the view size in setKeyboard, onSizeChanged and onDraw.
 */
package com.lorrelix.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.turkey.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Draws a {@link Keyboard} with the current skin and turns touches into key events. */
public class KeyboardView extends View {
    /**
     * The delay before a long press, and also before the first repeat of a repeatable key.
     */
    private static final int LONG_PRESS_DELAY = 400;
    /**
     * A repeat every 50 ms gives 20 key events a second.
     */
    private static final int REPEAT_INTERVAL = 50;

    protected Keyboard keyboard;
    protected KeyboardEventListener listener;
    /**
     * releaseKey removes every callback on this handler, so it must hold only the press timers.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Drawable keyboardBackground;
    private Drawable previewBackground;
    private int keyColor, functionKeyColor, pressedColor, textColor, previewTextColor;
    private boolean colorful;
    private com.lorrelix.softkeyboard.skin.KeyAnimator animator;
    private Keyboard.Key currentKey;
    /**
     * A new tracker is made for each touch down and captured by that touch's timers.
     */
    private KeyTracker tracker;
    private float downX, downY;
    /**
     * A copy of the down event, given to the swipe hooks as the start of a horizontal swipe.
     */
    private MotionEvent downEvent;
    /**
     * Non-null only while a glide is under way; onTouchEvent and onDraw branch on it.
     */
    private com.lorrelix.keyboard.slide.BatchPointers glide;
    /**
     * Keys made by a long press; while the list is not empty a popup is open and canClose returns
     * false.
     */
    private final List<Keyboard.Key> popupKeys = new ArrayList<>();
    private Keyboard.Key popupSelected;

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        applySkin(context);
    }

    /**
     * Closes any popup, then lays the keyboard out at once if the view already has a size; if not,
     * onSizeChanged or onDraw will do it.
     */
    public void setKeyboard(Keyboard keyboard) {
        dismissPopups();
        this.keyboard = keyboard;
        if (keyboard != null && getWidth() > 0 && getHeight() > 0) {
            keyboard.layout(getWidth(), getHeight());
        }
        invalidate();
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public void setKeyboardEventListener(KeyboardEventListener listener) {
        this.listener = listener;
    }

    public List<Keyboard.Key> getKeys() {
        return keyboard.getKeys();
    }

    public boolean isShifted() {
        return keyboard instanceof com.lorrelix.softkeyboard.KeyboardLayoutView
                && ((com.lorrelix.softkeyboard.KeyboardLayoutView) keyboard).isShifted();
    }

    /**
     * Returns whether the shift state changed, but redraws either way; a keyboard that is not a
     * KeyboardLayoutView returns false and is not redrawn.
     */
    public boolean setShifted(boolean shifted) {
        if (!(keyboard instanceof com.lorrelix.softkeyboard.KeyboardLayoutView)) {
            return false;
        }
        com.lorrelix.softkeyboard.KeyboardLayoutView layout = (com.lorrelix.softkeyboard.KeyboardLayoutView) keyboard;
        boolean changed = layout.isShifted() != shifted;
        if (changed) {
            layout.setShifted(shifted);
        }
        invalidate();
        return changed;
    }

    public void invalidateAllKeys() {
        invalidate();
    }

    public void invalidateKey(Keyboard.Key key) {
        if (key != null) {
            invalidate(key.x, key.y, key.x + key.width, key.y + key.height);
        }
    }

    /**
     * Each colour comes from the skin with a built-in fallback; the preview text colour falls back
     * to the key text colour, which has already been read.
     */
    public void applySkin(Context context) {
        keyColor = KeyboardSkinManager.getColor("color_key_bkg", 0xFF3A3F45);
        functionKeyColor = KeyboardSkinManager.getColor("color_function_key_bkg", 0xFF2A2E33);
        pressedColor = KeyboardSkinManager.getColor("color_key_pressed", 0xFF5C636B);
        textColor = KeyboardSkinManager.getColor("color_key_text", 0xFFFFFFFF);
        previewTextColor = KeyboardSkinManager.getColor("color_preview_text", textColor);
        // With animation frames in the skin, no static background is drawn here.
        keyboardBackground = KeyboardSkinManager.getAnimFrames(context) != null ? null
                : KeyboardSkinManager.getDrawable(context, "bkg_keyboard.png", R.drawable.sg_inputview_bkg);
        previewBackground = KeyboardSkinManager.getDrawable(context, "bkg_preview.png", 0);
        colorful = KeyboardSkinManager.getBoolean("key_colorful");
        animator = KeyboardSkinManager.getCurrentSkin() == null ? null : KeyboardSkinManager.getCurrentSkin().getKeyAnimator();
        invalidate();
    }

    public void setTypeface(android.graphics.Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public Drawable getPreviewBackground() {
        return previewBackground;
    }

    public void setPreviewBackground(Drawable drawable) {
        previewBackground = drawable;
    }

    public void setPreviewTextColor(int color) {
        previewTextColor = color;
    }

    public void freeMemory() {
        keyboardBackground = null;
        previewBackground = null;
    }

    public boolean canClose() {
        return popupKeys.isEmpty();
    }

    public void dismissPopups() {
        closePopupKeyboards();
        hidePreview();
    }

    public void hidePreview() {
        invalidate();
    }

    public void closePopupKeyboards() {
        popupKeys.clear();
        popupSelected = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (keyboard != null) {
            keyboard.layout(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (keyboardBackground != null) {
            keyboardBackground.setBounds(0, 0, getWidth(), getHeight());
            keyboardBackground.draw(canvas);
        }
        if (keyboard == null) {
            return;
        }
        // Lays the keys out again if the keyboard was last laid out for another size.
        if (keyboard.getWidth() != getWidth() || keyboard.getHeight() != getHeight()) {
            keyboard.layout(getWidth(), getHeight());
        }
        for (Keyboard.Key key : keyboard.getKeys()) {
            drawKey(canvas, key, key.pressed ? pressedColor : skinColor(key), keyLabel(key));
        }
        // While the key animation runs, asks for another frame on every draw.
        if (animator != null && animator.isRunning()) {
            postInvalidateOnAnimation();
        }
        // Popup keys are drawn after the normal keys so they cover them; the selected one uses the
        // pressed colour.
        for (Keyboard.Key key : popupKeys) {
            drawKey(canvas, key, key == popupSelected ? pressedColor : keyColor, keyLabel(key));
        }
        if (glide != null) {
            // The glide trail, in the colour of the slide screen (0: the key text colour).
            int trailColor = com.lorrelix.keyboard.slide.SlideConfig.getInstance().getColorValue();
            // A trail colour of 0 means the key text colour is used; the line is 4 dp wide.
            paint.setColor(trailColor == 0 ? textColor : trailColor);
            paint.setStrokeWidth(getResources().getDisplayMetrics().density * 4);
            // Joins each pair of recorded points with a straight segment.
            for (int i = 1; i < glide.points.size(); i++) {
                int[] from = glide.points.get(i - 1), to = glide.points.get(i);
                canvas.drawLine(from[0], from[1], to[0], to[1], paint);
            }
        }
    }

    /** A key's colour in the skin: a colourful skin's letter keys run round the colour wheel; its key animation lights a released key up. */
    private int skinColor(Keyboard.Key key) {
        List<Keyboard.Key> keys = keyboard.getKeys();
        // In a colourful skin, the hue follows the key's place in the list: with 40 keys, key 10
        // gets hue 90. Saturation is 0.6, value is 1 and the alpha is keyColor's.
        int color = key.isFunctionKey ? functionKeyColor : !colorful ? keyColor
                : android.graphics.Color.HSVToColor(android.graphics.Color.alpha(keyColor), new float[]{keys.indexOf(key) * 360f / keys.size(), 0.6f, 1f});
        // The animator may replace the colour, for instance while a released key is lit up.
        return animator == null ? color : animator.colorOf(key, color);
    }

    private void drawKey(Canvas canvas, Keyboard.Key key, int color, CharSequence label) {
        // Keys are inset by 3 dp and drawn with 6 dp corner radii.
        float pad = getResources().getDisplayMetrics().density * 3;
        rect.set(key.x + pad, key.y + pad, key.x + key.width - pad, key.y + key.height - pad);
        paint.setColor(color);
        canvas.drawRoundRect(rect, pad * 2, pad * 2, paint);
        if (key.icon != null) {
            // An icon is drawn as a centred square half the size of the shorter side of the key.
            int size = (int) Math.min(rect.width(), rect.height()) / 2;
            int cx = (int) rect.centerX(), cy = (int) rect.centerY();
            key.icon.setBounds(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
            key.icon.draw(canvas);
        } else if (label != null) {
            paint.setColor(textColor);
            // Labels longer than two chars get 32% of the key height, others 45%, capped at 60% of
            // the width; a key 100 px high and 90 px wide showing "a" gets min(45, 54) = 45.
            paint.setTextSize(Math.min(rect.height() * (label.length() > 2 ? 0.32f : 0.45f), rect.width() * 0.6f));
            // Moving the baseline by half of ascent plus descent centres the glyphs vertically.
            canvas.drawText(label.toString(), rect.centerX(), rect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    /** The key's label as typed: upper case while shifted. */
    protected CharSequence keyLabel(Keyboard.Key key) {
        // !isShifted() comes before the cast and is true for any keyboard that is not a
        // KeyboardLayoutView, so the cast is reached only for one.
        if (key.label == null || key.codes[0] <= 0 || !isShifted() || key.label.length() != 1
                || !((com.lorrelix.softkeyboard.KeyboardLayoutView) keyboard).isT9Shift()) {
            return key.label;
        }
        String locale = keyboard.getConfig().getLocale();
        // Upper-cases with the keyboard's locale, so a Turkish "i" becomes "İ".
        return key.label.toString().toUpperCase(locale == null ? Locale.getDefault() : new Locale(locale));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX(), y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on down means this view gets no further events of that gesture.
                if (keyboard == null) {
                    return false;
                }
                downX = event.getX();
                downY = event.getY();
                // A copy is needed because the platform reuses the event after dispatch.
                downEvent = MotionEvent.obtain(event);
                tracker = new KeyTracker();
                pressKey(keyboard.getKeyAt(x, y), x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A glide that has started takes every move; before that, startGlide decides
                // whether one begins.
                if (glide != null || startGlide(x, y)) {
                    glide.add(x, y);
                    invalidate();
                    ((com.lorrelix.ime.SoftKeyboardSwipeListener) listener).onSlidePreview(glide);
                } else if (!popupKeys.isEmpty()) {
                    popupSelected = popupKeyAt(x);
                    invalidate();
                } else if (currentKey != null && keyboard.getKeyAt(x, y) != currentKey && !tracker.isHandled()
                        && Math.abs(event.getX() - downX) < currentKey.width) {
                    releaseKey();
                    pressKey(keyboard.getKeyAt(x, y), x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Ending a glide adds the last point, then sends the batch, finished and reset
                // callbacks, in that order.
                if (glide != null) {
                    glide.add(x, y);
                    com.lorrelix.ime.SoftKeyboardSwipeListener ime = (com.lorrelix.ime.SoftKeyboardSwipeListener) listener;
                    ime.onSlideBatch(glide);
                    ime.onSlideFinished();
                    ime.onSlideReset();
                    glide = null;
                    invalidate();
                    return true;
                }
                onUp(event, x, y);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops the glide without calling any slide callbacks.
                glide = null;
                releaseKey();
                closePopupKeyboards();
                if (listener != null) {
                    listener.onCancel();
                }
                return true;
            default:
                return true;
        }
    }

    /** With glide typing on, a finger going from one letter key onto another starts a glide. */
    private boolean startGlide(int x, int y) {
        Keyboard.Key over = keyboard.getKeyAt(x, y);
        // A glide needs glide typing switched on, a move from one letter key onto another, no open
        // popup, no long press that has acted, and a listener that takes slide callbacks.
        if (!com.lorrelix.keyboard.slide.SlideInputConfig.getInstance().isEnabled() || currentKey == null
                || over == null || over == currentKey || !Character.isLetter(currentKey.codes[0])
                || !Character.isLetter(over.codes[0]) || !popupKeys.isEmpty() || tracker.isHandled()
                || !(listener instanceof com.lorrelix.ime.SoftKeyboardSwipeListener)) {
            return false;
        }
        // Cancels the long press timer, so a popup can't open in the middle of a glide.
        releaseKey();
        glide = new com.lorrelix.keyboard.slide.BatchPointers();
        // The glide starts from the down point, so the trail includes the first key.
        glide.add((int) downX, (int) downY);
        ((com.lorrelix.ime.SoftKeyboardSwipeListener) listener).onInputStarted();
        return true;
    }

    private void pressKey(Keyboard.Key key, int x, int y) {
        currentKey = key;
        // With no key under the finger, currentKey stays null and release sends nothing.
        if (key == null) {
            return;
        }
        key.pressed = true;
        invalidateKey(key);
        if (listener != null) {
            listener.onKeyDownAt(key.codes[0], x, y);
        }
        final KeyTracker keyTracker = tracker;
        // A repeatable key sends itself from its centre after 400 ms and then every 50 ms until
        // releaseKey clears the handler; repeated stops release from sending it once more.
        if (key.repeatable) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    keyTracker.repeated = true;
                    sendKey(key, key.x + key.width / 2, key.y + key.height / 2, false);
                    handler.postDelayed(this, REPEAT_INTERVAL);
                }
            }, LONG_PRESS_DELAY);
        }
        // Posted after the repeat timer with the same delay, so for a repeatable key it runs after
        // the first repeat, sees repeated set and skips the long press.
        handler.postDelayed(() -> {
            if (!keyTracker.repeated && onLongPress(key, key.sticky, keyTracker)) {
                keyTracker.onLongPressHandled();
            }
        }, LONG_PRESS_DELAY);
    }

    private void releaseKey() {
        // Removes every pending callback, including the repeat loop that keeps posting itself
        // again.
        handler.removeCallbacksAndMessages(null);
        if (currentKey != null) {
            currentKey.pressed = false;
            if (animator != null) {
                // The key animation starts when a key is released, not when it is pressed.
                animator.start(currentKey);
            }
            invalidateKey(currentKey);
            currentKey = null;
        }
    }

    private void onUp(MotionEvent event, int x, int y) {
        // Key and tracker are kept before releaseKey clears currentKey.
        Keyboard.Key key = currentKey;
        KeyTracker keyTracker = tracker;
        releaseKey();
        // With a popup open, the choice depends on x alone, and the chosen key is sent as coming
        // from the mini keyboard.
        if (!popupKeys.isEmpty()) {
            Keyboard.Key selected = popupKeyAt(x);
            closePopupKeyboards();
            if (selected != null) {
                sendKey(selected, x, y, true);
            }
        } else if (key != null && !keyTracker.isHandled() && !keyTracker.repeated) {
            float dx = event.getX() - downX, dy = event.getY() - downY;
            // A horizontal swipe must cover more than a quarter of the view width and more than
            // twice the vertical distance; at 1080 px that means over 270 px.
            if (Math.abs(dx) > getWidth() / 4f && Math.abs(dx) > Math.abs(dy) * 2) {
                if (dx < 0) {
                    handleSwipeLeft(downEvent, event);
                } else {
                    handleSwipeRight(downEvent, event);
                }
            } else if (Math.abs(dy) > key.height * 2 && Math.abs(dy) > Math.abs(dx) * 2) {
                if (listener != null) {
                    if (dy < 0) {
                        listener.onSwipeUp(false);
                    } else {
                        listener.onSwipeDown(false);
                    }
                }
            } else {
                sendKey(key, x, y, false);
            }
        }
        // Release is reported even after a popup choice, a swipe or a long press.
        if (listener != null) {
            if (key != null) {
                listener.onKeyReleased(key.codes[0]);
            }
            listener.onRelease();
        }
    }

    private void sendKey(Keyboard.Key key, int x, int y, boolean fromMiniKeyboard) {
        if (listener == null) {
            return;
        }
        listener.onKeyPressAt(key.codes[0], x, y, fromMiniKeyboard);
        // Output text is sent in place of the key code when the key has any.
        if (key.outputText != null) {
            listener.onText(key, key.outputText);
        } else {
            listener.onKey(key.codes[0], key, 0, key.codes, true);
        }
    }

    /**
     * Empty hooks; subclasses override them to act on horizontal swipes.
     */
    protected void handleSwipeLeft(MotionEvent start, MotionEvent end) {
    }

    protected void handleSwipeRight(MotionEvent start, MotionEvent end) {
    }

    /** Opens the key's popup characters above it; without any, the listener decides. */
    protected boolean onLongPress(Keyboard.Key key, boolean isSticky, KeyTracker tracker) {
        // Without popup characters, the listener's answer decides whether the long press counts as
        // handled.
        if (key.popupCharacters == null || key.popupCharacters.isEmpty()) {
            return listener != null && listener.onKeyLongPress(key);
        }
        key.pressed = false;
        // Counted in code points, so a character outside the BMP, such as an emoji, takes one
        // popup key.
        int count = key.popupCharacters.codePointCount(0, key.popupCharacters.length());
        // The row starts at the key but is shifted left so it fits the view: at a width of 1080
        // with three 100 px characters, a key at x 900 gives min(900, 780) = 780.
        int left = Math.max(0, Math.min(key.x, getWidth() - count * key.width));
        for (int i = 0, offset = 0; i < count; i++) {
            int cp = key.popupCharacters.codePointAt(offset);
            Keyboard.Key popup = new Keyboard.Key(keyboard);
            popup.codes = new int[]{cp};
            popup.label = new String(Character.toChars(cp));
            popup.x = left + i * key.width;
            // The popup row sits one key height above the key, kept inside the top edge.
            popup.y = Math.max(0, key.y - key.height);
            popup.width = key.width;
            popup.height = key.height;
            popupKeys.add(popup);
            offset += Character.charCount(cp);
        }
        // The first character is preselected, so lifting the finger without moving picks it.
        popupSelected = popupKeys.get(0);
        invalidate();
        return true;
    }

    private Keyboard.Key popupKeyAt(int x) {
        for (Keyboard.Key key : popupKeys) {
            if (x >= key.x && x < key.x + key.width) {
                return key;
            }
        }
        // Beyond the popup row, a point left of the first key picks the first one and any other
        // picks the last; callers reach this only while popupKeys is not empty.
        return x < popupKeys.get(0).x ? popupKeys.get(0) : popupKeys.get(popupKeys.size() - 1);
    }
}
