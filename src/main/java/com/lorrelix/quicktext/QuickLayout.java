/*
 * Holds one page view, either PastePageView or QuickPageView depending on paste, and showPage
 * rebuilds it from scratch. bind stores the keyboard and shows the first page. setPaste switches
 * the mode but rebuilds only once a keyboard is bound, so QuickTextHelper can set the mode before
 * bind without building a page. Lock state lives in PasteLockConfig through QuickLock: this class
 * only raises needLock and asks the current page's adapter to redraw.
 */
package com.lorrelix.quicktext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.puick.PuickPageView;
import com.lorrelix.puick.lock.PasteLockConfig;
import com.lorrelix.puick.lock.PasteResetPwdPanel;
import com.lorrelix.puick.lock.PasteSetPwdPanel;
import com.lorrelix.puick.lock.QuickLock;
import com.lorrelix.puick.paste.PastePageView;
import com.lorrelix.puick.quick.QuickPageView;
import com.lorrelix.softkeyboard.turkey.R;

import kotlin.Unit;

public class QuickLayout extends FrameLayout {
    private boolean paste;
    private LorrelixSoftKeyboard keyboard;
    private PuickPageView page;

    public QuickLayout(Context context) {
        super(context);
    }

    public QuickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPaste() {
        return paste;
    }

    public void setPaste(boolean paste) {
        this.paste = paste;
        if (keyboard != null) {
            showPage();
        }
    }

    public void bind(LorrelixSoftKeyboard keyboard) {
        this.keyboard = keyboard;
        setBackgroundColor(0xFFF2F2F2);
        setClickable(true);
        showPage();
    }

    public void lock() {
        // Sets needLock and redraws the current page's rows, so locked pastes show the locked
        // label at once.
        QuickLock.INSTANCE.setLocked(true);
        if (page != null) {
            page.getMAdapter().notifyDataSetChanged();
        }
    }

    private void showPage() {
        // Everything is rebuilt, so switching mode never leaves the other page or its bar behind.
        removeAllViews();
        page = paste ? new PastePageView(getContext()) : new QuickPageView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(page, lp);
        page.attachKeyboard(keyboard);
        // Each time the paste board is shown with the lock in use, locked pastes are hidden again
        // unless the strategy is LOCK_TYPE_SCREEN. In that mode needLock keeps its current value.
        if (paste && QuickLock.INSTANCE.isEnabled() && QuickLock.INSTANCE.getState() != PasteLockConfig.LOCK_TYPE_SCREEN) {
            QuickLock.INSTANCE.setLocked(true);
        }
        // The quick page always gets the add bar. The paste page gets the reset-PIN bar only while
        // the lock is in use.
        if (!paste || QuickLock.INSTANCE.isEnabled()) {
            TextView bar = new TextView(getContext());
            bar.setId(R.id.quick_bar);
            bar.setText(paste ? R.string.puick_pwd_reset : R.string.puick_add);
            bar.setTextColor(0xFF1565C0);
            bar.setGravity(Gravity.CENTER);
            int h = (int) getResources().getDimension(R.dimen.paste_item);
            // lp is the same object the page was added with, so this margin pushes the page down
            // by h, the bar's height, leaving the bar above it.
            lp.topMargin = h;
            addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, h, Gravity.TOP));
            bar.setOnClickListener(v -> {
                if (paste) {
                    resetPin();
                } else {
                    QuickTextSortActivity.launch(getContext());
                }
            });
        }
    }

    /** The old PIN first, then the new one. */
    private void resetPin() {
        // The new-PIN panel opens only after the old PIN is confirmed. Its onSet does nothing
        // more, because the panel itself stores the PIN and switches the lock on. The lambda
        // returns Unit.INSTANCE because Java must supply the Kotlin function's return value.
        new PasteResetPwdPanel(getContext(), ok -> {
            if (ok) {
                new PasteSetPwdPanel(getContext(), () -> Unit.INSTANCE).show(this);
            }
            return Unit.INSTANCE;
        }).show(this);
    }
}
