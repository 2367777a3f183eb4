/*
 * Decides whether and how auto-correct feedback is shown in the keyboard: it tints the correction
 * icon, builds a colored span string from the engine's per-character flags, reads the per-keyboard
 * commit preferences, and shows a one-time dialog that leads to the prediction settings screen.
 * The candidate engine singleton supplies the candidate count and span flags. Preferences are the
 * shared state: migrateAutoCorrectSettings writes the install time and shown-flags, which the
 * dialog gates read later. The dialog is attached to the keyboard view's window token, so it can
 * only appear while that view is attached.
 */
package com.lorrelix.ime.correct;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.lantarex.ime.CandidateManager;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.AppVersionState;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.emojicon.R;
import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.setting.EnginePredictActivity;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.util.LogUtil;

public class AutoCorrectHelper {
    // 自动纠错功能
    public static final boolean ENABLED = false;
    // 3 days
    private static final long SHOW_INTERVAL_MILLIS = 259200000L;

    /**
     * Leaves the drawable untouched when RTL text carries any of the checked marks, or when there
     * are fewer than two candidates. Otherwise it resets the drawable and then tints it with the
     * skin's auto-correct color, falling back to the candidate text color and then to a fixed ARGB
     * value.
     */
    public static void tintCorrectIcon(String origin, Drawable drawable, boolean isRTL) {
        if (isRTL && hasHarakat(origin)) {
            return;
        }
        CandidateManager manager = CandidateManager.getInstance(BaseApp.instance);
        int count = manager.getCandidateCount();
        if (count <= 1) {
            return;
        }
        int color = KeyboardSkinManager.getColorWithFallback("color_auto_correct_ok", "color_candidates_text", 0xff54606f);
        KeyboardSkinManager.resetDrawable(drawable);
        if (drawable != null) {
            KeyboardSkinManager.tintDrawable(drawable, color);
        }
    }

