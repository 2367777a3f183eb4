/*
 * Floating panel of editing controls that acts on the keyboard's current text field: selecting,
 * cutting, copying, pasting, deleting and moving the cursor. All tap buttons go through one shared
 * click listener, while the left and right arrows use repeating touch listeners so that holding
 * them keeps moving the cursor. The selectionActive flag is shared state: while it is on, every
 * cursor move is wrapped in shift down and shift up so it extends the selection. updateState
 * mirrors that flag in the select button's background and in the first button's label. applyTheme
 * loads skin colors and drawables and can be called again to restyle the open panel.
 */
package com.lorrelix.softkeyboard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrelix.baselibrary.utils.ClipboardUtils;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.toast.ToastUtils;
import com.lorrelix.baselibrary.widgets.NightPopupWindow;
import com.lorrelix.common.util.ColorUtils;
import com.lorrelix.common.util.FontUtils;
import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.ime.util.KeyEventUtilKt;
import com.lorrelix.keyboard.config.ThemeConfig;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.toolbar.TouchRepeatListener;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.sound.SoundManager;

public class CursorPopupWindow extends NightPopupWindow {
    /**
     * Pressed-state skin drawable shown on the select button while selection mode is on; it stays
     * null until applyTheme loads it.
     */
    private Drawable selectedBackground;
    private final View contentView;
    private final LorrelixSoftKeyboard keyboard;
    private final Context context;
    private final TextView selectAllButton;
    private final TextView copyButton;
    private final TextView pasteButton;
    private final TextView deleteButton;
    private final ImageView leftMostButton;
    private final ImageView rightMostButton;

    private final ImageView upButton;
    private final ImageView rightArrow;
    private final ImageView leftArrow;
    private final ImageView downButton;
    private final TextView selectButton;
    /**
     * Selection mode: when true, arrow, Home and End moves hold shift so they grow the selection
     * instead of only moving the cursor.
     */
    private boolean selectionActive = false;
    private int mode;

    @SuppressLint("ClickableViewAccessibility")
    public CursorPopupWindow(final LorrelixSoftKeyboard keyboard, Context context, int width, int height) {
        super(context);
        this.keyboard = keyboard;
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.cursor_view, null);
        ThemeConfig.INSTANCE.applyTheme(contentView);
        FontUtils.applyFont(contentView);

        SoundManager.getInstance().attach(contentView);
        selectAllButton = contentView.findViewById(R.id.llall);
        copyButton = contentView.findViewById(R.id.llcopy);
        pasteButton = contentView.findViewById(R.id.llpaste);
        deleteButton = contentView.findViewById(R.id.lldel);
        leftMostButton = contentView.findViewById(R.id.left_most);
        rightMostButton = contentView.findViewById(R.id.right_most);

        upButton = contentView.findViewById(R.id.ivup);
        rightArrow = contentView.findViewById(R.id.ivright);
        leftArrow = contentView.findViewById(R.id.ivleft);
        downButton = contentView.findViewById(R.id.ivdwn);
        selectButton = contentView.findViewById(R.id.tvsel);
        // buttonClickListener has a field initializer, which Java runs before this constructor
        // body, so it is already set here even though it is declared further down.
        selectAllButton.setOnClickListener(buttonClickListener);
        copyButton.setOnClickListener(buttonClickListener);
        pasteButton.setOnClickListener(buttonClickListener);
        deleteButton.setOnClickListener(buttonClickListener);
        upButton.setOnClickListener(buttonClickListener);
        downButton.setOnClickListener(buttonClickListener);
        selectButton.setOnClickListener(buttonClickListener);
        leftMostButton.setOnClickListener(buttonClickListener);
        rightMostButton.setOnClickListener(buttonClickListener);
        setContentView(contentView);
        setWidth(width);
        setHeight(height);

        setTouchable(true);

        // Temporary translucent background; applyTheme at the end of the constructor clears it
        // with setBackgroundDrawable(null).
        setBackgroundDrawable(new ColorDrawable(0xaaffffff));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Starts in selection mode if the field already has selected text when the panel opens, so
        // the next moves extend that selection.
        if (!TextUtils.isEmpty(keyboard.getSelectedText(0))) {
            selectionActive = true;
            updateState();
        }

        // The side arrows are not in the click listener. TouchRepeatListener plays the click once
        // on press and sends a move on each repeat, so holding an arrow keeps stepping the cursor.
        leftArrow.setOnTouchListener(new TouchRepeatListener(400, 100) {
            @Override
            public void onPressed() {
                SoundManager.getInstance().playClick(leftArrow);
            }

            @Override
            public void onRepeat(View view) {
                sendKeyCode(KeyEvent.KEYCODE_DPAD_LEFT);
            }

        });

