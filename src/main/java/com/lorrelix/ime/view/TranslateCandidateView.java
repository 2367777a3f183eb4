/*
 * Builds, in code, a panel of a top bar (a language label, a single-line text field and a close
 * cell) over a horizontal candidate list with a status text laid over it. Each edit of the field
 * re-runs translate() after a 300 ms pause, and translate() asks TranslateManager for the field's
 * text in the target language and shows the single result or a failure notice. init must run
 * before any other method, because it creates the child views those methods use. While isFocused()
 * holds, getInputConnection hands out the field's own input connection, so the keyboard's keys
 * edit the field instead of the editor.
 */
package com.lorrelix.ime.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.ime.area.AreaConfig;
import com.lorrelix.setting.TextCallback;
import com.lorrelix.softkeyboard.translate.TranslateManager;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.view.KeyboardEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Translate / transliterate panel above the candidate bar. Translating, the keys type into its field and
 * the field's text, translated by the server into the chosen language, is the candidate. On the English
 * keyboard it transliterates: the Latin word typed in the editor gives Arabic candidates.
 */
public class TranslateCandidateView extends FrameLayout {
    /**
     * Stays null until init runs, which is what isInitialized reports.
     */
    private LorrelixSoftKeyboard ime;
    private TextCallback callback;
    private TextView language;
    private EditText field;
    private TextView status;
    private View close;
    /**
     * Created once in init from the field with an empty EditorInfo; getInputConnection returns it
     * only while isFocused() holds.
     */
    private InputConnection connection;
    /**
     * Binds each candidate string to the translate_item text; setNewData replaces the whole list
     * each time.
     */
    private final BaseQuickAdapter<String, BaseViewHolder> adapter =
            new BaseQuickAdapter<String, BaseViewHolder>(R.layout.translate_item) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    helper.setText(R.id.translate_item, item);
                }
            };
    /**
     * One shared Runnable instance, so that removeCallbacks can find and cancel a translate that
     * is already pending.
     */
    private final Runnable translateLater = this::translate;
    /**
     * The keyboard's language type: it picks the source language code, and type 2 switches the
     * panel into transliteration.
     */
    private int imeType;
    private boolean active;
    private boolean focused;

    public TranslateCandidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the whole view tree and keeps the keyboard and callback; every later method depends
     * on the views assigned here.
     */
    public void init(LorrelixSoftKeyboard ime, TextCallback callback) {
        this.ime = ime;
        this.callback = callback;
        ime.getSecondaryInputLogic();
        Context context = getContext();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        language = cell("");
        language.setOnClickListener(v -> nextTarget());
        bar.addView(language);
        field = new EditText(context);
        field.setSingleLine();
        field.setHint(R.string.translate_hint);
        // Each edit cancels the pending translate and posts it again 300 ms later, so typing five
        // letters in quick succession sends one request for the whole word.
        androidx.core.widget.TextViewKt.doAfterTextChanged(field, s -> {
            removeCallbacks(translateLater);
            postDelayed(translateLater, 300);
            return kotlin.Unit.INSTANCE;
        });
        // Zero width with weight 1 lets the field take all the space left between the language
        // label and the close cell.
        bar.addView(field, new LinearLayout.LayoutParams(0, -2, 1f));
        close = cell("\u2715");
        bar.addView(close);
        column.addView(bar);
        FrameLayout row = new FrameLayout(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        row.addView(list, new LayoutParams(-1, -1));
        status = cell("");
        // The status text is centred over the list, so the loading or failure notice shows in the
        // same row as the candidates.
        row.addView(status, new LayoutParams(-2, -1, Gravity.CENTER));
        column.addView(row, new LinearLayout.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.candidate_height)));
        addView(column, new LayoutParams(-1, -2));
        connection = field.onCreateInputConnection(new EditorInfo());
        // Runs after every child exists, because it sets their text colours.
        applySkin(context);
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.d_12);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    public boolean isInitialized() {
        return ime != null;
    }

    public void setOnCloseListener(OnClickListener listener) {
        close.setOnClickListener(listener);
    }

    public void setOnCandidateClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    /** The keyboard's language: the source of translations; the English keyboard transliterates. */
    public void setImeType(int imeType) {
        this.imeType = imeType;
        // Type 2 transliterates the word typed in the editor, so there is no field to type into.
        field.setVisibility(imeType == 2 ? GONE : VISIBLE);
        showLanguage();
    }

    private String source() {
        return AreaConfig.getLangCode(imeType);
    }

    /** The chosen target language, never the source one. */
    private String target() {
        // If the stored target is the same as the source, the value from nextTarget(source) is
        // used instead.
        String target = TranslateManager.getInstance().getTarget();
        return target.equals(source()) ? TranslateManager.getInstance().nextTarget(source()) : target;
    }

    /**
     * A tap on the language label moves to the next target, updates the label and translates at
     * once, without the 300 ms pause.
     */
    private void nextTarget() {
        TranslateManager.getInstance().nextTarget(source());
        showLanguage();
        translate();
    }

    private void showLanguage() {
        if (imeType == 2) {
            language.setText(R.string.transliterate_label);
            return;
        }
        String target = target();
        // Locale.ROOT keeps the upper-casing independent of the device locale, so a code like "it"
        // stays "IT" under a Turkish locale; the result reads, for example, "TR → EN".
        language.setText(source().toUpperCase(Locale.ROOT) + " \u2192 " + target.toUpperCase(Locale.ROOT));
        ime.updateTranslateLanguage(target);
    }

    /** The field's text, translated; while it is on the way a hint shows, and where the server has none, a notice. */
    private void translate() {
        // Trimmed, so text made only of spaces counts as empty and sends no request.
        String text = field.getText().toString().trim();
        // Runs before the empty check, so old candidates, a pending run and any status all go even
        // when the field has just been emptied.
        clearCandidates();
        if (text.isEmpty()) {
            return;
        }
        status.setText(R.string.translate_loading);
        // The success handler clears the loading hint and shows the result as the only candidate;
        // the error handler replaces the hint with the failure notice.
        TranslateManager.getInstance().translate(text, source(), target(), result -> {
            status.setText("");
            setCandidates(Collections.singletonList(result));
        }, error -> status.setText(R.string.translate_failed));
    }

    public void setCandidates(List<String> candidates) {
        // Copies the list, so later changes to the caller's list don't reach the adapter.
        adapter.setNewData(new ArrayList<>(candidates));
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Besides the local flag, this sets KeyboardEditText's editing state and tells the callback,
     * so both follow the panel's focus.
     */
    public void setFocus(boolean focus) {
        focused = focus;
        KeyboardEditText.setEditing(focus);
        callback.onSearchFocusChanged(focus);
    }

    /** Whether the keys type into the field. */
    @Override
    public boolean isFocused() {
        // True only while the panel is active, the field has focus and the panel is not
        // transliterating; getInputConnection and onHide both depend on it.
        return active && focused && !isTransliterate();
    }

    public boolean hasContent() {
        return field.length() > 0;
    }

    public void clearText() {
        field.setText("");
    }

    public void clearCandidates() {
        // Cancels a translate that is still waiting, so an old pending run can't fill the list
        // again after it has been cleared.
        removeCallbacks(translateLater);
        TranslateManager.reset();
        status.setText("");
        adapter.setNewData(new ArrayList<>());
    }

    public InputConnection getInputConnection() {
        // Returns null whenever keys should not go to the field.
        return isFocused() ? connection : null;
    }

    public void requestInput() {
        setFocus(true);
    }

    public boolean isTransliterate() {
        // Transliteration needs the panel to be active as well as the type to be 2.
        return active && imeType == 2;
    }

    public void applySkin(Context context) {
        setBackgroundColor(Color.rgb(40, 44, 52));
        int color = Color.WHITE;
        language.setTextColor(color);
        field.setTextColor(color);
        status.setTextColor(Color.LTGRAY);
        ((TextView) close).setTextColor(color);
    }

    /** The word typed in the field is finished while the keys still go there. */
    public void onHide() {
        // Checked before active is cleared below, because isFocused() reads active.
        if (isFocused()) {
            ime.getInputController().finishComposing();
        }
        active = false;
        // setFocus(false) runs only when the field had focus, so the callback hears of no change
        // that did not happen.
        if (focused) {
            setFocus(false);
        }
    }

    public void reset() {
        // Emptying the field triggers the text listener, which posts a translate; clearCandidates,
        // called next, cancels that pending run, so the order matters.
        clearText();
        clearCandidates();
    }

    /** The panel is laid out afresh for the new width. */
    public void onOrientationChanged() {
        requestLayout();
    }
}
