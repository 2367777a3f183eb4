/*
 * Supplies language and icon decisions for the keyboard: it maps numeric ime codes to keyboard
 * names, labels and language-button view ids, picks the next code when the user cycles languages,
 * assembles the list of keyboard configurations, and installs mirrored backspace and enter icons
 * when the skin lacks the Arabic variants. Most methods are static lookups that fall back to code
 * 3 or the name "latin" and otherwise defer to the KeyboardManager singleton for the current
 * global keyboard. The only state is useArabicEnter, which updateEnterKeyState sets and
 * applyKeyIconWithCompat reads, so the former should run first for the enter icon to match the
 * current editor.
 */
package com.lorrelix.ime.area;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.lantarex.ime.CandidateManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.utils.ResourceUtils;
import com.lorrelix.hand.HandWriteConfig;
import com.lorrelix.ime.lang.KeyboardManager;
import com.lorrelix.ime.t9.T9Config;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.softkeyboard.KeyboardLayoutView;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.skin.StateIcon;
import com.lorrelix.sound.R;
import com.lorrelix.view.common.LanguageButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 键盘语言与图标辅助。
 */
public class KeyboardLanguageHelper {
    /**
     * Set only by updateEnterKeyState to the result of shouldShowEnterKey and read by the enter
     * branches of applyKeyIconWithCompat; while it is false, including before the first update, no
     * Arabic enter icon is installed.
     */
    private static boolean useArabicEnter = false;

    public static void refreshKeys(KeyboardLayoutView keyboardView) {
        keyboardView.refresh();
    }

    /**
     * Returns the screen width minus two d_2 paddings, scaled by a fixed factor, as a fraction of
     * the full width. For example, with a width of 1080 and a padding of 4, (1080 - 8) * 0.8305 /
     * 1080 gives about 0.824. Only the number keyboard in buildKeyboardConfigs uses it.
     */
    private static float getKeyWidthRatio(Context context) {
        int padding = (int) ResourceUtils.getDimension(R.dimen.d_2);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return (float) ((width - padding - padding) * 0.8305084611519562 / (double) width);
    }

    public static void applyKeyIcon(KeyboardLayoutView keyboardView, String keyIcon) {
        applyKeyIconWithCompat(keyboardView, keyIcon, false);
    }

    /**
     * Only the two Arabic icon names are acted on; any other name changes nothing. If the skin
     * lacks the named icon, the skin's plain backspace or enter image is flipped horizontally and
     * installed instead. If the skin has it, its own icon is installed only when useCompatIcon is
     * true; otherwise the view keeps what it has. The enter icon is touched in either branch only
     * while useArabicEnter is true.
     */
    public static void applyKeyIconWithCompat(KeyboardLayoutView keyboardView, String keyIcon, boolean useCompatIcon) {
        if (!KeyboardSkinManager.hasSkinIcon(BaseApp.instance, keyIcon)) {
            if ("ic_key_delete_arabic.png".equals(keyIcon)) {
                Drawable drawable;
                // In turkeyMode the image comes through getDrawable with a bundled resource id,
                // and the mirrored result is tinted with the current skin's key text color;
                // otherwise the raw skin bitmap is mirrored untinted.
                if (KeyboardSkinManager.turkeyMode) {
                    drawable = mirrorDrawable(
                            KeyboardSkinManager.getDrawable(BaseApp.instance, "ic_key_backspace.png", com.lorrelix.softkeyboard.turkey.R.drawable.sym_keyboard_delete_before));
                    if (drawable != null) {
                        drawable = KeyboardSkinManager.tintDrawable(drawable, KeyboardSkinManager.getCurrentSkin().getKeyTextColor());
                    }
                } else {
                    drawable = createMirroredDrawable(KeyboardSkinManager.getBitmap(BaseApp.instance, "ic_key_backspace.png"));
                }
                // A null drawable, from a missing bitmap or a failed mirror, leaves the current
                // delete icon in place.
                if (drawable != null) {
                    keyboardView.setDeleteIcon(drawable);
                }
            }
            if ("ic_key_enter_arabic.png".equals(keyIcon) && useArabicEnter) {
                Drawable drawable;
                if (KeyboardSkinManager.turkeyMode) {
                    drawable = mirrorDrawable(
                            KeyboardSkinManager.getDrawable(BaseApp.instance, "ic_key_enter.png", com.lorrelix.softkeyboard.turkey.R.drawable.sym_keyboard_return));
                    if (drawable != null) {
                        drawable = KeyboardSkinManager.tintDrawable(drawable, KeyboardSkinManager.getCurrentSkin().getKeyTextColor());
                    }
                } else {
                    drawable = createMirroredDrawable(KeyboardSkinManager.getBitmap(BaseApp.instance, "ic_key_enter.png"));
                }
                if (drawable != null) {
                    keyboardView.setEnterIcon(drawable);
                }
            }
        } else if (useCompatIcon) {
            if ("ic_key_enter_arabic.png".equals(keyIcon) && useArabicEnter) {
                // Loads the skin's own Arabic file, passing the bundled return drawable id; the
                // delete case below passes sym_keyboard_delete_after instead.
                Drawable drawable = KeyboardSkinManager.getDrawable(BaseApp.instance, keyIcon, com.lorrelix.softkeyboard.turkey.R.drawable.sym_keyboard_return);
                if (drawable != null) {
                    keyboardView.setEnterIcon(drawable);
                }
            }
            if ("ic_key_delete_arabic.png".equals(keyIcon)) {
                Drawable drawable = KeyboardSkinManager.getDrawable(BaseApp.instance, keyIcon, com.lorrelix.softkeyboard.turkey.R.drawable.sym_keyboard_delete_after);
                if (drawable != null) {
                    keyboardView.setDeleteIcon(drawable);
                }
            }
        }
    }