        rightArrow.setOnTouchListener(new TouchRepeatListener(400, 100) {
            @Override
            public void onPressed() {
                SoundManager.getInstance().playClick(rightArrow);
            }

            @Override
            public void onRepeat(View view) {
                sendKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT);
            }

        });
        // Themes the panel, which also runs updateState again now that selectedBackground is
        // loaded, so the select button shows the right background from the start.
        applyTheme(keyboard);
    }

    /**
     * Syncs the two stateful buttons. The select button is highlighted only while selection mode
     * is on. The first button reads cut when the field has a non-empty selection and select all
     * otherwise; a null and an empty selection both count as none.
     */
    private void updateState() {
        if (selectionActive) {
            selectButton.setBackground(selectedBackground);
        } else {
            selectButton.setBackground(null);
        }
        CharSequence selection = keyboard.getSelectedText(0);
        boolean hasSelection = selection != null && selection.length() > 0;
        selectAllButton.setText(hasSelection ? R.string.cut : R.string.select_all);
    }

    /**
     * Every tap button goes through here: it plays the click sound, reads the current selection
     * once, then dispatches on the view id. Cases that change text or selection end with
     * updateState so the labels follow.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SoundManager.getInstance().playClick(view);
            CharSequence selectText = keyboard.getSelectedText(0);
            if (view.getId() == R.id.llall) {
                // Cut only happens in selection mode with a non-empty selection. The text goes to
                // the clipboard, committing an empty string replaces the selection, and selection
                // mode ends. In selection mode with nothing selected, the tap only refreshes the
                // buttons.
                if (selectionActive) {
                    if (!TextUtils.isEmpty(selectText)) {
                        ClipboardUtils.copyText(context, "", selectText.toString());
                        keyboard.commitText("", 0);
                        ToastUtils.show(context, R.string.cut_success);
                        new EventBuilder(context).send("Cut");
                        selectionActive = false;
                    }
                } else {
                    // Outside selection mode the button selects the whole field. A null extract or
                    // empty text gives length 0 and nothing happens; for text of 12 characters the
                    // selection becomes 0 to 12 and selection mode turns on.
                    ExtractedText extractedText = keyboard.getExtractedText(new ExtractedTextRequest(), 0);
                    int textLen = extractedText != null && !TextUtils.isEmpty(extractedText.text)? extractedText.text.length() : 0;
                    if (textLen > 0) {
                        keyboard.setSelection(0, textLen);
                        selectionActive = true;
                        new EventBuilder(context).send("SelectAll");
                    }
                }
                updateState();
            } else if (view.getId() == R.id.llcopy) {
                if (!TextUtils.isEmpty(selectText)) {
                    ClipboardUtils.copyText(context, "", selectText.toString());
                    // After copying, both ends of the selection are set to the length of the text
                    // before the cursor, so the cursor sits at that offset with nothing selected;
                    // selection mode itself is left unchanged.
                    int endPos = keyboard.getTextBeforeCursor(Integer.MAX_VALUE, 0).length();
                    keyboard.setSelection(endPos, endPos);
                    ToastUtils.show(context, R.string.copy_success);
                    new EventBuilder(context).send("Copy");
                }
                updateState();
            } else if (view.getId() == R.id.llpaste) {
                // An empty clipboard is skipped; otherwise the clipboard text is committed at the
                // cursor.
                String textToPaste = ClipboardUtils.getText(context);
                if (!TextUtils.isEmpty(textToPaste)) {
                    keyboard.commitText(textToPaste, 1);
                    new EventBuilder(context).send("Paste");
                }
                updateState();
            } else if (view.getId() == R.id.lldel) {
                // With no selection, one character before the cursor is deleted; with a selection,
                // committing an empty string removes the selected text instead.
                if (TextUtils.isEmpty(selectText)) {
                    keyboard.deleteSurroundingText(1, 0);
                } else {
                    keyboard.commitText("", 0);
                }
                updateState();
            } else if (view.getId() == R.id.ivup) {
                sendKeyCode(KeyEvent.KEYCODE_DPAD_UP);
            } else if (view.getId() == R.id.ivdwn) {
                sendKeyCode(KeyEvent.KEYCODE_DPAD_DOWN);
            } else if (view.getId() == R.id.tvsel) {
                // Toggling only flips the mode and its highlight; no text or selection changes
                // until the next cursor move.
                selectionActive = !selectionActive;
                updateState();
            } else if (view.getId() == R.id.left_most) {
                sendKeyCode(KeyEvent.KEYCODE_MOVE_HOME);
            } else if (view.getId() == R.id.right_most) {
                sendKeyCode(KeyEvent.KEYCODE_MOVE_END);
            }
        }
    };

    /**
     * Builds a fresh state list on each call: the skin's pressed image while pressed, transparent
     * otherwise. Each view gets its own instance because one Drawable keeps a single state and
     * bounds and cannot be shared across views.
     */
    private Drawable createButtonBackground() {

        Drawable pressed = KeyboardSkinManager.getSkinDrawable(context, "bkg_candidates_pressed.png",
                com.lorrelix.emojicon.R.drawable.bkg_candidates_pressed);
        Drawable empty = new ColorDrawable(Color.TRANSPARENT);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, empty);
        return drawable;
    }

    private void sendKeyCode(int code) {
        InputConnection ic = keyboard.getCurrentInputConnection();
        // Hold shift while moving so the cursor movement extends the selection
        if (selectionActive) {
            KeyEventUtilKt.sendShiftDown(ic);
        }
        keyboard.sendKeyCode(code);
        // Shift is released only after the key, so the move is sent with shift held and shift is
        // not left down afterwards.
        if (selectionActive) {
            KeyEventUtilKt.sendShiftUp(ic);
        }
        updateState();
    }

    /**
     * Applies the active skin to the panel. The text color comes from a skin key, with a fallback
     * when the key is absent, and the divider color is that color passed through
     * ColorUtils.withAlpha with 153. The select drawable is loaded with the context argument, not
     * the field.
     */
    public void applyTheme(Context context) {
        setBackgroundDrawable(null);
        KeyboardSkinManager.applySkin(contentView, false);
        int color = KeyboardSkinManager.getColor("color_mini_setting_text", 0xff55677d);
        int lighter = ColorUtils.withAlpha(color, 153.0F);
        // If loading the skin drawable throws, only the default skin falls back to a packaged
        // background; other skins keep the select button's current background.
        try {
            selectedBackground = KeyboardSkinManager.getSkinDrawable(context, "bkg_candidates_pressed.png",
                    com.lorrelix.emojicon.R.drawable.bkg_candidates_pressed);
            selectButton.setBackground(selectedBackground);
        } catch (Exception e) {
            if (KeyboardSkinManager.isDefaultSkin()) {
                selectButton.setBackgroundResource(R.drawable.mini_setting_item_bkg);
            }
        }
        // A color of 0 skips all tinting, text colors and button backgrounds, leaving the look
        // that applySkin set.
        if (color != 0) {
            KeyboardSkinManager.tintImage(upButton, color);
            KeyboardSkinManager.tintImage(leftArrow, color);
            KeyboardSkinManager.tintImage(downButton, color);
            KeyboardSkinManager.tintImage(rightArrow, color);
            KeyboardSkinManager.tintImage(leftMostButton, color);
            KeyboardSkinManager.tintImage(rightMostButton, color);
            upButton.setBackground(createButtonBackground());
            leftArrow.setBackground(createButtonBackground());
            downButton.setBackground(createButtonBackground());
            rightArrow.setBackground(createButtonBackground());
            leftMostButton.setBackground(createButtonBackground());
            rightMostButton.setBackground(createButtonBackground());
            deleteButton.setBackground(createButtonBackground());
            selectAllButton.setBackground(createButtonBackground());
            copyButton.setBackground(createButtonBackground());
            pasteButton.setBackground(createButtonBackground());
            // The bottom divider and the nine cursor_d dividers all use the lighter color.
            contentView.findViewById(R.id.bottom_divider).setBackgroundColor(lighter);
            contentView.findViewById(R.id.cursor_d1).setBackgroundColor(lighter);
            contentView.findViewById(R.id.cursor_d2).setBackgroundColor(lighter);
            contentView.findViewById(R.id.cursor_d3).setBackgroundColor(lighter);
            contentView.findViewById(R.id.cursor_d4).setBackgroundColor(lighter);
            contentView.findViewById(R.id.cursor_d5).setBackgroundColor(lighter);
            contentView.findViewById(R.id.cursor_d6).setBackgroundColor(lighter);
            contentView.findViewById(R.id.cursor_d7).setBackgroundColor(lighter);
            contentView.findViewById(R.id.cursor_d8).setBackgroundColor(lighter);
            contentView.findViewById(R.id.cursor_d9).setBackgroundColor(lighter);
            selectButton.setTextColor(color);
            deleteButton.setTextColor(color);
            selectAllButton.setTextColor(color);
            copyButton.setTextColor(color);
            pasteButton.setTextColor(color);
        }

        // Re-applies the selection highlight, because the setBackground above puts
        // selectedBackground on the select button even while selection mode is off.
        updateState();
    }

}