    /**
     * Scans the characters in order and returns true at the first one that matches any of fourteen
     * fixed code points; null or empty input gives false.
     */
    public static boolean hasHarakat(CharSequence str) {
        if (str == null) {
            return false;
        }
        int length = str.length();

        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            if (c == '\u0640' || c == '\u0656' || c == '\u0670' || c == '\u0653' || c == '\u0650' || c == '\u064F' || c == '\u0655' || c == '\u064E' || c == '\u0654' || c == '\u0652' || c == '\u064D' || c == '\u064C' || c == '\u0651' || c == '\u064B') {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the text unchanged when RTL text has the checked marks, or when the engine reports
     * no span flags. Otherwise each flag in the array maps to the character at a running offset.
     * The offset rises by one per entry, so the array is read as one entry per character.
     */
    public static CharSequence markCorrections(String origin, boolean isRTL) {
        if (isRTL && hasHarakat(origin)) {
            return origin;
        }
        CandidateManager manager = CandidateManager.getInstance(BaseApp.instance);
        int[] spans = manager.getCandidateSpans();
        if (spans == null || spans.length == 0) {
            return origin;
        }
        // For RTL the text is reordered first; a failed or empty conversion keeps the original
        // string.
        if (isRTL) {
            try {
                String bidi = BidiHelper.convertForRtl(origin);
                if (!TextUtils.isEmpty(bidi)) {
                    origin = bidi;
                }
            } catch (Throwable e) {

            }
        }
        final int correctColor = KeyboardSkinManager.getColor("color_auto_correct", 0xffff0000);
        try {
            SpannableString spannable = new SpannableString(origin);
            int offset = 0;
            for (int i = 0; i < spans.length; i++) {
                int span = spans[i];
                // span type flags reported by the engine
                switch (span) {
                    // Flags 1, 4, 8 and 64 mark only the current character, [offset, offset+1).
                    case 1:
                    case 4:
                    case 8:
                    case 64:
                        spannable.setSpan(new CorrectionMarkSpan(correctColor), offset, offset + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                    // Flags 2, 16 and 32 step back one place and mark two characters. With spans
                    // {0,1,2}: i=1 marks [1,2); at i=2 the offset drops from 2 to 1 and [1,3) is
                    // marked. The offset++ below then brings it back to 2, so later positions
                    // don't shift.
                    case 2:
                    case 16:
                    case 32:
                        offset--;
                        spannable.setSpan(new CorrectionSpan(correctColor), offset, offset + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                    default:
                        break;
                }
                offset++;
            }
            // An out-of-range offset makes setSpan throw, for example flag 2 at the first position
            // (offset -1) or more flags than characters. The catch then drops all marks and
            // returns the plain text.
            return spannable;
        } catch (Throwable e) {

        }
        return origin;
    }

    public static boolean isAutoCheckEnabled(int keyboardIndex) {
        return PrefsUtil.getDefaultBoolean("IS_AUTO_CHECK_MAIN", false);
    }

    /**
     * Keyboard index 3 reads the AR key and index 2 reads the EN key; both default to true only on
     * a new install. Every other index reads the GLOBAL key with default false.
     */
    public static boolean isAutoCorrectCommitOpen(int keyboardIndex) {
        boolean commitOpen;
        if (keyboardIndex == 3) {
            commitOpen = PrefsUtil.getBoolean(BaseApp.instance, "IS_AUTO_CORRECT_COMMIT_OPEN_AR", AppVersionState.isNewInstall());
        } else if (keyboardIndex == 2) {
            commitOpen = PrefsUtil.getBoolean(BaseApp.instance, "IS_AUTO_CORRECT_COMMIT_OPEN_EN", AppVersionState.isNewInstall());
        } else {
            commitOpen = PrefsUtil.getBoolean(BaseApp.instance, "IS_AUTO_CORRECT_COMMIT_OPEN_GLOBAL", false);
        }
        return commitOpen;
    }

    private static void onCancelDialogClick(Dialog dialog, LorrelixSoftKeyboard keyboard, View v) {
        dialog.dismiss();
        keyboard.clearDialog();
        new EventBuilder(BaseApp.instance).setEventName("dialog").put("correct_update", "cancel").submit();
    }

    private static void onOpenEngineDialogClick(LorrelixSoftKeyboard keyboard, Dialog dialog, View v) {
        EnginePredictActivity.launch(keyboard, false, "window");
        dialog.dismiss();
        keyboard.clearDialog();
        new EventBuilder(BaseApp.instance).setEventName("dialog").put("correct_update", "openEngineActivity").submit();
    }

    /**
     * Submits the cancel event before dismissing, whereas onCancelDialogClick dismisses first;
     * only this tracked variant is wired to the dialog.
     */
    private static void onCancelDialogClickTracked(Dialog dialog, LorrelixSoftKeyboard keyboard, View v) {
        new EventBuilder(BaseApp.instance).setEventName("dialog").put("correct_update", "cancel").submit();
        dialog.dismiss();
        keyboard.clearDialog();
    }

    /**
     * Wired to the dialog's OK button; it launches the prediction settings screen, then closes the
     * dialog and clears the keyboard's dialog reference.
     */
    private static void onOpenEngineDialogClickTracked(LorrelixSoftKeyboard keyboard, Dialog dialog, View v) {
        EnginePredictActivity.launch(keyboard, false, "window");
        dialog.dismiss();
        keyboard.clearDialog();
        new EventBuilder(BaseApp.instance).setEventName("dialog").put("correct_update", "openEngineActivity").submit();
    }

    public static void migrateAutoCorrectSettings() {
        // Each of the four per-language keys is rewritten with its current value (default false),
        // so every key is stored explicitly from then on.
        PrefsUtil.putBoolean(BaseApp.instance,
                "IS_AUTO_CORRECT_COMMIT_OPEN_AR",
                PrefsUtil.getBoolean(BaseApp.instance, "IS_AUTO_CORRECT_COMMIT_OPEN_AR", false));
        PrefsUtil.putBoolean(BaseApp.instance,
                "IS_AUTO_CORRECT_COMMIT_OPEN_FR",
                PrefsUtil.getBoolean(BaseApp.instance, "IS_AUTO_CORRECT_COMMIT_OPEN_FR", false));
        PrefsUtil.putBoolean(BaseApp.instance,
                "IS_AUTO_CORRECT_COMMIT_OPEN_EN",
                PrefsUtil.getBoolean(BaseApp.instance, "IS_AUTO_CORRECT_COMMIT_OPEN_EN", false));
        PrefsUtil.putBoolean(BaseApp.instance, "IS_AUTO_CORRECT_COMMIT_OPEN_FOUR",
                PrefsUtil.getBoolean(BaseApp.instance, "IS_AUTO_CORRECT_COMMIT_OPEN_FOUR", false));
        // On a global migration an unset GLOBAL key takes the EN value; on a global reset it is
        // forced off.
        if (AppVersionState.isGlobalMigration()) {
            boolean enAutoCorrect = PrefsUtil.getBoolean(BaseApp.instance, "IS_AUTO_CORRECT_COMMIT_OPEN_GLOBAL", PrefsUtil.getBoolean(BaseApp.instance, "IS_AUTO_CORRECT_COMMIT_OPEN_EN", false));
            PrefsUtil.putBoolean(BaseApp.instance, "IS_AUTO_CORRECT_COMMIT_OPEN_GLOBAL", enAutoCorrect);
        } else if (AppVersionState.isGlobalReset()) {
            PrefsUtil.putBoolean(BaseApp.instance, "IS_AUTO_CORRECT_COMMIT_OPEN_GLOBAL", false);
        }
        // Marks the dialog as already shown on a fresh install. showAutoCorrectDialogIfNeeded
        // ignores this flag while the install is new, so it only takes effect once that state
        // ends.
        if (AppVersionState.isNewInstall()) {
            PrefsUtil.putBoolean(BaseApp.instance, "IS_AUTO_CORRECT_UPDATE", true);
        }
        // The stored time starts the three-day wait that createAutoCorrectDialog checks.
        if (AppVersionState.isNewInstall() || AppVersionState.isOverInstall()) {
            PrefsUtil.putLong(BaseApp.instance, "AUTO_CORRECT_INSTALL_TIME", System.currentTimeMillis());
        }
        if (AppVersionState.isNewInstall()) {
            PrefsUtil.putDefaultBoolean("IS_AUTO_CHECK_MAIN", false);
        } else if (AppVersionState.isOverInstall()) {
            PrefsUtil.putDefaultBoolean("IS_AUTO_CHECK_MAIN", PrefsUtil.getDefaultBoolean("IS_AUTO_CHECK_MAIN",
                    PrefsUtil.getDefaultBoolean("IS_AUTO_CORRECT_COMMIT_OPEN_AR", false)));
        }
    }

    /**
     * On a new install the shown flag is skipped and the decision is left to
     * createAutoCorrectDialog's own gates.
     */
    public static Dialog showAutoCorrectDialogIfNeeded(@NonNull LorrelixSoftKeyboard keyboard, int keyboardIndex) {
        if (!AppVersionState.isNewInstall() && PrefsUtil.getBoolean(keyboard, "IS_AUTO_CORRECT_UPDATE", false)) {
            // 已显示过
            return null;
        }
        return createAutoCorrectDialog(keyboard, keyboardIndex);
    }

    public static Dialog createAutoCorrectDialog(@NonNull LorrelixSoftKeyboard keyboard, int keyboardIndex) {
        // The gates run in order, and any failure returns null without writing anything. They are:
        // already shown, under three days since install, not keyboard index 3, prediction off, AR
        // auto-correct already on, and no live window.
        if (2 == PrefsUtil.getInt(keyboard, "HAS_SHOW_AUTO_CORRECT_COMMIT", 0)) {
            LogUtil.debug("TEST:", "已显示过");
            return null;
        }
        // A missing install time reads as 0, so the elapsed time is huge and this gate passes.
        long installTime = PrefsUtil.getLong(BaseApp.instance, "AUTO_CORRECT_INSTALL_TIME", 0L);

        if (System.currentTimeMillis() - installTime < SHOW_INTERVAL_MILLIS) {
            LogUtil.debug("TEST:", String.valueOf(System.currentTimeMillis() - installTime));
            return null;
        }
        if (keyboardIndex != 3) {
            LogUtil.debug("TEST:", "非主键盘");
            return null;
        }
        boolean isCyrillOpen = PrefsUtil.getBoolean(keyboard, "IS_CYRILL_PREDICT_OPEN", true);
        if (!isCyrillOpen) {
            LogUtil.debug("TEST:", "当前语言已关闭候选词功能");
            return null;
        }
        boolean isOpen = PrefsUtil.getBoolean(keyboard, "IS_AUTO_CORRECT_COMMIT_OPEN_AR", false);
        if (isOpen) {
            LogUtil.debug("TEST:", "自动纠错已被主动打开");
            return null;
        }
        View inputView = keyboard.getKeyboardView();
        if (inputView == null) {
            return null;
        }
        // The dialog borrows the keyboard view's window token; with no token or a dead binder, it
        // can't be attached.
        IBinder token = inputView.getWindowToken();
        if (token == null || (!token.isBinderAlive())) {
            return null;
        }
        DisplayMetrics metrics = keyboard.getResources().getDisplayMetrics();
        final Dialog dialog = new Dialog(keyboard, R.style.AlertDialogStyle);
        View rootView = LayoutInflater.from(keyboard).inflate(com.lorrelix.softkeyboard.turkey.R.layout.dialog_auto_correct_update, null);

        View contentView = rootView.findViewById(com.lorrelix.softkeyboard.turkey.R.id.correct_container);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // The card is 72% of the screen width, for example 1080 px × 0.72 = 777.6, truncated to
        // 777.
        params.width = (int) (metrics.widthPixels * 0.72);
        contentView.setLayoutParams(params);

        rootView.findViewById(com.lorrelix.softkeyboard.turkey.R.id.correct_btn_cancel).setOnClickListener(v -> AutoCorrectHelper.onCancelDialogClickTracked(dialog, keyboard, v));
        rootView.findViewById(com.lorrelix.softkeyboard.turkey.R.id.correct_btn_ok).setOnClickListener(v -> AutoCorrectHelper.onOpenEngineDialogClickTracked(keyboard, dialog, v));

        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = metrics.widthPixels;
        lp.token = token;
        // The attached-dialog type, together with the token, places the dialog over the keyboard
        // window without an activity.
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Not cancelable and not closed by outside touches, so only the two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // 只显示一次
        PrefsUtil.putBoolean(BaseApp.instance, "IS_AUTO_CORRECT_UPDATE", true);
        PrefsUtil.putInt(keyboard, "HAS_SHOW_AUTO_CORRECT_COMMIT", 2);
        return dialog;
    }
}
