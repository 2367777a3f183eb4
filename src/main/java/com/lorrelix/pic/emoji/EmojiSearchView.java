/*
 * Emoji search strip built in code: a back arrow, a one-line search field and a horizontal row of
 * matching emoji. Each text change runs a fresh search through the shared search engine; with an
 * empty query the recent emoji are listed first. A tapped result goes to the keyboard and is
 * pushed to the recents. The keyboard must call init before the back arrow or a result is tapped,
 * pairs onShow with onHide, which resets the engine, and types into the field through
 * getInputConnection.
 */
package com.lorrelix.pic.emoji;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.emojicon.EmojiconRecentsManager;
import android.view.emojicon.emoji.Emojicon;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantarex.ime.EmojiSearchEngine;
import com.lorrelix.ime.LorrelixSoftKeyboard;

/** The emoji search bar above the keyboard: back to the emoji board, the search field, and the matching emoji. */
public class EmojiSearchView extends FrameLayout {
    private LorrelixSoftKeyboard keyboard;
    private EditText input;
    private LinearLayout results;
    private InputConnection connection;
    private boolean focused;

    public EmojiSearchView(Context context) {
        super(context);
        build(context);
    }

    public EmojiSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    /**
     * Must come before any tap: the back and result listeners call keyboard, which stays null
     * until then, as isInitialized reports.
     */
    public void init(LorrelixSoftKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    private void build(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        TextView back = cell("\u2190");
        back.setOnClickListener(v -> keyboard.openEmojiFromSearch());
        bar.addView(back);
        input = new EditText(context);
        input.setSingleLine();
        input.setHint("Search emoji");
        // Fires on every edit, including clearInput's setText, so clearing the field brings the
        // recents back.
        androidx.core.widget.TextViewKt.doAfterTextChanged(input, s -> {
            search(s.toString().trim());
            return kotlin.Unit.INSTANCE;
        });
        bar.addView(input, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        column.addView(bar);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        results = new LinearLayout(context);
        scroll.addView(results);
        column.addView(scroll);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Runs after input is built, since it sets the field's text colour.
        applySkin();
    }

    public boolean isInitialized() {
        return keyboard != null;
    }

    public void onShow() {
        // The engine is set up each time the strip shows and reset in onHide; the empty search
        // fills the row with recents before anything is typed.
        EmojiSearchEngine.getInstance().init();
        search("");
    }

    public void onHide() {
        // Dropping the cached connection makes the next getInputConnection build a new one.
        focused = false;
        connection = null;
        EmojiSearchEngine.getInstance().reset();
    }

    public void requestInput() {
        requestFocusInput();
    }

    public void requestFocusInput() {
        // focused is only a flag read through isInputFocused; it is set here and cleared only in
        // onHide, not when the field loses focus.
        focused = true;
        input.requestFocus();
    }

    public void clearInput() {
        input.setText("");
    }

    public void applySkin() {
        setBackgroundColor(Color.rgb(40, 44, 52));
        input.setTextColor(Color.WHITE);
    }

    public InputConnection getInputConnection() {
        // The connection is built once and reused until onHide clears it.
        if (connection == null) {
            connection = input.onCreateInputConnection(new EditorInfo());
        }
        return connection;
    }

    public boolean isInputFocused() {
        return focused;
    }

    public void setPanelPadding(int left, int right, int bottom) {
        setPadding(left, 0, right, bottom);
    }

    /** Shows the emoji matching the typed words, or the recent emoji while nothing is typed. */
    private void search(String text) {
        // Old results are removed first, so each search replaces the row instead of adding to it.
        results.removeAllViews();
        EmojiSearchEngine engine = EmojiSearchEngine.getInstance();
        // The engine is restarted and given the whole query as one key; results are read only
        // after search has run.
        engine.start();
        engine.addKey(text, null, null);
        engine.search();
        // With an empty query the recents come first and any engine results follow them.
        if (text.isEmpty()) {
            for (String emoji : EmojiconRecentsManager.getInstance(getContext()).getRecents()) {
                addResult(emoji);
            }
        }
        for (int i = 0; i < engine.getResultCount(); i++) {
            addResult(engine.getResult(i));
        }
    }

    private void addResult(String emoji) {
        TextView view = cell(emoji);
        view.setOnClickListener(v -> {
            // The tapped string is wrapped once, so the keyboard and the recents receive the same
            // Emojicon.
            Emojicon emojicon = new Emojicon(emoji);
            keyboard.onEmojiconClicked(emojicon);
            EmojiconRecentsManager.getInstance(getContext()).push(emojicon);
        });
        results.addView(view);
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(20);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp.
        view.setPadding(20, 10, 20, 10);
        return view;
    }
}