    /**
     * preScale(-1, 1) negates x, so createBitmap with that matrix and filtering on returns a
     * horizontally flipped bitmap of the same size. Returns null for a null source or when
     * creation throws; the exception is reported through CrashReport, not rethrown.
     */
    public static Drawable createMirroredDrawable(Bitmap source) {
        if (source == null) {
            return null;
        }
        Drawable mirroredDrawable = null;
        try {
            Matrix matrix = new Matrix();
            matrix.preScale(-1, 1);
            Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            mirroredDrawable = new BitmapDrawable(BaseApp.instance.getResources(), bitmap);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return mirroredDrawable;
    }

    /**
     * Returns null if drawable is null or not a BitmapDrawable, because the cast or getBitmap then
     * throws and the exception is dropped; otherwise it has the same null cases as
     * createMirroredDrawable.
     */
    public static Drawable mirrorDrawable(Drawable drawable) {
        Drawable mirroredDrawable = null;
        try {
            mirroredDrawable = createMirroredDrawable(((BitmapDrawable) drawable).getBitmap());
        } catch (Exception ignored) {
        }
        return mirroredDrawable;
    }

    public static int getDefaultKeyboardId() {
        return 169;
    }

    /**
     * Builds the list in a fixed order: the T9 keyboard, the number keyboard, two symbol
     * keyboards, the config for code 15, then the current global keyboard and its symbol
     * keyboards, and finally HandWriteConfig adjusts the whole list. The IS_NUMBER_ROW preference,
     * default false, goes to the T9, factory and KeyboardManager steps so all use the same row
     * setting.
     */
    public static List<KeyboardConfig> buildKeyboardConfigs(Context context) {
        boolean isShowNumberRow = PrefsUtil.getBoolean(context, "IS_NUMBER_ROW", false);
        List<KeyboardConfig> keyboards = new ArrayList<>();
        float keyWidth = getKeyWidthRatio(context);
        if (isShowNumberRow) {
            keyboards.add(T9Config.create(context, true));
        } else {
            keyboards.add(T9Config.create(context, false));
        }
        keyboards.add(KeyboardConfig.builder()
                .name("number")
                .numberKeyboard(true)
                .layoutXml(com.lorrelix.softkeyboard.turkey.R.xml.keyboard_number)
                .keyWidth(keyWidth)
                .build());
        keyboards.add(KeyboardConfig.builder()
                .name("symbolA")
                .symbolKeyboard(true)
                .layoutXml(com.lorrelix.softkeyboard.turkey.R.xml.keyboard_symbol_type_a)
                .build());
        keyboards.add(KeyboardConfig.builder()
                .name("symbolB")
                .symbolKeyboard(true)
                .layoutXml(com.lorrelix.softkeyboard.turkey.R.xml.keyboard_symbol_type_b)
                .build());
        keyboards.add(new com.lorrelix.ime.lang.KeyboardConfigFactory(isShowNumberRow).createKeyboardConfig(15));
        KeyboardManager keyboardManager = KeyboardManager.INSTANCE;
        // The reload runs before getCurrentKeyboardInfo so the current keyboard is read after the
        // keyboards were rebuilt with this call's number-row setting.
        keyboardManager.reloadKeyboards(isShowNumberRow);
        KeyboardConfig currentKeyboardInfo = keyboardManager.getCurrentKeyboardInfo();
        // A current keyboard with an empty name is left out, yet the symbol lookup below still
        // uses that name; a name with no entry in the symbol map adds nothing.
        if (!TextUtils.isEmpty(currentKeyboardInfo.getName())) {
            keyboards.add(currentKeyboardInfo);
        }
        List<KeyboardConfig> symbolList = keyboardManager.getSymbolList().get(currentKeyboardInfo.getName());
        if (symbolList != null) {
            keyboards.addAll(symbolList);
        }
        HandWriteConfig.INSTANCE.applyTo(keyboards);
        return keyboards;
    }

    /**
     * Fallback used when imeCodeFromLanguageId or nextImeCode would otherwise return -1; it is
     * also the code the language_1 button maps to.
     */
    public static int getDefaultImeCode() {
        return 3;
    }

    public static String getDefaultLanguageName() {
        return "latin";
    }

    /**
     * language_1 gives 3, language_2 gives 2, and language_global gives the current global
     * keyboard's code; the global check runs after the switch and overrides it. Any other id, or a
     * global code of -1, ends as getDefaultImeCode, so an unknown id yields 3.
     */
    public static int imeCodeFromLanguageId(int viewId) {
        int imeCode = -1;
        switch (viewId) {
            case com.lorrelix.softkeyboard.turkey.R.id.language_1:
                imeCode = 3;
                break;
            case com.lorrelix.softkeyboard.turkey.R.id.language_2:
                imeCode = 2;
                break;
            default:
                break;
        }
        if (viewId == com.lorrelix.softkeyboard.turkey.R.id.language_global) {
            imeCode = KeyboardManager.INSTANCE.getCurrentKeyboardInfo().getImeCode();
        }
        return imeCode == -1 ? getDefaultImeCode() : imeCode;
    }

    /**
     * Code 3 gives "latin9" when the stored CURRENT_KEYBOARD_TYPE is 2 or 4 and "latin" otherwise,
     * 2 gives "english", 15 gives "french". Other codes are looked up through KeyboardManager, and
     * a null or empty result becomes "latin". For example, code 3 with keyboard type 4 gives
     * "latin9"; an unknown code with no managed keyboard gives "latin".
     */
    public static String getLanguageName(int imeCode) {
        int keyboardType = PrefsUtil.getInt(BaseApp.instance, "CURRENT_KEYBOARD_TYPE", 0);
        String keyboardName = null;
        switch (imeCode) {
            case 3:
                if (keyboardType == 2 || keyboardType == 4) {
                    keyboardName = "latin9";
                } else {
                    keyboardName = "latin";
                }
                break;
            case 2:
                keyboardName = "english";
                break;
            case 15:
                keyboardName = "french";
                break;
            default:
                break;
        }
        if (keyboardName == null) {
            keyboardName = KeyboardManager.INSTANCE.getKeyboardNameById(imeCode);
        }
        return TextUtils.isEmpty(keyboardName) ? getDefaultLanguageName() : keyboardName;
    }

    /**
     * Only codes 3 and 2 have a label; every other code yields an empty string, not null.
     */
    public static String getLanguageLabel(int imeCode) {
        switch (imeCode) {
            case 3:
                return ResourceUtils.getString(com.lorrelix.softkeyboard.turkey.R.string.latin_keyboard);
            case 2:
                return ResourceUtils.getString(com.lorrelix.softkeyboard.turkey.R.string.english_keyboard);
            default:
                return "";
        }
    }

    /**
     * The current-keyboard check comes first, so a code owned by the current global keyboard maps
     * to language_global even if it is 3 or 2. Unmatched codes return 0.
     */
    public static int getLanguageViewId(int imeCode) {
        if (KeyboardManager.INSTANCE.isCurrentKeyboardType(imeCode)) {
            return com.lorrelix.softkeyboard.turkey.R.id.language_global;
        }
        switch (imeCode) {
            case 3:
                return com.lorrelix.softkeyboard.turkey.R.id.language_1;
            case 2:
                return com.lorrelix.softkeyboard.turkey.R.id.language_2;
            default:
                return 0;
        }
    }

    public static int getLanguage1ViewId() {
        return com.lorrelix.softkeyboard.turkey.R.id.language_1;
    }

    /**
     * Any code other than 3 moves to 3; from 3 it moves to the current global keyboard's code when
     * the global language is enabled and stays at 3 otherwise. A global code of -1 falls back to
     * 3, so the result is never -1.
     */
    public static int nextImeCode(int imeCode, boolean directionRight) {
        int nextImeCode = imeCode;
        if (imeCode != 3) {
            nextImeCode = 3;
        } else if (LanguageEnableConfig.isGlobalEnabled()) {
            nextImeCode = KeyboardManager.INSTANCE.getCurrentKeyboardInfo().getImeCode();
        }
        return nextImeCode == -1 ? getDefaultImeCode() : nextImeCode;
    }

    /**
     * Codes 0 and 13 both map to "arabic". Any unlisted code falls back to the current global
     * keyboard's language name, unlike getLanguageName, which looks up the given code.
     */
    public static String getLanguageKeyboardName(int imeCode) {
        String keyboardName = "";
        switch (imeCode) {
            case 3:
                keyboardName = "latin";
                break;
            case 6:
                keyboardName = "russian";
                break;
            case 7:
                keyboardName = "uzbek";
                break;
            case 8:
                keyboardName = "persianios";
                break;
            case 10:
                keyboardName = "turkmen";
                break;
            case 2:
                keyboardName = "english";
                break;
            case 15:
                keyboardName = "french";
                break;
            case 0:
            case 13:
                keyboardName = "arabic";
                break;
            case 11:
                keyboardName = "indonesia";
                break;
            case 14:
                keyboardName = "kzlatin2";
                break;
            default:
                break;
        }
        return TextUtils.isEmpty(keyboardName) ?
                KeyboardManager.INSTANCE.getCurrentKeyboardInfo().getLanguageName() : keyboardName;
    }

    public static boolean isLanguageSwitchEnabled() {
        return true;
    }

    public static boolean isConfigEnabled(KeyboardConfig config) {
        return isConfigEnabledFor(config, true);
    }

    /**
     * Checks run in priority order: an always-enabled config wins, a global config follows
     * globalPredictOpen, then the latin and english names follow their prediction flags. Any other
     * config returns isHardwareKeyboard, so through isConfigEnabled, which passes true, it counts
     * as enabled.
     */
    public static boolean isConfigEnabledFor(KeyboardConfig config, boolean isHardwareKeyboard) {
        String name = config.getName();
        if (config.isAlwaysEnabled()) {
            return true;
        }
        if (config.isGlobal()) {
            return CandidateManager.globalPredictOpen;
        }
        if ("latin".equals(name) || "latin9".equals(name)) {
            return CandidateManager.latinPredictOpen;
        }
        // Handle English keyboard with its prediction setting
        if ("english".equals(name) || "english9".equals(name)) {
            return CandidateManager.enPredictOpen;
        }
        return isHardwareKeyboard;
    }

    /**
     * Returns false only when the editor's action is send, next, done or search and the skin
     * supplies the matching key icon; a null info, any other action or a thrown exception gives
     * true. IME_FLAG_NO_ENTER_ACTION is kept in the mask, so with that flag set the value matches
     * no action constant: IME_ACTION_SEND plus the flag yields true even if ic_key_send.png
     * exists.
     */
    public static boolean shouldShowEnterKey(EditorInfo info) {
        if (info == null) {
            return true;
        }
        try {
            int action = info.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
            if (action == EditorInfo.IME_ACTION_SEND) {
                return !KeyboardSkinManager.hasSkinIcon(BaseApp.instance, "ic_key_send.png");
            } else if (action == EditorInfo.IME_ACTION_NEXT) {
                return !KeyboardSkinManager.hasSkinIcon(BaseApp.instance, "ic_key_next.png");
            } else if (action == EditorInfo.IME_ACTION_DONE) {
                return !KeyboardSkinManager.hasSkinIcon(BaseApp.instance, "ic_key_done.png");
            } else if (action == EditorInfo.IME_ACTION_SEARCH) {
                if (KeyboardSkinManager.hasSkinIcon(BaseApp.instance, "ic_key_search.png")) {
                    return false;
                }
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * The selected state comes first because a state list takes the first matching entry. The
     * empty state set is the fallback. Buttons 2 to 4 are made invisible, which keeps their layout
     * space.
     */
    public static void setupLanguageButtons(Context context, LanguageButton language1Btn, LanguageButton language2Btn, LanguageButton language3Btn, LanguageButton language4Btn) {
        language1Btn.setIconDrawable(KeyboardSkinManager.createStateList(
                context,
                new StateIcon<>(
                        new int[]{android.R.attr.state_selected},
                        "ic_latin_selected.png",
                        com.lorrelix.softkeyboard.turkey.R.drawable.ic_latin_selected
                ),
                new StateIcon<>(
                        new int[]{},
                        "ic_latin.png",
                        com.lorrelix.softkeyboard.turkey.R.drawable.ic_latin
                )
        ));
        language2Btn.setIconVisibility(View.INVISIBLE);
        language3Btn.setIconVisibility(View.INVISIBLE);
        language4Btn.setIconVisibility(View.INVISIBLE);
    }

    /**
     * Only stores the flag that applyKeyIconWithCompat reads, so it must run before that method
     * for the enter icon to reflect this editor.
     */
    public static void updateEnterKeyState(KeyboardLayoutView keyboardView, EditorInfo editorInfo) {
        useArabicEnter = shouldShowEnterKey(editorInfo);
    }
}
