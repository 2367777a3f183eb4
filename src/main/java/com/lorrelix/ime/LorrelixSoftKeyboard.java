package com.lorrelix.ime;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.emojicon.EmojiconRecentsManager;
import android.view.emojicon.bean.ComboInfo;
import android.view.emojicon.bean.EmojiSearchEvent;
import android.view.emojicon.emoji.Emojicon;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.lantarex.ime.Engine;
import com.lantarex.ime.EngineManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.bugly.crashreport.CrashReport;
import com.lorrelix.api.model.GifTypeEntity;
import com.lorrelix.api.model.InputHelperItem;
import com.lorrelix.api.model.ResourceLoadEvent;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baseapp.GlEffectManager;
import com.lorrelix.baseapp.KeyboardEffectController;
import com.lorrelix.baselibrary.utils.DisposableManager;
import com.lorrelix.baselibrary.utils.FeedInfoUtils;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.utils.ResourceUtils;
import com.lorrelix.baselibrary.utils.ThemeUtil;
import com.lorrelix.baselibrary.widgets.NightPopupWindow;
import com.lorrelix.gifts.TaskAccountUtil;
import com.lorrelix.gleffect.GlEffectHelper;
import com.lorrelix.hand.HandWriteConfig;
import com.lorrelix.ime.cursor.CharClassifier;
import com.lorrelix.ime.cursor.CursorHelper;
import com.lorrelix.ime.cursor.CursorStateManager;
import com.lorrelix.ime.cursor.InputTypeTracker;
import com.lorrelix.ime.lang.GlobalLangDownload;
import com.lorrelix.ime.lang.GlobalLangPopup;
import com.lorrelix.ime.pic.PicPanelHelper;
import com.lorrelix.ime.util.ImageSendKt;
import com.lorrelix.ime.view.InputHelperView;
import com.lorrelix.ime.view.KeyboardViewContainerView;
import com.lorrelix.ime.view.LayoutSelectView;
import com.lorrelix.ime.view.SuggestionDeleteLayout;
import com.lorrelix.ime.view.TranslateCandidateView;
import com.lorrelix.keyboard.Environment;
import com.lorrelix.keyboard.Keyboard;
import com.lorrelix.keyboard.KeyboardView;
import com.lorrelix.keyboard.config.KeyboardConfig;
import com.lorrelix.keyboard.config.LayoutConfig;
import com.lorrelix.pic.PicListener;
import com.lorrelix.pic.emoji.EmojiSearchView;
import com.lorrelix.pic.expression.ad.ExpressionAdHelper;
import com.lorrelix.pic.gif.GifBoardView;
import com.lorrelix.pic.model.Gif;
import com.lorrelix.pic.tenor.GifSearchView;
import com.lorrelix.pic.tenor.TenorUtil;
import com.lorrelix.quicktext.QuickLayout;
import com.lorrelix.quicktext.QuickTextHelper;
import com.lorrelix.setting.TextCallback;
import com.lorrelix.softkeyboard.KeyboardLayoutView;
import com.lorrelix.softkeyboard.LatinKeyboardView;
import com.lorrelix.softkeyboard.MiniSettingAdTools;
import com.lorrelix.softkeyboard.replacefont.FontHelperView;
import com.lorrelix.softkeyboard.skin.ExpressSkin;
import com.lorrelix.softkeyboard.skin.Skin;
import com.lorrelix.softkeyboard.toolbar.QuickToolContainer;
import com.lorrelix.softkeyboard.translate.FloatTranslateActivity;
import com.lorrelix.softkeyboard.view.ArLayoutView;
import com.lorrelix.softkeyboard.view.CalculateView;
import com.lorrelix.softkeyboard.view.CursorRowFactory;
import com.lorrelix.softkeyboard.view.CursorRowView;
import com.lorrelix.softkeyboard.view.EnFrView;
import com.lorrelix.softkeyboard.view.KzRowGuideView;
import com.lorrelix.softkeyboard.view.KzRowGuideViewFactory;
import com.lorrelix.softkeyboard.view.KzRowView;
import com.lorrelix.softkeyboard.view.KzRowViewFactory;
import com.lorrelix.softkeyboard.view.MiniSettingCallback;
import com.lorrelix.softkeyboard.view.MiniSettingViews;
import com.lorrelix.softkeyboard.view.MiniSettingViewsFactory;
import com.lorrelix.softkeyboard.view.NightAdjustView;
import com.lorrelix.softkeyboard.view.NumberRowFactory;
import com.lorrelix.softkeyboard.view.NumberRowView;
import com.lorrelix.softkeyboard.view.TextSettingView;
import com.lorrelix.util.ClipboardUtil;
import com.lorrelix.util.GameModelUtil;
import com.lorrelix.util.LogUtil;
import com.lorrelix.util.SessionReset;
import com.lorrelix.util.UmengLogger;
import com.lorrelix.view.KeyboardEditText;
import com.lorrelix.view.SwipeDeleteListener;
import com.lorrelix.view.candidate.CustomCandidateView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base: the superclass supplies containerView, imeInfo, the keyboard switcher, the
 * candidate view and the toolbar panel views used throughout. This class passes itself as the
 * PicListener, SwipeDeleteListener, TextCallback and panel-state listener to the helpers it
 * creates.
 */
public abstract class LorrelixSoftKeyboard extends SoftKeyboardSwipeListener
        implements PicListener, SwipeDeleteListener, TextCallback, panelstate.PanelStateManager.Listener {
    private static final String TAG = "com.lorrelix.ime.LorrelixSoftKeyboard";
    /**
     * Static, so it is shared across instances. onWindowShown sets it to true and onWindowHidden
     * sets it to false. reloadIfCurrent and the screen-off and screen-on handlers do nothing while
     * it is false.
     */
    public static boolean windowVisible;
    /**
     * Snapshot taken by saveFontHelperState. onRestoreFontHelperEvent reads these three flags to
     * reopen the font helper, in editing mode when fontHelperWasEditing is true, or else to show
     * or hide the quick tool.
     */
    private boolean fontHelperWasVisible;
    private boolean fontHelperWasEditing;
    private boolean quickToolWasVisible;
    /**
     * Created in onCreate. Shows and hides the emoji and expression boards. showExpressionBoard,
     * showEmojiPanel, refreshPicPanel and hidePicPanel do nothing when it is null.
     */
    private PicPanelHelper picPanel;
    /**
     * Created in onCreate. Most input paths dereference it without a null check, so they depend on
     * onCreate having run first.
     */
    protected InputLogic inputController;
    /**
     * Built on first use by getSecondaryInputLogic. Takes keys, candidate picks and start and
     * finish calls while isTransliterating() is true.
     */
    private SecondaryInputLogic secondaryInputLogic;
    /**
     * Set by showMiniSetting and nulled by removeMiniSetting. The settings toolbar button uses
     * this null check to decide whether to open the panel or close all panels.
     */
    private MiniSettingViews miniSettingViews;
    /**
     * Set by showKeyboardAdjust and cleared by dismissKeyboardAdjust, which also puts back any
     * one-hand mode that was saved when the popup opened.
     */
    private com.lorrelix.softkeyboard.view.KeyboardAdjustPopup keyboardAdjustPopup;
    private AlertDialog textSettingDialog;
    /**
     * Popup covering the keyboard. While it shows, onKeyDown removes it before anything else and
     * canShowSettingsGuide returns false.
     */
    private com.lorrelix.softkeyboard.view.KeyboardCoverPopup keyboardCoverPopup;
    private Environment environment;
    /**
     * Both guide popup fields are assigned when the popup is built and set back to null by its
     * dismiss listener. The isShowing checks in onKeyDown and canShowSettingsGuide therefore only
     * see a popup that has not been dismissed yet.
     */
    private PopupWindow boomTextGuidePopup;
    private PopupWindow fontHelperGuidePopup;
    /**
     * Replaced on every onCreateInputView by GlEffectManager.create, which can return null. Its
     * view, when it has one, is added to contentView and moved by onKeyPressAt and by the
     * window-shown pre-draw listener.
     */
    public effect.FloatingHelper floatingHelper;
    /**
     * Fetched lazily in isNetworkConnected and reused afterwards.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Loaded from preferences in onCreate. Set to false, together with its preference, when the
     * guide is tapped or closed with the back key. showGuides does nothing once showBoomTextGuide
     * is false.
     */
    private boolean showBoomTextGuide;
    private boolean showFontHelperGuide;
    /**
     * Persisted flag that limits the transliterate-not-enabled toast in onKey to the first time it
     * applies. After that the preference stays true.
     */
    private boolean enTransliterateEnabled;
    /**
     * Request from onExpressMkrEvent to open the expression board. onStartInputView consumes
     * pendingExpressionOpen, and showExpressionBoard uses the name and index once, then resets
     * them.
     */
    private boolean pendingExpressionOpen;
    private String pendingExpressionName;
    /**
     * Ime type recorded at the end of the last onKeyboardChanged. refreshTranslateView runs before
     * that assignment, so it compares the new ime type with the previous keyboard's.
     */
    private int lastImeType;
    public boolean tapFlag;
    /**
     * Helper type actually shown after showInputHelperPanel applies its fallbacks. Type 7 is the
     * emoji-repeat row; hidePicPanel and onEmojiPanelClosed replace it with type 3.
     */
    private int inputHelperType;
    private SuggestionDeleteLayout suggestionDeleteLayout;
    /**
     * Created on first use in onSearchFocusChanged. Its queue is emptied before each post, so only
     * the most recent key refresh runs.
     */
    private Handler handler;
    /**
     * Auto-correct dialog. onConfigurationChanged dismisses it and shows it again after rotation;
     * clearDialog drops the reference.
     */
    Dialog dialog;
    /**
     * Created in onCreate with this class registered as its listener. Stores the name of the
     * current toolbar panel and the names to restore after rotation or GIF search.
     */
    private panelstate.PanelStateManager panelStateManager;
    /**
     * Set to true in onWindowShown and to false at the start of onConfigurationChanged.
     */
    private boolean windowJustShown;
    private PopupWindow boomTextNotAvailablePopup;
    /**
     * Delay in milliseconds before effects are positioned after the window is shown. onCreate
     * takes the system short animation time and replaces it with 200 when it lies outside 100 to
     * 300.
     */
    private int popupAnimDuration;
    private PopupWindow globalLangPopup;
    /**
     * T9 composing bubble views. showT9Composing builds them lazily. onCreateInputView resets them
     * to null, so the next T9 composing builds a fresh bubble inside the newly looked-up
     * contentView.
     */
    private TextView composingText;
    private FrameLayout composingContainer;
    private View composingBar;
    /**
     * Expanded candidate popup. dismissCandidateContainer nulls it, so showPinyinExpand builds a
     * new one on every call.
     */
    private com.lorrelix.ime.view.CandidateViewContainer candidateContainer;
    private ScreenStateReceiver screenStateReceiver;
    /**
     * One-shot flag that setComposingText reads and clears while font helper input is active.
     */
    private boolean skipNextComposing;
    /**
     * Starts at 0, which is Configuration.ORIENTATION_UNDEFINED. The first onConfigurationChanged
     * reporting portrait or landscape is therefore treated as an orientation change.
     */
    private int lastOrientation = 0;
    /**
     * Filled by initPunctuation, which onCreate calls.
     */
    private List punctuationList = new ArrayList<>();
    /**
     * Incremented on each window hide and capped at 20. hasShownBefore requires more than 1, and
     * the swipe guide in onWindowShown requires more than 4.
     */
    private int windowShowCount = 0;
    /**
     * Times at which the font helper and the translate view were last opened. hideFontHelper and
     * hideTranslateView turn the elapsed seconds into a range label for reporting.
     */
    private Long fontHelperOpenTime = 0L;
    private Long translateOpenTime = 0L;
    /**
     * -1 means the count has not been read from CounterPrefs yet. Each counter is read on first
     * use and then incremented in memory.
     */
    private int windowShowTimes = -1;
    private int transliterateOpenTimes = -1;
    private int fontHelperOpenTimes = -1;
    private int pendingExpressionIndex = -1;
    /**
     * True from a window hide until the next onWindowShown. It gates the once-per-show work there:
     * guides, effect placement and reports.
     */
    private boolean firstShowAfterHide = true;
    /**
     * Handed to containerView in onCreateInputView. It is also notified of view creation, window
     * shows and hides, and skin changes.
     */
    private KeyboardEffectController effectController = new KeyboardEffectController();
    /**
     * Four-second timer for the pasted-text bar. Ticks are ignored and onFinish removes the bar.
     * showPastedText starts it and removePastedView cancels it, so closing the bar early stops the
     * pending removal.
     */
    private CountDownTimer pastedTimer = new CountDownTimer(4000L, 1000L) {
        @Override
        public void onFinish() {
            try {
                removePastedView();
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {}
    };

    /**
     * Stops the skin animation and hides its view. It handles a SkinAnimDrawable background or an
     * SVGADrawable image; a view holding neither stays visible. The window-shown pre-draw work
     * restarts the animation and shows the view again.
     */
    private void pauseSkinAnimation() {
        KeyboardViewContainerView container = containerView;
        if (container == null) {
            return;
        }
        SVGAImageView view = container.getSkinAnimView();
        if (view != null) {
            if (view.getBackground() instanceof com.lorrelix.softkeyboard.skin.SkinAnimDrawable) {
                ((com.lorrelix.softkeyboard.skin.SkinAnimDrawable) view.getBackground()).stop();
                view.setVisibility(View.GONE);
            } else if (view.getDrawable() != null && view.getDrawable() instanceof SVGADrawable) {
                view.stopAnimation(false);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when the helper exists, has been initialized and is VISIBLE. restorePanels checks
     * this so that a reopened last panel does not replace an input helper that is already open.
     */
    private boolean isInputHelperShown() {
        InputHelperView helper = this.inputHelperView;
        return helper != null && helper.isInitialized() && this.inputHelperView.getVisibility() == View.VISIBLE;
    }

    /**
     * Decides whether the settings guide may appear. It is never allowed while the cover or either
     * guide popup is showing. Otherwise it is allowed only when containerView's last child, the
     * topmost one, is the Latin keyboard layout, meaning no overlay panel sits over the keys. With
     * no container it answers false.
     */
    private boolean canShowSettingsGuide() {
        PopupWindow coverPopup = keyboardCoverPopup;
        if (coverPopup != null && coverPopup.isShowing()) {
            return false;
        }
        PopupWindow fontGuidePopup = fontHelperGuidePopup;
        if (fontGuidePopup != null && fontGuidePopup.isShowing()) {
            return false;
        }
        PopupWindow boomGuidePopup = boomTextGuidePopup;
        if (boomGuidePopup != null && boomGuidePopup.isShowing()) {
            return false;
        }
        ViewGroup container = containerView;
        if (container != null) {
            int id;
            try {
                // On an empty container getChildAt(-1) returns null and getId throws; that failure
                // and any other make the method answer true.
                int childCount = container.getChildCount();
                id = containerView.getChildAt(childCount - 1).getId();
            } catch (Exception e) {
                return true;
            }
            return id == com.lorrelix.softkeyboard.turkey.R.id.latin_keyboard_layout;
        }
        return false;
    }

    /**
     * Caps on asks InputLogic to reset the shift state only while the keyboard is unshifted (state
     * 0). Caps off releases shift and unshifts the view unless shift is locked.
     */
    private void updateShiftForCaps(boolean isCaps) {
        if (getKeyboardView() == null) {
            return;
        }
        KeyboardLayoutView keyboard = (KeyboardLayoutView) getKeyboardView().getKeyboard();
        if (keyboard == null) {
            return;
        }
        if (isCaps) {
            if (keyboard.getShiftState() == 0) {
                inputController.resetShiftState();
            }
        } else if (!keyboard.isShiftLocked()) {
            keyboard.releaseShift();
            getKeyboardView().setShifted(false);
        }
    }

    /**
     * Anchor key for the settings guide. Returns null when there is no switcher or current
     * keyboard, or when the current keyboard is a password keyboard; showFeatureGuide and the
     * window-shown guide then pass that null along.
     */
    @Nullable
    private Keyboard.Key getSettingsKey() {
        if (getKeyboardSwitcher() != null) {
            KeyboardLayoutView keyboard = getKeyboardSwitcher().getCurrentKeyboard();
            if (keyboard != null && !keyboard.getConfig().isPassword()) {
                return keyboard.getSettingsKey();
            }
        }
        return null;
    }

    /**
     * Splits the skin's effect directory between two renderers. If the directory holds a file
     * named back, TouchEffect gets the directory and the floating helper gets an empty path;
     * otherwise the floating helper gets the directory and TouchEffect gets an empty path.
     * GlEffectManager always receives the directory.
     */
    private void applySkinEffect() {
        Skin skin = com.lorrelix.softkeyboard.skin.SkinManager.getCurrentSkin();
        // With no named skin, effectPath is empty, and both branches then leave touchPath and
        // floatingPath empty as well.
        String touchPath = "";
        String effectPath;
        if (skin != null && !TextUtils.isEmpty(skin.getName())) {
            effectPath = com.lorrelix.softkeyboard.skin.SkinManager.getSkinDir(BaseApp.appContext, skin) + "effect";
        } else {
            effectPath = "";
        }
        File file = new File(effectPath, "back");
        com.lorrelix.baseapp.TouchEffect touchEffect = com.lorrelix.baseapp.TouchEffect.INSTANCE;
        touchEffect.setBackEffect(file.exists());
        String floatingPath;
        if (touchEffect.isBackEffect()) {
            floatingPath = "";
            touchPath = effectPath;
        } else {
            floatingPath = effectPath;
        }
        touchEffect.load(touchPath, containerView);
        floatingHelper.setEffectPath(floatingPath);
        GlEffectManager.setEffectPath(effectPath);
        // getView is dereferenced without a check. applySkin only calls this method after
        // floatingHelper.hasView() returned true.
        if (floatingHelper.isEnabled()) {
            floatingHelper.getView().setVisibility(View.VISIBLE);
        } else {
            floatingHelper.getView().setVisibility(View.GONE);
        }
        // GL effect state is reset after the new paths are in place, so it starts from the new
        // skin's effect.
        GlEffectHelper.reset();
    }

    /**
     * True when the current named skin has an effect directory on disk. Unlike applySkinEffect, it
     * uses this service rather than BaseApp.appContext to resolve the skin directory.
     */
    private boolean hasSkinEffect() {
        Skin skin = com.lorrelix.softkeyboard.skin.SkinManager.getCurrentSkin();
        if (skin != null && !TextUtils.isEmpty(skin.getName())) {
            String path = com.lorrelix.softkeyboard.skin.SkinManager.getSkinDir(this, skin) + "effect";
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the delete overlay built by showSuggestionDelete. removeSuggestRoot then removes any
     * view with the suggest_root id still left in contentView.
     */
    private void closeSuggestionDelete() {
        ViewGroup content = this.contentView;
        if (content != null) {
            SuggestionDeleteLayout layout = this.suggestionDeleteLayout;
            if (layout != null) {
                content.removeView(layout);
                this.suggestionDeleteLayout = null;
            }
            removeSuggestRoot();
        }
    }

    /**
     * Because && binds tighter than ||, ime type 13 selects TYPE_AR whatever isEnTranslate is,
     * while type 2 needs isEnTranslate. Font helper input is switched off only when isEnTranslate
     * is true and the AR branch is taken.
     */
    private void updateTranslateType(boolean isEnTranslate) {
        if (isEnTranslate && imeInfo.type == 2 || imeInfo.type == 13) {
            translateTypeTag = "TYPE_AR";
            if (isEnTranslate) {
                fontHelperInput = false;
            }
        } else {
            translateTypeTag = "TYPE_EN";
        }
    }

    /**
     * Sends one orientationChange event. The editor package goes under a key built from the
     * orientation name, for example landscapePackage; any other orientation is reported as
     * undefined.
     */
    private void reportOrientation(Configuration newConfig) {
        String packageName = getEditorPackage();
        int orientation = newConfig.orientation;
        String orientationName;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationName = "landscape";
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationName = "portrait";
        } else {
            orientationName = "undefined";
        }
        new com.lorrelix.baselibrary.utils.EventReporter(this).event("orientationChange")
                .put("orientationV1", orientationName).put(orientationName + "Package", packageName)
                .send();
    }

    private void notifyWindowShown() {
        com.lorrelix.baseapp.AppStateTracker.getInstance().onWindowShown();
    }

    /**
     * Feeds candidate statistics. Index -1 reports nothing, and handwriting keyboards report only
     * the index. Otherwise, when InputLogic has statistics on, input mode 1 reports a swipe or a
     * tap with raw input 0, the candidate's source and its swipe or tap score, while any other
     * mode reports only the word and its source.
     */
    private void reportCandidateSelect(int index, String text) {
        if (index == -1) {
            return;
        }
        if (getKeyboardConfig().isHandwrite()) {
            new com.lorrelix.baselibrary.utils.EventReporter(this).event("On_HandWrite_Arb").put("submit", "" + index)
                    .send();
            return;
        }
        InputLogic logic = inputController;
        if (logic != null && logic.isStatisticsEnabled()) {
            if (inputController.getInputMode() == 1) {
                if (inputController.isSwipeInput()) {
                    candidatestats.CandidateStats.getInstance(this).reportSwipe(inputController.getSessionId(),
                            inputController.getRawInput(0), text, inputController.getCandidateSource(index),
                            inputController.getSwipeScore(index), "candidate");
                } else {
                    candidatestats.CandidateStats.getInstance(this).reportTap(inputController.getSessionId(),
                            inputController.getRawInput(0), text, inputController.getCandidateSource(index),
                            inputController.getCandidateScore(index), "candidate");
                }
            } else {
                candidatestats.CandidateStats.getInstance(this).reportWord(inputController.getSessionId(), text,
                        inputController.getCandidateSource(index));
            }
        }
    }

    /**
     * After any key except code -1, a shift in state 1 is released through InputLogic when
     * shiftFlag is set or keepShiftState() is false. Keyboards in any other shift state are not
     * touched.
     */
    private void resetShiftAfterKey(int primaryCode) {
        if ((shiftFlag || !keepShiftState()) && primaryCode != -1) {
            if (getKeyboardView() == null) {
                return;
            }
            KeyboardLayoutView keyboard = (KeyboardLayoutView) getKeyboardView().getKeyboard();
            if (keyboard != null && keyboard.getShiftState() == 1) {
                inputController.resetShiftState();
            }
        }
    }

    /**
     * Empties the font helper's input box when the helper is visible and initialized. commitText
     * calls this first, before passing the text on.
     */
    private void clearFontHelperInput() {
        View fontHelper = fontHelperView;
        if (fontHelper != null && fontHelper.getVisibility() == View.VISIBLE && fontHelperView.isInitialized()) {
            fontHelperView.setInputText("");
        }
    }

    /**
     * Shows a calculator result as two candidates, the value at index 0 and the expression at
     * index 1. It does so only while calculator candidates are enabled or already showing.
     * onCalculatorResult reports index 0 as result and any other index as expression.
     */
    private static void showCalculatorSuggestion(CustomCandidateView view,
            com.lorrelix.util.CalculatorParser.Result result) {
        if (view.isCalculatorEnabled() || view.showingCalculator) {
            ArrayList<CandidateItem> list = new ArrayList<>();
            CandidateItem valueItem = new CandidateItem("" + result.value, false);
            valueItem.setType(result.getType());
            CandidateItem expressionItem = new CandidateItem(result.toString(), false);
            expressionItem.setType(result.getType());
            list.add(valueItem);
            list.add(expressionItem);
            view.setCalculatorCandidates(list, true);
        }
    }

    /**
     * Commits the tapped helper entry. Any composing text is finished first, so the entry goes in
     * after it.
     */
    private void onInputHelperItemClick(BaseQuickAdapter adapter, View view, int position) {
        com.lorrelix.sound.SoundManager.getInstance().playClick(containerView);
        if (!InputLogic.isIdle(this, inputController)) {
            finishComposing();
        }
        InputHelperItem item = (InputHelperItem) adapter.getData().get(position);
        String text = item.getText();
        com.lorrelix.ime.view.InputHelperStats.reportClick(text, this.inputHelperType);
        int type = this.inputHelperType;
        // Email helper (type 1): an entry longer than one character that starts with @ or . is
        // stored. showInputHelperPanel moves it to the front of the list the next time.
        if (type == 1) {
            if (text.length() > 1 && (text.startsWith("@") || text.startsWith("."))) {
                PrefsUtil.putString(BaseApp.appContext, "INPUT_HELPER_EMAIL", text);
            }
        } else if (type == 6 || type == 7) {
            boolean empty = TextUtils.isEmpty(item.getRate());
            String repeated = "";
            if (!empty) {
                // A rate without the separator or with a non-numeric count makes this line throw.
                int count = Integer.parseInt(item.getRate().split("\u00d7")[1]);
                String itemText = item.getText();
                for (int i = 0; i < count; i++) {
                    repeated = repeated + itemText;
                }
                text = repeated;
            } else {
                text = text.replace(",", "");
            }
        }
        // When the character before the cursor is the same . or @ the entry starts with, the
        // entry's first character is dropped. With @ just before the cursor, an entry @host
        // commits only host.
        String before = (String) textTracker.getTextBefore(1);
        commitString(!TextUtils.isEmpty(before)
                && (".".equals(before) && text.startsWith(".") || "@".equals(before) && text.startsWith("@"))
                ? text.substring(1) : text);
    }

    /**
     * Reopens a toolbar panel after rotation to portrait or after the GIF search closes. A panel
     * saved by saveAll takes priority. Otherwise the last recorded panel is restored, and it is
     * shown only if the input helper is not already on screen.
     */
    private void restorePanels() {
        String name = panelStateManager.popSavedPanel();
        if ("FontHelperView".equals(name)) {
            showFontHelper();
        } else if ("QuickToolContainer".equals(name)) {
            showQuickTool();
        } else if ("TranslateCandidateView".equals(name)) {
            showTranslateView();
        } else if (!TextUtils.isEmpty(panelStateManager.lastPanel)) {
            panelStateManager.restoreLast();
            if (!isInputHelperShown()) {
                if ("FontHelperView".equals(panelStateManager.lastPanel)) {
                    showFontHelper();
                } else if ("QuickToolContainer".equals(panelStateManager.lastPanel)) {
                    showQuickTool();
                } else if ("TranslateCandidateView".equals(panelStateManager.lastPanel)) {
                    showTranslateView();
                }
            }
        }
    }

    /**
     * Closing the helper disables its type in InputHelperSettings, so later showInputHelperPanel
     * calls for that type fall back to type 3. showInputHelper(3) then hides the helper and
     * reopens the current toolbar panel.
     */
    private void onInputHelperClose(View view) {
        com.lorrelix.ime.view.InputHelperStats.reportClose(inputHelperType);
        com.lorrelix.ime.setting.InputHelperSettings.getInstance().disable(this, inputHelperType);
        showInputHelper(3);
    }

    /**
     * Makes KeyboardPadding rerun applyKeyboardPadding on every padding change. It is called from
     * onCreateInputView, so each new input view registers again.
     */
    private void observeKeyboardPadding() {
        com.lorrelix.keyboard.config.KeyboardPadding.INSTANCE.observe(() -> applyKeyboardPadding());
    }

    /**
     * Dismisses the cover popup if present and always nulls the field, so isKeyboardCoverShowing
     * reports false afterwards.
     */
    private void dismissKeyboardCoverPopup() {
        PopupWindow popup = keyboardCoverPopup;
        if (popup != null) {
            popup.dismiss();
        }
        keyboardCoverPopup = null;
    }

    /**
     * Ends any transliteration session. hideTranslateView(false, true) hides the view only when
     * its open flag is set. InputLogic and its suggestions are then reset.
     */
    private void onTranslateClose(View view) {
        SecondaryInputLogic logic = secondaryInputLogic;
        if (logic != null) {
            logic.finish();
        }
        hideTranslateView(false, true);
        resetInput();
        inputController.clearSuggestions();
        com.lorrelix.softkeyboard.translate.TranslateManager.getInstance().report("Close");
    }

    /**
     * Picks the tapped translation candidate through SecondaryInputLogic with the from_candidate
     * source tag. Errors are logged and kept inside the click handler.
     */
    private void onTranslateCandidateClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            SecondaryInputLogic logic = secondaryInputLogic;
            if (logic != null) {
                logic.pickCandidate((String) adapter.getItem(position), position, "from_candidate");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Builds a popup the size of containerView at containerView's window y, showing the guide
     * animation held in the view's background. A tap on the popup hides the guide for good through
     * onBoomTextGuideClick.
     */
    private void showBoomTextGuide() {
        (boomTextGuidePopup = new NightPopupWindow(this)).setClippingEnabled(false);
        boomTextGuidePopup.setBackgroundDrawable(null);
        boomTextGuidePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        View view = getLayoutInflater()
                .inflate(com.lorrelix.softkeyboard.turkey.R.layout.boom_text_guide_popup, null);
        // The popup content gets the keyboard side and bottom padding so it lines up with the
        // keys.
        com.lorrelix.keyboard.config.KeyboardPadding.INSTANCE.applyPadding(view);
        ImageView gifView = (ImageView) view.findViewById(com.lorrelix.softkeyboard.turkey.R.id.boom_text_gif);
        boomTextGuidePopup.setHeight(containerView.getHeight());
        boomTextGuidePopup.setWidth(containerView.getWidth());
        boomTextGuidePopup.setContentView(view);
        boomTextGuidePopup.setOutsideTouchable(true);
        int[] location = new int[2];
        containerView.getLocationInWindow(location);
        view.setOnClickListener(v -> onBoomTextGuideClick(v));
        boomTextGuidePopup.showAtLocation(containerView, Gravity.TOP | Gravity.LEFT, 0, location[1]);
        // The background is expected to be an AnimationDrawable; any other drawable makes the cast
        // throw, and the guide then shows without animating.
        try {
            ((AnimationDrawable) gifView.getBackground()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On dismiss the field is cleared, so later isShowing checks see no popup, and the
        // animation frames are released.
        boomTextGuidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LorrelixSoftKeyboard.this.boomTextGuidePopup = null;
                com.lorrelix.util.AnimationUtil.release((AnimationDrawable) gifView.getBackground());
                gifView.setBackground(null);
            }
        });
        // 400 ms after the guide appears the font helper, if present, is refreshed.
        getCandidateView().postDelayed(new Runnable() {
            @Override
            public void run() {
                FontHelperView helper = LorrelixSoftKeyboard.this.fontHelperView;
                if (helper != null) {
                    helper.refresh(true);
                }
            }
        }, 400L);
    }

    /**
     * Redraws every key. onSearchFocusChanged posts this after changing the enter key. Failures
     * such as a missing keyboard view are printed and ignored.
     */
    private void refreshKeyboardKeys() {
        try {
            containerView.getKeyboardView().invalidateAllKeys();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the expanded candidate popup over the candidate area, sized to containerView's width
     * and the candidate area's height. Its dismiss listener makes containerView update its expand
     * state.
     */
    private void showPinyinExpand() {
        dismissCandidateContainer();
        if (candidateContainer == null) {
            (candidateContainer = new com.lorrelix.ime.view.CandidateViewContainer(this, containerView.getWidth(),
                    containerView.getCandidateArea().getHeight()))
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            candidateContainer.init(getApplicationContext());
            candidateContainer.setOnDismissListener(() -> containerView.updateExpandState());
        }
        try {
            int[] location = new int[2];
            containerView.getCandidateArea().getLocationInWindow(location);
            View toolbar = this.toolbarContainer;
            // When a visible toolbar sits above the candidates and the keyboard is not floating,
            // the popup moves down by the toolbar height. A candidate area at window y 1400 with a
            // 120 px toolbar shows the popup at 1520.
            if (toolbar != null && toolbar.getVisibility() == View.VISIBLE
                    && !com.lorrelix.keyboard.floating.FloatingConfig.isFloating()) {
                location[1] += this.toolbarContainer.getHeight();
            }
            candidateContainer.showAtLocation(containerView, Gravity.TOP | Gravity.LEFT, location[0], location[1]);
            containerView.updateExpandState();
        } catch (Exception e) {
            LogUtil.e("CandidateViewContainer", e.getMessage());
        }
    }

    /**
     * Removes the GIF board if attached. The panel-showing flag is cleared and image memory freed
     * even when no board was found.
     */
    private void removeGifBoard() {
        View container = containerView;
        if (container == null) {
            return;
        }
        GifBoardView view = (GifBoardView) container.findViewById(com.lorrelix.softkeyboard.turkey.R.id.gif_board_root);
        if (view != null) {
            containerView.removeView(view);
        }
        CursorStateManager.getInstance().setPanelShowing(false);
        com.lorrelix.imagelibrary.ImageLoader.clearMemory(BaseApp.appContext);
    }

    /**
     * Does nothing unless translation is available and the translate view is initialized. The
     * view's text and candidates are cleared when the ime type differs from the previous keyboard
     * change's or the view has no content. Its focus then follows KeyboardEditText's editing
     * state, either after an ime type change with the translate button checked, or when it already
     * had focus.
     */
    private void refreshTranslateView() {
        if (com.lorrelix.ime.area.AreaConfig.isTranslateAvailable()) {
            TranslateCandidateView translate = this.translateView;
            if (translate != null && translate.isInitialized()) {
                if (imeInfo != null) {
                    this.translateView.setImeType(imeInfo.type);
                }
                if (imeInfo != null && (lastImeType != imeInfo.type || !this.translateView.hasContent())) {
                    this.translateView.clearText();
                    this.translateView.clearCandidates();
                }
                if (imeInfo != null && lastImeType != imeInfo.type && getCandidateView() != null
                        && getCandidateView().getTranslateButton() != null
                        && getCandidateView().getTranslateButton().isChecked()) {
                    this.translateView.setFocus(KeyboardEditText.isEditing());
                } else if (this.translateView.isFocused()) {
                    this.translateView.setFocus(KeyboardEditText.isEditing());
                }
            }
        }
    }

    /**
     * Clears the cover popup and the number and cursor rows; onClick calls this before each
     * one-hand mode change.
     */
    private void closeOverlays() {
        dismissKeyboardCoverPopup();
        removeNumberRow();
        removeCursorRow();
    }

    /**
     * Same overlay as showBoomTextGuide, with the font-helper guide layout. A tap chains to the
     * boom text guide through onFontHelperGuideClick.
     */
    private void showFontHelperGuide() {
        (fontHelperGuidePopup = new NightPopupWindow(this)).setClippingEnabled(false);
        fontHelperGuidePopup.setBackgroundDrawable(null);
        fontHelperGuidePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        View view = getLayoutInflater()
                .inflate(com.lorrelix.softkeyboard.turkey.R.layout.font_helper_guide_popup, null);
        ImageView gifView = (ImageView) view.findViewById(com.lorrelix.softkeyboard.turkey.R.id.font_helper_guide_gif);
        fontHelperGuidePopup.setHeight(containerView.getHeight());
        fontHelperGuidePopup.setWidth(containerView.getWidth());
        fontHelperGuidePopup.setContentView(view);
        fontHelperGuidePopup.setOutsideTouchable(true);
        int[] location = new int[2];
        containerView.getLocationInWindow(location);
        view.setOnClickListener(v -> onFontHelperGuideClick(v));
        fontHelperGuidePopup.showAtLocation(containerView, Gravity.TOP | Gravity.LEFT, 0, location[1]);
        try {
            ((AnimationDrawable) gifView.getBackground()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fontHelperGuidePopup.setOnDismissListener(() -> onFontHelperGuideDismiss(gifView));
    }

    /**
     * Reconciles floating mode. In a game package floating should match game mode; elsewhere it
     * should match the floating preference. toggleFloating runs only on a mismatch, and passing
     * false means it sends no floating report.
     */
    private void syncFloatingState() {
        if (com.lorrelix.keyboard.floating.FloatingConfig.isGamePackage()) {
            if (com.lorrelix.keyboard.floating.FloatingConfig.isGameMode()) {
                if (!isFloatingMode()) {
                    toggleFloating(false);
                }
            } else if (isFloatingMode()) {
                toggleFloating(false);
            }
        } else if (com.lorrelix.keyboard.floating.FloatingConfig.isFloatingPreferred()) {
            if (!isFloatingMode()) {
                toggleFloating(false);
            }
        } else if (isFloatingMode()) {
            toggleFloating(false);
        }
    }

    /**
     * Static because it uses only BaseApp.appContext. onWindowHidden posts it to run 100 ms after
     * the hide.
     */
    private static void onWindowHiddenDelayed() {
        com.lorrelix.baseapp.AppStateTracker.getInstance().onWindowHidden(BaseApp.appContext);
        com.lorrelix.baseapp.AppStateTracker.getInstance().flush();
        GameModelUtil.INSTANCE.setGamePkg();
    }

    /**
     * Reports how long the font helper stayed open, in bands. For example, 45 s gives "30 <= time
     * < 60", and 400 s gives ">= 300".
     */
    private void reportFontHelperTime() {
        long seconds = (System.currentTimeMillis() - fontHelperOpenTime) / 1000L;
        String range = seconds < 10L ? "time < 10"
                : seconds < 30L ? "10 <= time < 30"
                : seconds < 60L ? "30 <= time < 60"
                : seconds < 120L ? "60 <= time < 120"
                : seconds < 180L ? "120 <= time < 180"
                : seconds < 240L ? "180 <= time < 240" : seconds < 300L ? "240 <= time < 300" : ">= 300";
        new com.lorrelix.baselibrary.utils.EventReporter(this).event("FontHelper").put("timeRange", range).send();
    }

    /**
     * Callback for checkTextSetting. Each call opens the text setting dialog, and the method then
     * returns false.
     */
    private boolean onTextSettingMessage(Message message) {
        showTextSettingDialog();
        return false;
    }

    /**
     * Opens the GIF board below the toolbar after closing key popups and any GIF search. TenorUtil
     * state is reset and composing is finished first, so the board starts clean.
     */
    private void showGifBoard() {
        if (containerView == null) {
            return;
        }
        closeKeyboardPopupsQuietly();
        TenorUtil.reset();
        inputController.finishComposing();
        // The board height leaves room for the toolbar whenever it is not GONE, including
        // INVISIBLE. A 900 px container with a 120 px toolbar gives a 780 px board.
        int height = containerView.getHeight();
        View toolbar = this.toolbarContainer;
        if (toolbar != null && toolbar.getVisibility() != View.GONE) {
            height -= this.toolbarContainer.getHeight();
        }
        if (isGifSearchOpen()) {
            closeGifSearch();
        }
        GifBoardView view = com.lorrelix.pic.gif.GifBoardFactory.create(getApplicationContext(), containerView, height);
        view.bind(view, this, height);
        containerView.addView(view);
        pauseSkinAnimation();
        CursorStateManager.getInstance().setPanelShowing(true);
    }

    /**
     * Reports how long the translate view stayed open, in bands. For example, 5 s gives "3 <= time
     * < 7", and 150 s gives ">= 120".
     */
    private void reportTransliterateTime() {
        long seconds = (System.currentTimeMillis() - translateOpenTime) / 1000L;
        String range = seconds < 3L ? "time < 3"
                : seconds < 7L ? "3 <= time < 7"
                : seconds < 10L ? "7 <= time < 10"
                : seconds < 30L ? "10 <= time < 30"
                : seconds < 60L ? "30 <= time < 60" : seconds < 120L ? "60 <= time < 120" : ">= 120";
        new com.lorrelix.baselibrary.utils.EventReporter(this).event("transliterate").put("timeRange", range).send();
    }

    /**
     * Asks TextSettingHelper to check, using the keyboard view's window token. onWindowShown posts
     * this call 300 ms after the show.
     */
    private void checkTextSetting() {
        KeyboardViewContainerView container = containerView;
        if (container != null && container.getKeyboardView() != null) {
            com.lorrelix.areatype.util.TextSettingHelper.check(this, containerView.getKeyboardView().getWindowToken(),
                    message -> onTextSettingMessage(message));
        }
    }

    /**
     * Keeps calculator candidates in step with the cursor. Password and number fields are skipped
     * entirely, and a missing editor info counts as input type 0.
     */
    private void updateCalculatorSuggestion(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd) {
        EditorInfo currentInputEditorInfo = getCurrentInputEditorInfo();
        int inputType;
        if (currentInputEditorInfo != null) {
            inputType = currentInputEditorInfo.inputType;
        } else {
            inputType = 0;
        }
        if (!com.lorrelix.ime.cursor.InputTypeChecker.isPassword(inputType)
                && !com.lorrelix.ime.cursor.InputTypeChecker.isNumber(inputType)) {
            CustomCandidateView view = getCandidateView();
            if (view == null) {
                return;
            }
            // refreshSelection sends exactly (0,0) to (1,MAX_VALUE). That call, an unchanged
            // selection or an open panel clears any shown calculator candidates instead of
            // parsing.
            if (oldSelStart == 0 && oldSelEnd == 0 && newSelStart == 1 && newSelEnd == Integer.MAX_VALUE
                    || oldSelStart == newSelStart && oldSelEnd == newSelEnd
                    || CursorStateManager.getInstance().isPanelShowing()) {
                if (view.showingCalculator) {
                    view.setCalculatorCandidates(new ArrayList<>(), false);
                }
            } else {
                // Parses up to 100 characters before the cursor. A null result means no
                // expression, which also clears any result already shown.
                com.lorrelix.util.CalculatorParser.Result result =
                        com.lorrelix.util.CalculatorParser.parse(getTextAround(100, 0).toString());
                if (result == null) {
                    if (view.showingCalculator) {
                        view.setCalculatorCandidates(new ArrayList<>(), false);
                    }
                } else {
                    // Posted to the candidate view, so the update runs after this selection
                    // callback returns.
                    view.post(() -> showCalculatorSuggestion(view, result));
                }
            }
        }
    }

    private void closeExtraPanels() {}

    public void hideMiniSettingViews() { removeMiniSetting(); }

    /**
     * Detaches and forgets the mini settings panel. The panel-showing flag is cleared even when no
     * panel existed.
     */
    private void removeMiniSetting() {
        MiniSettingViews views = miniSettingViews;
        if (views != null) {
            ViewGroup container = containerView;
            if (container != null) {
                container.removeView(views);
            }
            miniSettingViews = null;
        }
        CursorStateManager.getInstance().setPanelShowing(false);
    }

    /**
     * Applies the keyboard padding in one of three modes. When floating, everything is zeroed. In
     * one-hand mode only the bottom padding is applied. Otherwise left, right and bottom padding
     * go to the keyboard, and left and right padding to the candidate frame. Any failure is sent
     * to the crash reporter instead of propagating.
     */
    private void applyKeyboardPadding() {
        try {
            KeyboardViewContainerView container = getKeyboardContainer();
            View keyboardFrame = container.getKeyboardFrame();
            View candidateFrame = container.getCandidateFrame();
            // The candidate frame's old side padding is kept so that the candidate view is relaid
            // out only when it actually changed.
            int paddingLeft = candidateFrame.getPaddingLeft();
            int paddingRight = candidateFrame.getPaddingRight();
            if (com.lorrelix.keyboard.floating.FloatingConfig.isFloating()) {
                keyboardFrame.setPadding(0, 0, 0, 0);
                HandWriteConfig.INSTANCE.setPadding(container, 0, 0, 0);
                candidateFrame.setPadding(0, 0, 0, 0);
                applyPanelPadding(0, 0, 0);
            } else if (LayoutConfig.getInstance().isOneHand()) {
                int bottom = com.lorrelix.keyboard.config.KeyboardPadding.INSTANCE.getBottom();
                keyboardFrame.setPadding(0, 0, 0, bottom);
                HandWriteConfig.INSTANCE.setPadding(container, 0, 0, bottom);
                candidateFrame.setPadding(0, 0, 0, 0);
                applyPanelPadding(0, 0, bottom);
            } else {
                com.lorrelix.keyboard.config.KeyboardPadding padding = com.lorrelix.keyboard.config.KeyboardPadding.INSTANCE;
                int left = padding.getLeft();
                int right = padding.getRight();
                int bottom = padding.getBottom();
                keyboardFrame.setPadding(left, 0, right, bottom);
                HandWriteConfig.INSTANCE.setPadding(container, left, right, bottom);
                candidateFrame.setPadding(left, 0, right, 0);
                applyPanelPadding(left, right, bottom);
            }
            if (paddingLeft != candidateFrame.getPaddingLeft() || paddingRight != candidateFrame.getPaddingRight()) {
                refreshCandidateView();
            }
            // The keyboard height comes from DEFAULT_KEYBOARD_SIZE, defaulting to the environment
            // height plus the d_4 dimension.
            setKeyboardHeight(PrefsUtil.getInt(this, "DEFAULT_KEYBOARD_SIZE",
                    Environment.getInstance().getKeyboardHeight(false)
                            + (int) ResourceUtils.getDimension(com.lorrelix.sound.R.dimen.d_4)));
            // Posted so the LED area is measured after the new padding has been laid out.
            containerView.post(() -> updateLedArea());
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Closes the boom text guide and stores the choice, so showGuides skips it on later shows.
     */
    private void onBoomTextGuideClick(View view) {
        PopupWindow popup = boomTextGuidePopup;
        if (popup != null && popup.isShowing()) {
            boomTextGuidePopup.dismiss();
        }
        showBoomTextGuide = false;
        PrefsUtil.putBoolean(BaseApp.appContext, "IS_SHOW_BOOM_TEXT_GUIDE", false);
    }

    private void onBoomTextNotAvailableClick(View view) {
        PopupWindow popup = this.boomTextNotAvailablePopup;
        if (popup != null && popup.isShowing()) {
            this.boomTextNotAvailablePopup.dismiss();
        }
    }

    /**
     * Back-key handler for the top overlay. A matching id closes that panel. A view tagged
     * LayoutSelect is also removed whether or not its id matched. The result is true when either
     * matched, and onKeyDown then consumes the key.
     */
    private boolean closeTopPanel(View view) {
        int id = view.getId();
        boolean panelClosed = true;
        if (id == com.lorrelix.softkeyboard.turkey.R.id.quick_text_root) {
            removeQuickLayout();
        } else if (id == com.lorrelix.softkeyboard.turkey.R.id.mini_setting_view_root) {
            hidePanels();
        } else if (id == com.lorrelix.softkeyboard.turkey.R.id.pasted_view_root) {
            removePastedView();
        } else if (id == com.lorrelix.softkeyboard.turkey.R.id.expression_board) {
            hidePicPanel();
        } else if (id == com.lorrelix.softkeyboard.turkey.R.id.cal_root) {
            removeCalculator();
        } else if (id == com.lorrelix.softkeyboard.turkey.R.id.arabic_swap_root) {
            removeArLayout(false);
        } else if (id == com.lorrelix.softkeyboard.turkey.R.id.en_fr_root) {
            removeEnFr(false);
        } else if (id == com.lorrelix.softkeyboard.turkey.R.id.gif_board_root) {
            removeGifBoard();
        } else {
            panelClosed = false;
        }
        boolean handled = true;
        Object tag = view.getTag();
        if (tag != null && "LayoutSelect".equals(tag)) {
            removeLayoutSelect();
        } else {
            handled = panelClosed;
        }
        return handled;
    }

    /**
     * Removes the night adjust panel if attached; no-op without a container.
     */
    private void removeNightAdjust() {
        View container = containerView;
        if (container == null) {
            return;
        }
        NightAdjustView view = (NightAdjustView) container
                .findViewById(com.lorrelix.softkeyboard.turkey.R.id.night_adjust_root_view);
        if (view != null) {
            containerView.removeView(view);
        }
    }

    /**
     * Dismisses and forgets the not-available popup. showBoomTextNotAvailable schedules this 3 s
     * after showing.
     */
    private void dismissBoomTextNotAvailable() {
        PopupWindow popup = this.boomTextNotAvailablePopup;
        if (popup != null && popup.isShowing()) {
            this.boomTextNotAvailablePopup.dismiss();
            this.boomTextNotAvailablePopup = null;
        }
    }

    /**
     * Adds the row guide at keyboard-frame height while the IS_SHOW_KZ_ROW_GUIDE preference is
     * true. The preference is not changed here.
     */
    private void showKzRowGuide() {
        if (containerView == null) {
            return;
        }
        if (PrefsUtil.getBoolean(this, "IS_SHOW_KZ_ROW_GUIDE", true)) {
            int height = getKeyboardFrame().getHeight();
            KzRowGuideView view = KzRowGuideViewFactory.create(getApplicationContext(), containerView, height);
            view.bind(view, this);
            containerView.addView(view);
        }
    }

    /**
     * Decides whether to offer the clipboard text. Any pasted bar already attached is removed
     * first, even when nothing new is shown. Exceptions are printed and ignored.
     */
    private void checkClipboard() {
        try {
            if (getKeyboardContainer() != null
                    && getKeyboardContainer().findViewById(com.lorrelix.softkeyboard.turkey.R.id.pasted_view_root) != null) {
                removePastedView();
            }
            if (!isInputViewShown()) {
                return;
            }
            // Nothing is offered inside this app's own package or an excluded one.
            String packageName = getEditorPackage();
            if (!packageName.equals("com.lorrelix.softkeyboard.turkey") && !isExcludedPackage(packageName)) {
                String clipText = ClipboardUtil.getInstance().getText();
                boolean isNewClip = ClipboardUtil.getInstance().isNew();
                View container = containerView;
                QuickLayout layout = container != null
                        ? (QuickLayout) container.findViewById(com.lorrelix.softkeyboard.turkey.R.id.quick_text_root)
                        : null;
                PicPanelHelper panel = picPanel;
                boolean picShowing = panel != null && panel.isShowing();
                // Offers the clip only if it is non-empty, is not the literal text null, is new to
                // ClipboardUtil, and neither the quick text layout nor the pic panel is open.
                if (!TextUtils.isEmpty(clipText) && !clipText.equals("null") && isNewClip && layout == null
                        && !picShowing) {
                    showPastedText(clipText);
                    new com.lorrelix.baselibrary.utils.EventReporter(this).event("PastedEvent")
                            .put("name", "\u663e\u793a\u7c98\u8d34\u5019\u9009\u680f").send();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the mini settings panel on top of the keyboard. It needs containerView and the
     * keyboard frame. Key popups and the pic panel are closed first.
     */
    private void showMiniSetting() {
        if (containerView != null && getKeyboardFrame() != null) {
            closeKeyboardPopupsQuietly();
            hidePicPanel();
            if (miniSettingViews == null) {
                MiniSettingViews views = MiniSettingViewsFactory.create(getApplicationContext(), containerView,
                        getKeyboardFrame());
                miniSettingViews = views;
                views.bind(views, this, new MiniSettingCallback());
                ViewGroup container = containerView;
                container.addView(miniSettingViews, container.getChildCount());
            }
            // The panel is detached and added again as the last child, including right after its
            // creation. onKeyDown and canShowSettingsGuide treat the last child as the topmost
            // overlay.
            ViewParent parent = miniSettingViews.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(miniSettingViews);
            }
            ViewGroup container = containerView;
            if (container != null) {
                container.addView(miniSettingViews, container.getChildCount());
            }
            pauseSkinAnimation();
            CursorStateManager.getInstance().setPanelShowing(true);
            new com.lorrelix.baselibrary.utils.EventReporter(getApplicationContext()).event("onClickButtonToMiniSetting")
                    .label("\u8fdb\u5165").send();
            new com.lorrelix.baselibrary.utils.EventReporter(getApplicationContext()).event("OpenMiniSettingView").send();
        }
    }

    /**
     * Runs the update check at most once per day. The timestamp is stored before the network
     * check, so an offline hide skips the check until the next day. For example, a previous check
     * 30 hours ago passes, and one 10 hours ago does not.
     */
    private void checkUpdate() {
        long lastUpdateTime = PrefsUtil.getLong(this, "last_update_time", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastUpdateTime > TimeUnit.DAYS.toMillis(1L)) {
            PrefsUtil.putLong(this, "last_update_time", currentTimeMillis);
            if (com.lorrelix.common.util.NetworkUtil.isConnected(BaseApp.appContext)) {
                com.lorrelix.update.UpdateChecker.checkUpdate();
            }
        }
    }

    /**
     * Ends the font-helper guide for good and moves on to the boom text guide, so the two guides
     * show in sequence.
     */
    private void onFontHelperGuideClick(View view) {
        PopupWindow popup = fontHelperGuidePopup;
        if (popup != null && popup.isShowing()) {
            fontHelperGuidePopup.dismiss();
        }
        showFontHelperGuide = false;
        PrefsUtil.putBoolean(this, "IS_SHOW_FONT_HELPER_GUIDE", false);
        showBoomTextGuide();
    }

    /**
     * Like hidePanels, but it neither hides the pic panel nor removes the calculator.
     * showQuickTool calls it.
     */
    private void resetOverlays() {
        if (containerView == null) {
            return;
        }
        dismissKeyboardCoverPopup();
        removeMiniSetting();
        removeNightAdjust();
        showDefaultPanel();
        switchToIme(imeInfo.type);
        CursorStateManager.getInstance().setPanelShowing(false);
        removeLayoutSelect();
        removeEnFr(false);
        removeArLayout(false);
    }

    /**
     * Dismiss listener for the font-helper guide. It clears the field so that onKeyDown no longer
     * sees the popup, then releases the animation frames.
     */
    private void onFontHelperGuideDismiss(ImageView view) {
        fontHelperGuidePopup = null;
        com.lorrelix.util.AnimationUtil.release((AnimationDrawable) view.getBackground());
        view.setBackground(null);
    }

    /**
     * Shows the candidate view again and removes the pasted bar. The timer is cancelled only when
     * the bar is found.
     */
    private void removePastedView() {
        if (getCandidateView() != null) {
            getCandidateView().setVisibility(View.VISIBLE);
        }
        if (getKeyboardContainer() != null) {
            View view = getKeyboardContainer().findViewById(com.lorrelix.softkeyboard.turkey.R.id.pasted_view_root);
            if (view != null) {
                CountDownTimer timer = this.pastedTimer;
                if (timer != null) {
                    timer.cancel();
                }
                getKeyboardContainer().removeView(view);
            }
        }
    }

    /**
     * Tapping the title commits the full clipboard text, not the shortened preview, after
     * finishing composing. The clip is then marked used in ClipboardUtil.
     */
    private void onPastedTitleClick(String text, View view) {
        new com.lorrelix.baselibrary.utils.EventReporter(BaseApp.appContext).event("PastedEvent")
                .put("name", "\u70b9\u51fb\u60ac\u6d6e\u63d0\u793a").send();
        if (!TextUtils.isEmpty(text)) {
            finishComposing();
            commitString(text);
        }
        removePastedView();
        ClipboardUtil.getInstance().markUsed();
    }

    /**
     * Tap-to-translate runs only for a non-empty clip and never inside this app's own package.
     */
    private void showTapTranslate(imeevents.ClipChangeEvent event) {
        if (event == null) {
            return;
        }
        if (TextUtils.isEmpty(event.getText())) {
            return;
        }
        if ("com.lorrelix.softkeyboard.turkey".equals(getEditorPackage())) {
            return;
        }
        com.lorrelix.softkeyboard.translate.TapTranslate.getInstance(BaseApp.appContext).translate(event.getText());
    }

    /**
     * Same action as tapping the title: commits the full text and marks the clip used.
     */
    private void onPastedTextClick(String text, View view) {
        new com.lorrelix.baselibrary.utils.EventReporter(BaseApp.appContext).event("PastedEvent")
                .put("name", "\u70b9\u51fb\u60ac\u6d6e\u63d0\u793a").send();
        if (!TextUtils.isEmpty(text)) {
            finishComposing();
            commitString(text);
        }
        removePastedView();
        ClipboardUtil.getInstance().markUsed();
    }

    /**
     * Shows the pasted bar in place of the candidate view. The clip is marked shown in
     * ClipboardUtil before the view is built.
     */
    private void showPastedText(String text) {
        if (getKeyboardContainer() == null) {
            return;
        }
        ClipboardUtil.getInstance().markShown();
        View view = getLayoutInflater().inflate(com.lorrelix.softkeyboard.turkey.R.layout.pasted_view,
                getKeyboardContainer(), false);
        com.lorrelix.keyboard.config.KeyboardPadding.INSTANCE.applyPadding(view);
        TextView titleView = (TextView) view.findViewById(com.lorrelix.softkeyboard.turkey.R.id.pasted_title);
        TextView textView = (TextView) view.findViewById(com.lorrelix.softkeyboard.turkey.R.id.pasted_str);
        TextView translateButton = (TextView) view.findViewById(com.lorrelix.softkeyboard.turkey.R.id.pasted_translate);
        ImageView closeButton = (ImageView) view.findViewById(com.lorrelix.softkeyboard.turkey.R.id.pasted_close);
        com.lorrelix.common.util.ViewBackground.set(view,
                com.lorrelix.softkeyboard.skin.SkinManager.getDrawable(this, "bkg_panel.png",
                        com.lorrelix.softkeyboard.turkey.R.drawable.sg_candidate_view_bkg));
        closeButton.setImageDrawable(com.lorrelix.softkeyboard.skin.SkinManager.getDrawable(this, "ic_close.png",
                com.lorrelix.softkeyboard.turkey.R.drawable.ic_close));
        // The title and the translate button's outline use the text color at alpha 153 out of 255,
        // about 60 percent.
        int textColor = com.lorrelix.softkeyboard.skin.SkinManager.getColor("color_candidates_text", -11247505);
        int titleColor = com.lorrelix.common.util.ColorUtil.withAlpha(textColor, 153.0F);
        titleView.setTextColor(titleColor);
        textView.setTextColor(textColor);
        translateButton.setTextColor(textColor);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(ResourceUtils.getDimension(com.lorrelix.sound.R.dimen.d_16));
        drawable.setStroke(2, titleColor);
        translateButton.setBackground(drawable);
        // Only a shortened form of the text is displayed, but every click handler receives the
        // full text.
        textView.setText(com.lorrelix.util.TextFormatUtil.shorten(text));
        titleView.setOnClickListener(v -> onPastedTitleClick(text, v));
        textView.setOnClickListener(v -> onPastedTextClick(text, v));
        translateButton.setOnClickListener(v -> onPastedTranslateClick(text, v));
        closeButton.setOnClickListener(v -> onPastedCloseClick(v));
        // The candidate view is made INVISIBLE, so its space is kept, and the bar reuses its
        // layout params. Without a candidate view the bar is never attached and the timer never
        // starts.
        if (getCandidateView() != null) {
            getCandidateView().setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = getCandidateView().getLayoutParams();
            ViewGroup container = containerView;
            if (container != null) {
                container.addView(view, layoutParams);
                pastedTimer.start();
            }
        }
    }

    /**
     * Sends the text to the floating translate screen, closes the bar and any tap-translate popup,
     * and marks the clip used.
     */
    private void onPastedTranslateClick(String text, View view) {
        FloatTranslateActivity.start(BaseApp.appContext, text);
        removePastedView();
        com.lorrelix.softkeyboard.translate.TapTranslate.dismiss();
        new com.lorrelix.baselibrary.utils.EventReporter(BaseApp.appContext).event("PastedEvent").put("name", "Translate")
                .send();
        com.lorrelix.softkeyboard.translate.TranslateManager.getInstance().setFromPaste(false);
        ClipboardUtil.getInstance().markUsed();
    }

    /**
     * Closing the bar also marks the clip used in ClipboardUtil.
     */
    private void onPastedCloseClick(View view) {
        new com.lorrelix.baselibrary.utils.EventReporter(BaseApp.appContext).event("PastedEvent")
                .put("name", "\u5173\u95ed").send();
        removePastedView();
        ClipboardUtil.getInstance().markUsed();
    }

    /**
     * Opens the expression board below the toolbar. Any pending index and name from
     * onExpressMkrEvent are passed once, then reset, and the ad helper preloads.
     */
    private void showExpressionBoard() {
        if (picPanel != null) {
            closeKeyboardPopupsQuietly();
            hidePanels();
            int height = containerView.getHeight();
            View toolbar = this.toolbarContainer;
            int boardHeight = toolbar != null && toolbar.getVisibility() != View.GONE
                    ? height - this.toolbarContainer.getHeight() : height;
            if (isGifSearchOpen()) {
                closeGifSearch();
            }
            picPanel.showExpression(this, containerView, boardHeight, pendingExpressionIndex, pendingExpressionName);
            pendingExpressionIndex = -1;
            pendingExpressionName = null;
            ExpressionAdHelper.getInstance().preload();
        }
    }

    /**
     * Opens the emoji board at the same height rule as the expression board. showEmojiPanel posts
     * this after hiding other panels.
     */
    private void showEmojiBoard() {
        int height = containerView.getHeight();
        View toolbar = this.toolbarContainer;
        int boardHeight = toolbar != null && toolbar.getVisibility() != View.GONE
                ? height - this.toolbarContainer.getHeight() : height;
        picPanel.showEmoji(this, containerView, boardHeight);
    }

    /**
     * Stores the picked keyboard type: left 0, mid 1, right 2, qwerty 3, multi 4; any other view
     * keeps the current type. The picker and mini settings are removed, then config and keyboards
     * are reloaded.
     */
    private void onLayoutSelected(LayoutSelectView view, View clicked) {
        Context context = BaseApp.appContext;
        int keyboardType = 0;
        int currentType = PrefsUtil.getInt(context, "CURRENT_KEYBOARD_TYPE", 0);
        switch (clicked.getId()) {
            case com.lorrelix.sound.R.id.left:
                break;
            case com.lorrelix.softkeyboard.turkey.R.id.mid:
                keyboardType = 1;
                break;
            case com.lorrelix.softkeyboard.turkey.R.id.multi:
                keyboardType = 4;
                break;
            case com.lorrelix.softkeyboard.turkey.R.id.qwerty:
                keyboardType = 3;
                break;
            case com.lorrelix.sound.R.id.right:
                keyboardType = 2;
                break;
            default:
                keyboardType = currentType;
                break;
        }
        containerView.removeView(view);
        PrefsUtil.putInt(BaseApp.appContext, "CURRENT_KEYBOARD_TYPE", keyboardType);
        removeMiniSetting();
        // After any pick the ime type becomes 3 and the handwriting mode 20, before the config
        // refresh and reload.
        imeInfo.type = 3;
        HandWriteConfig.INSTANCE.setMode(20);
        ((BaseApp) BaseApp.appContext).refreshConfig();
        getKeyboardSwitcher().reset();
        reloadKeyboard();
        InputLogic logic = inputController;
        if (logic != null) {
            logic.reload();
        }
    }

    /**
     * Fills the candidate bar with the text-size options and marks the FontManager's selected
     * index.
     */
    private void showTextSizeCandidates() {
        String[] stringArray = getResources()
                .getStringArray(com.lorrelix.softkeyboard.turkey.R.array.text_size_change_candidate);
        ArrayList<CandidateItem> list = new ArrayList<>();
        for (String size : stringArray) {
            list.add(new CandidateItem(size, false));
        }
        getCandidateView().setTextSizeCandidates(list, com.lorrelix.ime.font.FontManager.getInstance().getSelectedIndex(),
                false, false);
    }

    private void postTextSizeCandidates() {
        containerView.postDelayed(() -> showTextSizeCandidates(), 100L);
    }

    /**
     * Posts postTextSizeCandidates, which posts showTextSizeCandidates 100 ms later.
     * showTextSettingDialog starts this chain so the candidates appear after the dialog is shown.
     */
    private void scheduleTextSizeCandidates() {
        containerView.post(() -> postTextSizeCandidates());
    }

    /**
     * Initializes the input helper and wires its item and close clicks to this class.
     */
    private void initInputHelper() {
        InputHelperView helper = this.inputHelperView;
        if (helper != null) {
            helper.init();
            this.inputHelperView.setOnItemClickListener(
                    (adapter, view, position) -> onInputHelperItemClick(adapter, view, position));
            this.inputHelperView.setOnCloseListener(view -> onInputHelperClose(view));
        }
    }

    /**
     * Writes the entity to the gifType cache file and returns it unchanged. Save failures are
     * swallowed, so the caller always gets the entity back.
     */
    private GifTypeEntity cacheGifType(GifTypeEntity entity) throws Exception {
        try {
            com.lorrelix.util.FileCache.save(entity, getCacheDir().getAbsolutePath() + "/gifType");
        } catch (Exception e) {}
        return entity;
    }

    /**
     * Cleared first, so calling it again does not duplicate entries.
     */
    private void initPunctuation() {
        punctuationList.clear();
        punctuationList.add(".");
        punctuationList.add(",");
        punctuationList.add("!");
        punctuationList.add("\uff01");
        punctuationList.add("?");
        punctuationList.add(";");
        punctuationList.add("\u060c");
        punctuationList.add("\u061f");
        punctuationList.add("\u061b");
    }

    /**
     * Removes the suggest_root view from contentView if present, and always forgets
     * suggestionDeleteLayout.
     */
    private void removeSuggestRoot() {
        View content = this.contentView;
        if (content != null) {
            View view = content.findViewById(com.lorrelix.softkeyboard.turkey.R.id.suggest_root);
            if (view != null) {
                this.contentView.removeView(view);
            }
        }
        suggestionDeleteLayout = null;
    }

    /**
     * Initializes the translate view with this class as context and callback, wires its close and
     * candidate clicks, then syncs it with the current ime type.
     */
    private void initTranslateView() {
        translateView.init(this, this);
        translateView.setOnCloseListener(view -> onTranslateClose(view));
        translateView.setOnCandidateClickListener(
                (adapter, view, position) -> onTranslateCandidateClick(adapter, view, position));
        refreshTranslateView();
    }

    /**
     * Anchor for the emoji key guide; null when there is no switcher or the keyboard is a password
     * keyboard.
     */
    @Nullable
    private Keyboard.Key getEmojiKey() {
        if (getKeyboardSwitcher() != null) {
            KeyboardLayoutView keyboard = getKeyboardSwitcher().getCurrentKeyboard();
            if (!keyboard.getConfig().isPassword()) {
                return keyboard.getEmojiKey();
            }
        }
        return null;
    }

    /**
     * True when the decor window token exists and its binder is alive. Any exception, such as a
     * missing window, gives false.
     */
    private boolean isWindowTokenAlive() {
        boolean alive = false;
        try {
            IBinder windowToken = getWindow().getWindow().getDecorView().getWindowToken();
            if (windowToken != null && windowToken.isBinderAlive()) {
                alive = true;
            }
        } catch (Exception e) {}
        return alive;
    }

    @Nullable
    public FontHelperView getFontHelperView() {
        return fontHelperView;
    }

    /**
     * True only for VISIBLE. isToolbarContainerPresent also counts INVISIBLE.
     */
    public boolean isToolbarContainerVisible() {
        View toolbar = this.toolbarContainer;
        return toolbar != null && toolbar.getVisibility() == View.VISIBLE;
    }

    public void closeGifBoard() {
        removeGifBoard();
    }

    /**
     * Opens the translate view. Other toolbar panels are hidden with the temporary flag and only
     * if their open flags are set. The view is initialized on first use. Nothing more happens when
     * translateView is null.
     */
    public void showTranslateView() {
        if (isGifSearchOpen()) {
            closeGifSearch(false);
        }
        closeKeyboardPopupsQuietly();
        hideFontHelper(true, true);
        hideQuickTool(true, true);
        hideInputHelper(true);
        TranslateCandidateView translate = this.translateView;
        if (translate != null && !translate.isInitialized()) {
            initTranslateView();
        }
        if (this.translateView == null) {
            return;
        }
        this.translateView.applySkin(this);
        this.translateView.setVisibility(View.VISIBLE);
        this.translateView.setActive(true);
        // Padding is applied to quickToolContainer, which shares the toolbar row.
        com.lorrelix.keyboard.config.KeyboardPadding.INSTANCE.applyPadding(quickToolContainer);
        View toolbar = this.toolbarContainer;
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
        if (getCandidateView() != null && getCandidateView().getTranslateButton() != null) {
            getCandidateView().getTranslateButton().setChecked(true);
        }
        // The open flag and panelStateManager's current entry let rotation, hideTranslateView and
        // the translate toolbar button find this panel again.
        PrefsUtil.putBoolean(this, "IS_TRANSLATE_OPEN_V10", true);
        panelStateManager.setCurrent("TranslateCandidateView");
        translateOpenTime = System.currentTimeMillis();
        if (getCandidateView() != null && getCandidateView().getTranslateButton() != null) {
            // In transliterate mode the open counter is bumped and the keyboard change is
            // announced with language -1 and transliterate true.
            if (this.translateView.isTransliterate()) {
                translateOpenTime = System.currentTimeMillis();
                if (transliterateOpenTimes == -1) {
                    transliterateOpenTimes = com.lorrelix.baselibrary.utils.CounterPrefs.getCount(this,
                            "TRANSLITERATE_OPEN_TIME", 0);
                }
                transliterateOpenTimes++;
                notifyKeyboardChanged(-1, getKeyboardSwitcher().getCurrentKeyboard().getId(), imeInfo.getLanguageId(),
                        this.translateView.isTransliterate(), getKeyboardSwitcher().getCurrentKeyboard().getSubtype());
            }
            // The translate type, auto caps and the font helper input flag are updated, and focus
            // goes to the translate input.
            updateTranslateType(this.translateView.isTransliterate());
            updateAutoCaps(false);
            fontHelperInput = false;
            this.translateView.setFocus(true);
        }
        View settings = miniSettingViews;
        if (settings != null && settings.getVisibility() == View.VISIBLE) {
            miniSettingViews.refreshStatus();
        }
    }

    /**
     * Enter (code 10) hands off to InputLogic's long press. The language key opens the language
     * popup at the key's screen position. The handwrite switch commits composing, flips the
     * config's handwrite flag and switches to the same keyboard id so the layout is rebuilt. Each
     * of these cases clears the key's pressed state and returns true.
     */
    @Override
    public boolean onKeyLongPress(Keyboard.Key key) {
        InputLogic logic = inputController;
        if (logic != null && key != null) {
            if (key.codes[0] == 10) {
                logic.onEnterLongPress();
                key.pressed = false;
                return true;
            }
            if (key.isLanguageKey) {
                int[] location = new int[2];
                containerView.getKeyboardView().getLocationOnScreen(location);
                key.pressed = false;
                showGlobalLangPopup(key.x + location[0], key.y + location[1], "longPress");
                return true;
            }
            if (key.isHandwriteSwitch) {
                logic.commitComposing("from_first");
                finishComposing();
                key.pressed = false;
                KeyboardConfig config = key.getKeyboard().getConfig();
                config.setHandwrite(!config.isHandwrite());
                getKeyboardSwitcher().switchTo(getCurrentInputEditorInfo(), config.getKeyboardId());
                return true;
            }
        }
        return false;
    }

    /**
     * Height of the whole input container, or 0 before it exists.
     */
    public int getKeyboardHeight() {
        KeyboardViewContainerView container = containerView;
        if (container != null) {
            return container.getHeight();
        }
        return 0;
    }

    public boolean isCandidateExpanded() {
        CustomCandidateView view = getCandidateView();
        if (view == null) {
            return false;
        }
        return view.isExpanded();
    }

    protected void onKeyboardIdChanged(String keyboardId) {}

    /**
     * Commits any composing text and then clears it, finishes composing and refreshes suggestions.
     * A transliteration session is also ended.
     */
    @Override
    public void onClearComposing() {
        if (getKeyboardView() == null) {
            return;
        }
        if (inputController.hasComposing()) {
            inputController.commitComposing("from_first");
            inputController.setComposing("");
        }
        inputController.finishComposing();
        inputController.updateSuggestions(0, false);
        if (isTransliterating()) {
            getSecondaryInputLogic().finish();
        }
    }

    public InputLogic getInputController() {
        return inputController;
    }

    /**
     * True only while the expanded candidate popup exists and is showing.
     */
    public boolean isCandidateContainerShowing() {
        PopupWindow popup = this.candidateContainer;
        return popup != null && popup.isShowing();
    }

    public void reportPanelClick(String name) {
        new com.lorrelix.baselibrary.utils.EventReporter(BaseApp.appContext).event("PanelClickEvent").put("click", name)
                .send();
    }

    public void toggleEnFrMode() {
        toggleEnFrMode(true);
    }

    @Override
    public void toggleMixedInput() {
        toggleEnFrMode();
    }

    /**
     * Replaces the expression before the cursor with the chosen value in one batch edit.
     * deleteAroundCursor removes express.length() characters before the cursor, then the text is
     * committed. For example, expression 12+3 deletes four characters, then commits 15.
     */
    @Override
    public void onCalculatorResult(int index, String text, String express) {
        InputConnection currentInputConnection = getCurrentInputConnection();
        if (currentInputConnection == null) {
            return;
        }
        currentInputConnection.beginBatchEdit();
        deleteAroundCursor(express.length(), 0);
        commitString(text);
        currentInputConnection.endBatchEdit();
        String suggestion = index == 0 ? "result" : "expression";
        new com.lorrelix.baselibrary.utils.EventReporter(getApplicationContext()).event("On_Calculator_Key")
                .put("Suggestion", suggestion).send();
    }

    public int getImeId() {
        return imeInfo.getLanguageId();
    }

    public boolean isShiftLocked() {
        if (getKeyboardView() != null) {
            KeyboardLayoutView keyboard = (KeyboardLayoutView) getKeyboardView().getKeyboard();
            if (keyboard != null) {
                return keyboard.isShiftLocked();
            }
        }
        return false;
    }

    public void refreshComposing() {
        inputController.refreshComposing();
    }

    /**
     * Flips the French flag and persists it only when sync is true. The ime type becomes 15 for
     * French and 2 otherwise before the config refresh and reload.
     */
    public void toggleEnFrMode(boolean sync) {
        com.lorrelix.ime.enfr.EnFrManager.getInstance()
                .setFrench(!com.lorrelix.ime.enfr.EnFrManager.getInstance().isFrench());
        if (sync) {
            com.lorrelix.ime.enfr.EnFrManager.getInstance()
                    .saveFrench(com.lorrelix.ime.enfr.EnFrManager.getInstance().isFrench());
        }
        imeInfo.type = com.lorrelix.ime.enfr.EnFrManager.getInstance().isFrench() ? 15 : 2;
        ((BaseApp) BaseApp.appContext).refreshConfig();
        getKeyboardSwitcher().reset();
        reloadKeyboard();
    }

    /**
     * Runs hideAllPanels with false, so requestHideSelf may hide the window.
     */
    @Override
    public void hideKeyboard() {
        hideAllPanels(false);
    }

    @VisibleForTesting
    public PopupWindow getGlobalLangPopup() {
        return globalLangPopup;
    }

    /**
     * Deletes a candidate through InputLogic and reports it. Type 1 is counted under BadWordsCount
     * plus the language code, and any other type under IncorrectWordsCount plus the code.
     */
    public void deleteSuggestion(int position, String word, int type) {
        closeSuggestionDelete();
        inputController.deleteCandidate(position, type);
        String langCode = com.lorrelix.ime.area.AreaConfig.getLangCode(imeInfo.type);
        com.lorrelix.ime.statistics.SuggestionStats.reportDelete(word, langCode, String.valueOf(type));
        UmengLogger.log((type == 1 ? "BadWordsCount" : "IncorrectWordsCount") + langCode);
        com.lorrelix.baselibrary.utils.toast.ToastUtil.show(this,
                com.lorrelix.softkeyboard.turkey.R.string.suggestion_delete_tips);
    }

    /**
     * Flips game mode, shows a toast for the new state and clears the extra rows and panels.
     */
    public void toggleGameMode() {
        com.lorrelix.keyboard.floating.FloatingConfig
                .setGameMode(!com.lorrelix.keyboard.floating.FloatingConfig.isGameMode());
        if (com.lorrelix.keyboard.floating.FloatingConfig.isGameMode()) {
            com.lorrelix.baselibrary.utils.toast.ToastUtil.show(this,
                    com.lorrelix.softkeyboard.turkey.R.string.game_mode_active);
        } else {
            com.lorrelix.baselibrary.utils.toast.ToastUtil.show(this,
                    com.lorrelix.softkeyboard.turkey.R.string.game_mode_closed);
        }
        hideExtraRows();
    }

    @Nullable
    public QuickLayout getQuickLayout() {
        return (QuickLayout) containerView.findViewById(com.lorrelix.softkeyboard.turkey.R.id.quick_text_root);
    }

    public boolean isKeyboardCoverShowing() {
        PopupWindow popup = keyboardCoverPopup;
        return popup != null && popup.isShowing();
    }

    public void refreshGifSearch() {
        ((GifSearchView) containerView.findViewById(com.lorrelix.softkeyboard.turkey.R.id.search_root)).refresh();
    }

    /**
     * Closes panels before switching automatic cursor mode, then re-evaluates auto caps.
     */
    public void setAutoCursor(boolean auto) {
        hidePanels();
        CursorStateManager.getInstance().setAuto(auto);
        updateAutoCaps(false);
    }

    /**
     * Commits the digit text after a click sound, then reports the key to analytics and events.
     */
    @Override
    public void onNumberKey(String text) {
        com.lorrelix.sound.SoundManager.getInstance().playClick(containerView);
        commitString(text);
        com.google.analytics.AppAnalytics.onNumberKey(getEditorPackage(), text);
        new com.lorrelix.baselibrary.utils.EventReporter(getApplication()).event("On_Number_Key").put("labelText", text)
                .send();
    }

    /**
     * Closes panels and both extra rows, then clears the panel-showing flag.
     */
    @Override
    protected void hideExtraRows() {
        hidePanels();
        removeNumberRow();
        removeCursorRow();
        CursorStateManager.getInstance().setPanelShowing(false);
    }

    public int getComposingLength() {
        return inputController.getComposingLength();
    }

    public void finishComposing() {
        inputController.finishComposing();
    }

    /**
     * Tells LedEffect the area it can draw on: keyboard plus candidate frame. When not floating
     * the bottom padding is removed, and outside one-hand mode the side padding too. A 1080 x 800
     * frame with 40 px left, 40 px right and 60 px bottom padding gives 1000 x 740.
     */
    @Override
    public void updateLedArea() {
        View keyboardFrame = containerView.getKeyboardFrame();
        View candidateFrame = containerView.getCandidateFrame();
        float width = keyboardFrame.getWidth();
        float height = keyboardFrame.getHeight() + candidateFrame.getHeight();
        if (!com.lorrelix.keyboard.floating.FloatingConfig.isFloating()) {
            if (!LayoutConfig.getInstance().isOneHand()) {
                com.lorrelix.keyboard.config.KeyboardPadding padding = com.lorrelix.keyboard.config.KeyboardPadding.INSTANCE;
                width = width - padding.getLeft() - padding.getRight();
            }
            height -= com.lorrelix.keyboard.config.KeyboardPadding.INSTANCE.getBottom();
        }
        com.lorrelix.keyboard.led.LedEffect.INSTANCE.setArea(width, height);
    }

    /**
     * True for VISIBLE or INVISIBLE. Height calculations use this so that an INVISIBLE toolbar
     * still reserves its space.
     */
    protected boolean isToolbarContainerPresent() {
        View toolbar = this.toolbarContainer;
        return toolbar != null && toolbar.getVisibility() != View.GONE;
    }

    /**
     * Popup candidate picks go to SecondaryInputLogic while transliterating, otherwise to
     * InputLogic, with the from_popup source tag.
     */
    public void selectPopupCandidate(String text, int position) {
        if (isTransliterating()) {
            getSecondaryInputLogic().pickCandidate(text, position, "from_popup");
        } else {
            inputController.pickCandidate(text, position, "from_popup");
        }
    }

    /**
     * T9 shift is on when there is no composing text; otherwise it follows the shift lock. The
     * shift key is then redrawn.
     */
    public void updateT9Shift(String text) {
        if (getKeyboardView() == null) {
            return;
        }
        KeyboardLayoutView keyboard = (KeyboardLayoutView) getKeyboardView().getKeyboard();
        if (keyboard == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            keyboard.setT9Shift(true);
        } else {
            keyboard.setT9Shift(keyboard.isShiftLocked());
        }
        Keyboard.Key shiftKey = keyboard.getShiftKey();
        if (shiftKey != null) {
            getKeyboardView().invalidateKey(shiftKey);
        }
    }

    @Override
    public void onSwipeLeft() {
        inputController.onSwipeLeft();
    }

    /**
     * After the base toggle, extra rows are cleared and padding reset. Entering floating saves the
     * one-hand layout mode and offset and resets them. Leaving floating restores a saved offset
     * only when X or Y is non-zero. Either way the keyboard height is set and, for clicks, the
     * editor package is reported as on or off.
     */
    @Override
    public void toggleFloating(boolean fromClick) {
        super.toggleFloating(fromClick);
        hideExtraRows();
        com.lorrelix.keyboard.config.KeyboardPadding.INSTANCE.reset();
        if (com.lorrelix.keyboard.floating.FloatingConfig.isFloating()) {
            com.lorrelix.keyboard.floating.FloatingConfig.saveLayoutState(LayoutConfig.getInstance().getLayoutMode(),
                    LayoutConfig.getInstance().getLayoutOffset());
            LayoutConfig.getInstance().reset();
            reloadCurrentKeyboard();
        } else {
            int savedY = com.lorrelix.keyboard.floating.FloatingConfig.getSavedY();
            int savedX = com.lorrelix.keyboard.floating.FloatingConfig.getSavedX();
            if (savedY != 0 || savedX != 0) {
                LayoutConfig.getInstance().restore(savedX, savedY);
                reloadCurrentKeyboard();
            }
        }
        if (com.lorrelix.keyboard.floating.FloatingConfig.isFloating()) {
            setKeyboardHeight(Environment.getInstance().getKeyboardHeight(false)
                    + (int) ResourceUtils.getDimension(com.lorrelix.sound.R.dimen.d_4));
        } else {
            // Outside floating the stored DEFAULT_KEYBOARD_SIZE wins; floating always uses the
            // environment default plus d_4.
            setKeyboardHeight(PrefsUtil.getInt(this, "DEFAULT_KEYBOARD_SIZE",
                    Environment.getInstance().getKeyboardHeight(false)
                            + (int) ResourceUtils.getDimension(com.lorrelix.sound.R.dimen.d_4)));
        }
        if (fromClick) {
            com.lorrelix.baselibrary.utils.EventReporter reporter =
                    new com.lorrelix.baselibrary.utils.EventReporter(this).event("floating");
            EditorInfo currentInputEditorInfo = getCurrentInputEditorInfo();
            if (com.lorrelix.keyboard.floating.FloatingConfig.isFloating()) {
                reporter.put("on_package", currentInputEditorInfo.packageName);
            } else {
                reporter.put("off_package", currentInputEditorInfo.packageName);
            }
            reporter.send();
        }
    }

    public void onSwipeCommit() {
        inputController.onCommitGesture();
    }

    public boolean isExcludedApp() {
        return isExcludedPackage(getEditorPackage());
    }

    public void hideKeyboardPreview() {
        try {
            containerView.getKeyboardView().hidePreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing the emoji panel also closes the emoji-repeat helper row (type 7) and reopens the
     * current toolbar panel.
     */
    @Override
    public void onEmojiPanelClosed() {
        if (inputHelperType == 7) {
            showInputHelper(3);
        }
    }

    /**
     * True only while the translate view exists and is in transliterate mode. Key and candidate
     * routing across this class depends on this check.
     */
    @Override
    public boolean isTransliterating() {
        return translateView != null && translateView.isTransliterate();
    }

    /**
     * Sets KeyboardEditText's editing state to isNeedChange. Returns true only when that changed
     * the state.
     */
    public boolean switchEditTextFocus(boolean isNeedChange) {
        if (!isNeedChange) {
            if (KeyboardEditText.isEditing()) {
                KeyboardEditText.setEditing(false);
                return true;
            }
        } else if (!KeyboardEditText.isEditing()) {
            KeyboardEditText.setEditing(true);
            return true;
        }
        return false;
    }

    /**
     * True when the active network is connected. A SecurityException, such as a missing
     * permission, leaves the result at true. The string connectivity is the value of
     * Context.CONNECTIVITY_SERVICE.
     */
    public boolean isNetworkConnected() {
        boolean connected = true;
        try {
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) getSystemService("connectivity");
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()
                    && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
            connected = false;
        } catch (SecurityException e) {}
        return connected;
    }

    /**
     * Reruns onKeyboardChanged for the current keyboard only while the window is visible and
     * config is the exact instance in use. Failures are ignored.
     */
    public void reloadIfCurrent(KeyboardConfig config) {
        if (!windowVisible) {
            return;
        }
        if (getKeyboardConfig() != config) {
            return;
        }
        try {
            KeyboardLayoutView keyboard = getKeyboardSwitcher().getCurrentKeyboard();
            onKeyboardChanged(keyboard, keyboard);
        } catch (Exception e) {}
    }

    /**
     * Only while InputLogic is active and has not auto-corrected. The flag is set before the call,
     * so that with font helper input active setComposingText writes nothing when the text came
     * from the font helper and just clears the flag.
     */
    public void setComposingFromFontHelper(String text, boolean isFromFontHelper) {
        InputLogic logic = inputController;
        if (logic != null && logic.isActive() && !inputController.isAutoCorrected()) {
            skipNextComposing = isFromFontHelper;
            setComposingText(text, 1);
        }
    }

    @Override
    public void refreshCandidateView() {
        if (getCandidateView() != null) {
            getCandidateView().refreshLayout();
        }
    }

    @Override
    protected void onPanelReset() {}

    public void flushInput() {
        inputController.flush();
    }

    /**
     * Resizes every main and extra keyboard to the new height, keeping each one's layout type.
     * Panels sized for the old height (quick text, GIF board, mini settings and the like) are
     * closed, then the keyboard view is relaid out.
     */
    @Override
    public void onKeyboardHeightChanged(int currentHeight) {
        if (containerView == null) {
            return;
        }
        dismissKeyPopups();
        KeyboardLayoutView[] keyboards = getKeyboardSwitcher().getKeyboards();
        for (KeyboardLayoutView keyboard : keyboards) {
            if (keyboard != null) {
                keyboard.resize(currentHeight, keyboard.getLayoutType());
            }
        }
        KeyboardLayoutView[] extraKeyboards = getKeyboardSwitcher().getExtraKeyboards();
        for (KeyboardLayoutView keyboard : extraKeyboards) {
            if (keyboard != null) {
                keyboard.resize(currentHeight, keyboard.getLayoutType());
            }
        }
        hidePanels();
        removeQuickLayout();
        removeGifBoard();
        containerView.getKeyboardView().requestLayout();
    }

    /**
     * Rebuilds the current keyboard after a layout change and keeps its shift state. The id and
     * shift state are read before reset; after switchTo a non-zero shift state is put back and the
     * view shown shifted.
     */
    public void reloadCurrentKeyboard() {
        if (getKeyboardSwitcher() != null) {
            String keyboardId = getKeyboardSwitcher().getCurrentKeyboardId();
            int shiftState = getKeyboardSwitcher().getCurrentKeyboard().getShiftState();
            EditorInfo currentInputEditorInfo = getCurrentInputEditorInfo();
            getKeyboardSwitcher().reset();
            getKeyboardSwitcher().switchTo(currentInputEditorInfo, keyboardId);
            removeMiniSetting();
            switchToIme(imeInfo.type);
            InputLogic logic = inputController;
            if (logic != null) {
                logic.updateSuggestions(0, false);
            }
            if (shiftState != 0) {
                getKeyboardSwitcher().getCurrentKeyboard().setShiftState(shiftState);
                if (getKeyboardView() != null) {
                    getKeyboardView().setShifted(true);
                }
            }
        }
    }

    public boolean isLayoutSelectShown() {
        return containerView.findViewWithTag("LayoutSelect") != null;
    }

    /**
     * Drives the touch effects for presses on the main keyboard; mini keyboard presses are
     * ignored.
     */
    @Override
    public void onKeyPressAt(int primaryCode, int x, int y, boolean fromMiniKeyboard) {
        View view = getKeyboardView();
        if (view != null) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            if (!fromMiniKeyboard) {
                com.lorrelix.baseapp.TouchEffect touchEffect = com.lorrelix.baseapp.TouchEffect.INSTANCE;
                // A back effect gets the press in keyboard-area coordinates, offset down by the
                // candidate view height.
                if (touchEffect.isBackEffect()) {
                    touchEffect.onTouch(view.getLeft() + containerView.getKeyboardArea().getLeft() + x,
                            getCandidateView().getHeight() + y);
                } else {
                    effect.FloatingHelper helper = floatingHelper;
                    if (helper != null && helper.isTouchFollow() && this.contentView != null) {
                        View effectView = floatingHelper.getView();
                        if (effectView != null) {
                            if (effectView.getVisibility() == View.VISIBLE && GlEffectHelper.isPaused()) {
                                effectView.setVisibility(View.GONE);
                            } else if (effectView.getVisibility() != View.VISIBLE && !GlEffectHelper.isPaused()) {
                                effectView.setVisibility(View.VISIBLE);
                            }
                        }
                        // The floating helper's view is hidden while GL effects are paused and
                        // moved only when they are not. When GL is flipped, y is measured from the
                        // content bottom: content 2000, keyboard at window y 1200 and touch y 50
                        // give 750.
                        if (!GlEffectHelper.isPaused()) {
                            floatingHelper.moveTo(location[0] + x, GlEffectManager.isFlipped()
                                    ? this.contentView.getHeight() - location[1] - y : location[1] + y, 0);
                        }
                    }
                }
                // A visible side view shifts the LED x by its width. For example, a 60 px side
                // view turns touch x 100 into 160.
                View sideView = containerView.getKeyboardFrame().getSideView();
                int ledX = sideView != null && sideView.getVisibility() == View.VISIBLE ? x + sideView.getWidth() : x;
                com.lorrelix.keyboard.led.LedEffect.INSTANCE.onTouch(ledX, y + getCandidateView().getHeight());
            }
        }
    }

    public boolean isResourceLoadBlocked() {
        return false;
    }

    /**
     * Created on first call and reused afterwards.
     */
    public SecondaryInputLogic getSecondaryInputLogic() {
        if (secondaryInputLogic == null) {
            secondaryInputLogic = new SecondaryInputLogic(this, getApplicationContext());
        }
        return secondaryInputLogic;
    }

    public void restoreKeyboard() {
        switchToIme(imeInfo.type);
    }

    @Override
    public void onSwipeDown(boolean twoFingers) {}

    /**
     * Type 0 is never shown inside this app's own package; every other type goes to
     * showInputHelperPanel without an emoji.
     */
    @Override
    protected void showInputHelper(int type) {
        if (type == 0 && "com.lorrelix.softkeyboard.turkey".equals(getEditorPackage())) {
            return;
        }
        showInputHelperPanel(type, null);
    }

    /**
     * True after the window has been hidden more than once, as counted by windowShowCount.
     */
    public boolean hasShownBefore() {
        return windowShowCount > 1;
    }

    /**
     * Forwards the height to the LatinKeyboardView. The cast assumes the keyboard view is that
     * class.
     */
    public void setKeyboardHeight(int size) {
        if (getKeyboardView() != null) {
            ((LatinKeyboardView) getKeyboardView()).setKeyboardHeight(size);
        }
    }

    /**
     * Closes key popups and every guide, then handles the click. Global-language clicks are
     * handled first, then ToolbarClickHandler gets a chance, then the superclass, then the switch
     * below.
     */
    @Override
    public void onToolbarClick(com.lorrelix.view.common.ToolbarItem v) {
        closeKeyboardPopupsQuietly();
        com.lorrelix.softkeyboard.GuideManager.getInstance(this).dismissSettingsGuide();
        com.lorrelix.softkeyboard.GuideManager.getInstance(this).dismissKeyGuide();
        com.lorrelix.softkeyboard.GuideManager.getInstance(this).dismissSwipeGuide();
        com.lorrelix.softkeyboard.GuideManager.getInstance(this).dismissEmojiKeyGuide();
        com.lorrelix.softkeyboard.GuideManager.getInstance(this).dismissCandidateGuide();
        com.lorrelix.softkeyboard.GuideManager.getInstance(this).dismissQuickToolGuide();
        // With no global language selected, the global-language item always opens the language
        // popup at the item's screen position.
        if (v.getId() == com.lorrelix.softkeyboard.turkey.R.id.language_global
                && com.lorrelix.ime.lang.LangManager.INSTANCE.getConfig().getSelectedLang() == null) {
            Rect rect = v.getBounds();
            int[] location = new int[2];
            getCandidateView().getLocationOnScreen(location);
            showGlobalLangPopup(rect.left + location[0], rect.top + location[1], "click");
            return;
        }
        // When active, the item opens the popup only on keyboards that are neither numeric nor
        // password; otherwise the click continues down the chain.
        if (v.getId() == com.lorrelix.softkeyboard.turkey.R.id.language_global && v.isActive()) {
            KeyboardConfig config = getKeyboardConfig();
            if (!config.isNumeric() && !config.isPassword()) {
                Rect rect = v.getBounds();
                int[] location = new int[2];
                getCandidateView().getLocationOnScreen(location);
                showGlobalLangPopup(rect.left + location[0], rect.top + location[1], "click");
                return;
            }
        }
        if (toolbarhandler.ToolbarClickHandler.INSTANCE.handle(this, v)) {
            return;
        }
        super.onToolbarClick(v);
        switch (v.getId()) {
            case com.lorrelix.softkeyboard.turkey.R.id.calculate:
                reportPanelClick("\u8ba1\u7b97\u5668");
                showCalculator();
                break;
            case com.lorrelix.softkeyboard.turkey.R.id.candidate_paste:
                reportPanelClick("\u526a\u5207\u677f");
                showQuickLayout(true);
                break;
            // The close button clears suggestions and resets the candidate bar.
            case com.lorrelix.softkeyboard.turkey.R.id.close_button:
                {
                    reportPanelClick("close_btn");
                    InputLogic logic = inputController;
                    if (logic != null) {
                        logic.clearSuggestions();
                    }
                    getCandidateView().resetState();
                    break;
                }
            case com.lorrelix.softkeyboard.turkey.R.id.collapse:
                reportPanelClick("\u6536\u8d77\u952e\u76d8");
                hideKeyboard();
                break;
            case com.lorrelix.softkeyboard.turkey.R.id.emoji:
                reportPanelClick("\u8868\u60c5");
                hidePanels();
                closeExtraPanels();
                removeNumberRow();
                removeCursorRow();
                // While the emoji search has focus it is hidden first, and the board is opened on
                // the next frame.
                if (isEmojiSearchActive()) {
                    hideEmojiSearch(false, false);
                    containerView.post(() -> showExpressionBoard());
                } else {
                    showExpressionBoard();
                }
                emojistats.EmojiStats.reportOpen(this, "\u6309\u94ae");
                break;
            case com.lorrelix.softkeyboard.turkey.R.id.font_helper_icon:
                reportPanelClick("fontHelper");
                // The button toggles the font helper: when its open flag is set it closes and
                // reports; otherwise it opens, increments its open counter and tries to show the
                // guides. Errors from the guides are ignored.
                if (PrefsUtil.getBoolean(this, "IS_FONT_HELPER_OPEN", false)) {
                    hideFontHelper(false, true);
                    new com.lorrelix.baselibrary.utils.EventReporter(this).event("FontHelper")
                            .put("openStatus", "\u5173\u95ed").send();
                    break;
                }
                showFontHelper();
                if (fontHelperOpenTimes == -1) {
                    fontHelperOpenTimes = com.lorrelix.baselibrary.utils.CounterPrefs.getCount(this,
                            "FONT_HELPER_OPEN_TIME", 0);
                }
                fontHelperOpenTimes++;
                try {
                    showGuides();
                } catch (Throwable e) {}
                new com.lorrelix.baselibrary.utils.EventReporter(this).event("FontHelper")
                        .put("openStatus", "\u6253\u5f00").send();
                break;
            case com.lorrelix.softkeyboard.turkey.R.id.gif:
                reportPanelClick("gif");
                hidePanels();
                removeNumberRow();
                removeCursorRow();
                showGifSearch();
                new com.lorrelix.baselibrary.utils.EventReporter(this).event("GifEvent").put("from", "gifboard").send();
                break;
            // The candidate-bar emoji buttons commit composing text and finish it before opening
            // the emoji panel.
            case com.lorrelix.softkeyboard.turkey.R.id.left_button:
            case com.lorrelix.softkeyboard.turkey.R.id.left_emoji:
            case com.lorrelix.softkeyboard.turkey.R.id.right_button:
                reportPanelClick("candidate_emoji");
                if (!InputLogic.isIdle(this, inputController)) {
                    if (inputController.hasComposing()) {
                        inputController.commitComposing("from_first");
                    }
                    inputController.finishComposing();
                }
                getCandidateView().resetState();
                showEmojiPanel();
                emojistats.EmojiStats.reportOpen(this, "\u5019\u9009");
                break;
            case com.lorrelix.softkeyboard.turkey.R.id.pinyin_expand:
                showPinyinExpand();
                break;
            case com.lorrelix.softkeyboard.turkey.R.id.setting:
                {
                    reportPanelClick("\u8bbe\u7f6e");
                    closeExtraPanels();
                    removeNumberRow();
                    removeCursorRow();
                    removeNightAdjust();
                    dismissKeyboardCoverPopup();
                    removeEnFr(false);
                    removeArLayout(false);
                    dismissKeyboardCoverPopup();
                    // Mini settings are opened or closed in a pre-draw listener that removes
                    // itself, so the toggle runs once, just before the next frame is drawn.
                    View container = containerView;
                    if (container != null) {
                        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                LorrelixSoftKeyboard.this.containerView.getViewTreeObserver()
                                        .removeOnPreDrawListener(this);
                                if (LorrelixSoftKeyboard.this.miniSettingViews == null) {
                                    LorrelixSoftKeyboard.this.showMiniSetting();
                                    LorrelixSoftKeyboard.this.getCandidateView()
                                            .selectTool(com.lorrelix.softkeyboard.turkey.R.id.setting);
                                    MiniSettingAdTools.Companion.getInstance().onMiniSettingShown();
                                } else {
                                    LorrelixSoftKeyboard.this.hidePanels();
                                }
                                return true;
                            }
                        });
                    }
                    break;
                }
            case com.lorrelix.softkeyboard.turkey.R.id.transliterate:
                reportPanelClick("Translate");
                // The translate button toggles on IS_TRANSLATE_OPEN_V10. When translation is
                // unavailable it only shows a toast. The transliterate event is reported in both
                // the open and the toast case.
                if (PrefsUtil.getBoolean(this, "IS_TRANSLATE_OPEN_V10", false)) {
                    hideTranslateView(false, true);
                    com.lorrelix.softkeyboard.translate.TranslateManager.getInstance().setEnabled(false);
                    break;
                }
                if (com.lorrelix.softkeyboard.translate.TranslateManager.getInstance().isUnavailable()) {
                    com.lorrelix.baselibrary.utils.toast.ToastUtil.show(this,
                            com.lorrelix.softkeyboard.turkey.R.string.translate_current_not_available);
                } else {
                    showTranslateView();
                    com.lorrelix.softkeyboard.translate.TranslateManager.getInstance().setEnabled(true);
                    com.lorrelix.softkeyboard.translate.TranslateManager.getInstance().reportOpen(false,
                            getEditorPackage());
                }
                new com.lorrelix.baselibrary.utils.EventReporter(this).event("transliterate")
                        .put("startPackage", getEditorPackage()).send();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the input helper row of the given type. It needs both inputHelperView and
     * toolbarContainer, and closes any GIF search first.
     */
    @Override
    protected void showInputHelperPanel(int type, Emojicon emojicon) {
        if (isGifSearchOpen()) {
            closeGifSearch(false);
        }
        if (inputHelperView != null && toolbarContainer != null) {
            // Fallbacks: a disabled type becomes 3, and the password type 0 becomes 3 while the
            // number row is on.
            if (!com.lorrelix.ime.setting.InputHelperSettings.getInstance().isEnabled(type)) {
                type = 3;
            }
            if (type == 0 && PrefsUtil.getBoolean(this, "IS_NUMBER_ROW", false)) {
                type = 3;
            }
            inputHelperType = type;
            com.lorrelix.ime.view.InputHelperStats.reportShow(type);
            // Type 3 hides the helper and reopens whatever toolbar panel panelStateManager lists
            // as current.
            if (type == 3) {
                hideInputHelper(false);
                String name = panelStateManager.getCurrent();
                if ("FontHelperView".equals(name)) {
                    showFontHelper();
                } else if ("QuickToolContainer".equals(name)) {
                    showQuickTool();
                } else if ("TranslateCandidateView".equals(name)) {
                    showTranslateView();
                }
                return;
            }
            // Type 4 only makes the existing helper visible with its previous data; restorePanel
            // uses it.
            if (type == 4) {
                if (!inputHelperView.isInitialized()) {
                    initInputHelper();
                }
                toolbarContainer.setVisibility(View.VISIBLE);
                inputHelperView.setVisibility(View.VISIBLE);
                return;
            }
            // Type 5 hides every toolbar panel and the helper itself.
            if (type == 5) {
                hideQuickTool(true, false);
                hideTranslateView(true, false);
                hideFontHelper(true, false);
                hideEmojiSearch(false, false);
                hideInputHelper(true);
                return;
            }
            // Other types hide the other toolbar panels; for type 7 the quick tool is hidden
            // without closing panels.
            hideQuickTool(true, true, type == 7, false);
            hideFontHelper(true, true);
            hideTranslateView(true, true);
            hideEmojiSearch(false, true);
            List list = new ArrayList<>();
            String[] stringArray;
            if (type == 1) {
                stringArray = getResources().getStringArray(com.lorrelix.softkeyboard.turkey.R.array.input_helper_email);
            } else if (type == 2) {
                stringArray = getResources().getStringArray(com.lorrelix.softkeyboard.turkey.R.array.input_helper_url);
            } else if (type == 0) {
                stringArray = getResources()
                        .getStringArray(com.lorrelix.softkeyboard.turkey.R.array.input_helper_password);
            } else if (type == 6) {
                // Type 6 ignores stringArray and takes the helper's history. The history is
                // initialized first if it is missing.
                stringArray = new String[0];
            } else if (type == 7) {
                String emoji = emojicon.getEmoji();
                // Type 7 offers the tapped emoji with counts 3, 5, 10 and 20;
                // onInputHelperItemClick later reads these counts back from the rate.
                stringArray = new String[]{emoji + "\u00d73", emoji + "\u00d75", emoji + "\u00d710", emoji + "\u00d720"};
            } else {
                stringArray = new String[0];
            }
            if (type == 6) {
                if (inputHelperView.getHistory() == null) {
                    initInputHelper();
                }
                list.addAll(inputHelperView.getHistory());
            } else {
                list.addAll(Arrays.asList(stringArray));
            }
            // The email stored by onInputHelperItemClick moves to the front when it is in the
            // list. If it is not in the list, it is not added.
            if (type == 1) {
                String lastEmail = PrefsUtil.getString(BaseApp.appContext, "INPUT_HELPER_EMAIL", "");
                if (!TextUtils.isEmpty(lastEmail)) {
                    int index = list.indexOf(lastEmail);
                    if (index != -1) {
                        list.remove(index);
                        list.add(0, lastEmail);
                    }
                }
            }
            if (!inputHelperView.isInitialized()) {
                initInputHelper();
            }
            toolbarContainer.setVisibility(View.VISIBLE);
            inputHelperView.setData(list, type);
            inputHelperView.setVisibility(View.VISIBLE);
            inputHelperView.applySkin(this);
            // Posting sets the toolbar VISIBLE again after work already queued has run.
            toolbarContainer.post(() -> toolbarContainer.setVisibility(View.VISIBLE));
            com.lorrelix.keyboard.config.KeyboardPadding.INSTANCE.applyPadding(quickToolContainer);
            panelStateManager.setCurrent("InputHelperView");
        }
    }

    /**
     * changed true reloads keyboards for the new Arabic layout; false restores the current ime.
     * Failures are ignored.
     */
    public void removeArLayout(boolean changed) {
        try {
            View container = containerView;
            if (container == null) {
                return;
            }
            View view = container.findViewById(com.lorrelix.softkeyboard.turkey.R.id.arabic_swap_root);
            if (view != null) {
                view.setVisibility(View.GONE);
                containerView.removeView(view);
            }
            if (changed) {
                refreshKeyboards();
            } else {
                restoreKeyboard();
            }
        } catch (Exception e) {}
    }

    /**
     * Clears shift states 1 and 2 on every loaded keyboard and redraws. It needs both the switcher
     * and the keyboard view.
     */
    public void resetShiftStates() {
        if (getKeyboardSwitcher() != null && getKeyboardView() != null) {
            for (KeyboardLayoutView keyboard : getKeyboardSwitcher().getKeyboards()) {
                if (keyboard != null) {
                    int shiftState = keyboard.getShiftState();
                    if (shiftState == 1 || shiftState == 2) {
                        keyboard.clearShiftState();
                        keyboard.setShifted(false);
                    }
                }
            }
            getKeyboardView().invalidateAllKeys();
        }
    }

    public void refreshMiniSetting() {
        View container = containerView;
        if (container == null) {
            return;
        }
        MiniSettingViews views = (MiniSettingViews) container
                .findViewById(com.lorrelix.softkeyboard.turkey.R.id.mini_setting_view_root);
        if (views != null) {
            views.refresh();
        }
    }

    /**
     * Listener callback from panelStateManager with a panel name. The input helper is brought back
     * with type 4, so its previous data is kept.
     */
    @Override
    public void restorePanel(String name) {
        if ("FontHelperView".equals(name)) {
            showFontHelper();
        } else if ("QuickToolContainer".equals(name)) {
            showQuickTool();
        } else if ("TranslateCandidateView".equals(name)) {
            showTranslateView();
        } else if ("InputHelperView".equals(name)) {
            showInputHelper(4);
        }
    }

    /**
     * Removes the calculator panel if attached; failures are ignored.
     */
    public void removeCalculator() {
        View container = containerView;
        if (container == null) {
            return;
        }
        try {
            View view = container.findViewById(com.lorrelix.softkeyboard.turkey.R.id.cal_root);
            if (view != null) {
                view.setVisibility(View.GONE);
                containerView.removeView(view);
            }
        } catch (Exception e) {}
    }

    /**
     * The type argument is not read; the stored keyboard type is used when the config is refreshed
     * and the keyboard reloaded.
     */
    public void reloadKeyboardType(int type) {
        ((BaseApp) BaseApp.appContext).refreshConfig();
        getKeyboardSwitcher().reset();
        reloadKeyboard();
        InputLogic logic = inputController;
        if (logic != null) {
            logic.reload();
        }
    }

    @Override
    public void refreshKeyboards() {
        ((BaseApp) BaseApp.appContext).refreshConfig();
        getKeyboardSwitcher().reset();
        reloadKeyboard();
    }

    public void removeCursorRow() {
        try {
            View container = containerView;
            if (container == null) {
                return;
            }
            View view = container.findViewById(com.lorrelix.softkeyboard.turkey.R.id.cursor_row);
            if (view != null) {
                view.setVisibility(View.GONE);
                containerView.removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the number and cursor rows through RowUpdater, then refreshes the config. Keyboards
     * are reset and reloaded only when changedKeyboard is true.
     */
    public void updateRows(boolean isNumRowChanged, boolean isCursorRowChanged, boolean isCursorRowOpen,
            boolean changedKeyboard) {
        dismissKeyPopups();
        rowupdate.RowUpdater.run(new rowupdate.RowUpdateTask(this, isNumRowChanged, isCursorRowChanged,
                isCursorRowOpen, true));
        ((BaseApp) BaseApp.appContext).refreshConfig();
        getKeyboardSwitcher().reset();
        if (changedKeyboard) {
            reloadKeyboard();
        }
    }

    /**
     * Plays key feedback on key down and clears KeyGuard's pending flag, which onKeyReleased
     * clears too.
     */
    @Override
    public void onKeyDownAt(int primaryCode, int x, int y) {
        com.lorrelix.util.KeyFeedback.play(primaryCode, containerView);
        keyguard.KeyGuard.setPending(false);
    }

    public void showArLayout() {
        removeMiniSetting();
        if (containerView == null) {
            return;
        }
        int height = getKeyboardFrame().getHeight();
        ArLayoutView view = com.lorrelix.softkeyboard.view.ArLayoutFactory.create(getApplicationContext(), containerView,
                height);
        view.bind(view, this);
        containerView.addView(view);
    }

    /**
     * Tapping the mode that is already showing closes the quick layout. The other mode switches it
     * in place and updates the quick tool's paste selection. Does nothing when no quick layout is
     * attached.
     */
    public void toggleQuickLayout(boolean isPaste) {
        View container = containerView;
        if (container == null) {
            return;
        }
        QuickLayout layout = (QuickLayout) container.findViewById(com.lorrelix.softkeyboard.turkey.R.id.quick_text_root);
        if (layout != null) {
            if (isPaste == layout.isPaste()) {
                removeQuickLayout();
            } else {
                layout.setPaste(isPaste);
                QuickToolContainer quickTool = this.quickToolContainer;
                if (quickTool != null && quickTool.isInitialized()) {
                    this.quickToolContainer.setPasteSelected(isPaste);
                }
            }
        }
    }

    @Override
    public void onKeyReleased(int primaryCode) {
        keyguard.KeyGuard.setPending(false);
    }

    /**
     * Every commit through this override first empties the font helper's input and leaves T9 mode.
     * Callers that must skip these steps call super.commitText directly.
     */
    @Override
    public void commitText(CharSequence text, int newCursorPosition) {
        clearFontHelperInput();
        com.lorrelix.ime.t9.T9State.getInstance().setActive(false);
        super.commitText(text, newCursorPosition);
    }

    /**
     * With isCheckStatus, nothing happens unless the emoji search open flag is set. Otherwise the
     * toolbar and search are hidden, the input cleared, the flag stored false and the keyboard
     * change re-announced without transliteration.
     */
    public void hideEmojiSearch(boolean isTemporary, boolean isCheckStatus) {
        if (isCheckStatus && !PrefsUtil.getBoolean(this, "IS_EMOJI_SEARCH_OPEN", false)) {
            return;
        }
        if (containerView == null) {
            return;
        }
        View toolbar = this.toolbarContainer;
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        View emojiSearch = this.emojiSearchView;
        if (emojiSearch != null) {
            emojiSearch.setVisibility(View.GONE);
            this.emojiSearchView.clearInput();
            this.emojiSearchView.onHide();
        }
        PrefsUtil.putBoolean(this, "IS_EMOJI_SEARCH_OPEN", false);
        updateAutoCaps(false);
        notifyKeyboardChanged(imeInfo.getLanguageId(), getKeyboardSwitcher().getCurrentKeyboard().getId(),
                imeInfo.getLanguageId(), false, getKeyboardSwitcher().getCurrentKeyboard().getSubtype());
    }

    public void updateQuickToolPaste(boolean isPaste) {
        if (containerView == null) {
            return;
        }
        QuickToolContainer quickTool = this.quickToolContainer;
        if (quickTool != null && quickTool.isInitialized()) {
            this.quickToolContainer.setPasteSelected(isPaste);
        }
    }

    @Override
    public void onRelease() {}

    public void openEmojiFromSearch() {
        hideEmojiSearch(false, false);
        toolbarContainer.post(this::showEmojiPanel);
    }

    /**
     * Shows the boom-text-not-available popup only when the window token is alive. The popup is
     * dismissed automatically after 3 s.
     */
    public void showBoomTextNotAvailable() {
        IBinder windowToken = getWindow().getWindow().getDecorView().getWindowToken();
        if (containerView != null && windowToken != null && windowToken.isBinderAlive()) {
            (boomTextNotAvailablePopup = new NightPopupWindow(this)).setClippingEnabled(false);
            boomTextNotAvailablePopup.setBackgroundDrawable(null);
            boomTextNotAvailablePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            View view = getLayoutInflater()
                    .inflate(com.lorrelix.softkeyboard.turkey.R.layout.boom_text_not_avaliable_popup, null);
            // Measured with unspecified specs because the popup's width and height are never set
            // here.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            boomTextNotAvailablePopup.setContentView(view);
            boomTextNotAvailablePopup.setOutsideTouchable(true);
            int[] location = new int[2];
            containerView.getLocationInWindow(location);
            view.setOnClickListener(v -> onBoomTextNotAvailableClick(v));
            boomTextNotAvailablePopup.showAtLocation(containerView, Gravity.TOP | Gravity.LEFT, 0, location[1]);
            containerView.postDelayed(() -> dismissBoomTextNotAvailable(), 3000L);
        }
    }

    /**
     * Sets shift state 1 for caps, or 0 when caps is off, only when that differs from the current
     * shifted state.
     */
    public void setCaps(boolean isCaps) {
        if (getKeyboardView() != null) {
            KeyboardLayoutView keyboard = (KeyboardLayoutView) getKeyboardView().getKeyboard();
            if (keyboard != null) {
                if (isCaps && !keyboard.isShifted()) {
                    keyboard.setShiftState(1);
                    getKeyboardView().setShifted(true);
                } else if (!isCaps && keyboard.isShifted()) {
                    keyboard.setShiftState(0);
                    getKeyboardView().setShifted(false);
                }
            }
        }
    }

    /**
     * changed true flips the English/French mode; false restores the current ime. Failures are
     * ignored.
     */
    public void removeEnFr(boolean changed) {
        try {
            View container = containerView;
            if (container == null) {
                return;
            }
            View view = container.findViewById(com.lorrelix.softkeyboard.turkey.R.id.en_fr_root);
            if (view != null) {
                view.setVisibility(View.GONE);
                containerView.removeView(view);
            }
            if (changed) {
                toggleEnFrMode();
            } else {
                restoreKeyboard();
            }
        } catch (Exception e) {}
    }

    /**
     * Adds the calculator below the toolbar unless one is already attached, so repeated clicks do
     * not stack panels.
     */
    public void showCalculator() {
        if (containerView == null) {
            return;
        }
        closeKeyboardPopupsQuietly();
        hidePanels();
        if (containerView.findViewById(com.lorrelix.softkeyboard.turkey.R.id.cal_root) == null) {
            int height = containerView.getHeight();
            View toolbar = this.toolbarContainer;
            int viewHeight = toolbar != null && toolbar.getVisibility() != View.GONE
                    ? height - this.toolbarContainer.getHeight() : height;
            CalculateView view = com.lorrelix.softkeyboard.view.CalculateViewFactory.create(this, containerView, viewHeight);
            view.bind(this);
            containerView.addView(view);
        }
    }

    /**
     * Numeric keyboards are left alone. Caps is switched on when needed and not already shifted.
     * An already shifted keyboard only loses its auto-caps mark when the call is not from a
     * keyboard set and canClearAutoCaps allows it; its shift state is left as is.
     */
    public void updateAutoCaps(boolean isFromKeyboardSet) {
        // Auto caps never applies while transliterating.
        boolean needCaps = isAutoCapsNeeded() && !isTransliterating();
        if (getKeyboardView() != null) {
            KeyboardLayoutView keyboard = (KeyboardLayoutView) getKeyboardView().getKeyboard();
            if (keyboard != null && keyboard.getConfig().isNumeric()) {
                return;
            }
            if (keyboard != null) {
                if (needCaps && !keyboard.isShifted()) {
                    keyboard.setShiftState(1);
                    getKeyboardView().setShifted(true);
                    keyboard.setAutoCaps(true);
                } else if (keyboard.isShifted() && !isFromKeyboardSet && canClearAutoCaps(keyboard)) {
                    keyboard.setAutoCaps(false);
                }
            }
        }
    }

    /**
     * Closes every panel and row. canClose is read before anything is closed. The window is hidden
     * and HideKeyboardEvent posted only when the keyboard view allows closing and the call did not
     * come from a window hide.
     */
    @Override
    public void hideAllPanels(boolean isFromWindowHidden) {
        boolean canClose = getKeyboardView() != null ? getKeyboardView().canClose() : true;
        if (isGifSearchOpen()) {
            closeGifSearch();
        }
        removeQuickLayout();
        hidePicPanel();
        hidePanels();
        closeExtraPanels();
        dismissKeyboardAdjust();
        removeNumberRow();
        removeCursorRow();
        if (canClose && !isFromWindowHidden) {
            requestHideSelf(0);
            EventBus.getDefault().post(new imeevents.HideKeyboardEvent());
        }
        dismissGlobalLangPopup(false);
        removeCalculator();
    }

    @Override
    public void sendKeyCode(int keyEventCode) {
        // The font helper is told about the delete only while its input is not empty.
        if (keyEventCode == KeyEvent.KEYCODE_DEL) {
            if (isFontHelperInput() && !fontHelperView.isEmptyInput()) {
                super.sendKeyCode(keyEventCode);
                fontHelperView.onDelete();
            } else {
                super.sendKeyCode(keyEventCode);
            }
        } else {
            super.sendKeyCode(keyEventCode);
        }
    }

    /**
     * With isCheckStatus, nothing happens unless the font helper open flag is set. The open time
     * is reported only when the flag was set before this call.
     */
    public void hideFontHelper(boolean isTemporary, boolean isCheckStatus) {
        if (isCheckStatus && !PrefsUtil.getBoolean(this, "IS_FONT_HELPER_OPEN", false)) {
            return;
        }
        View toolbar = this.toolbarContainer;
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        FontHelperView helper = fontHelperView;
        if (helper != null) {
            helper.setVisibility(View.GONE);
            fontHelperView.hideInput();
            fontHelperView.onHide();
        }
        if (getCandidateView() != null && getCandidateView().getFontHelperButton() != null) {
            getCandidateView().getFontHelperButton().setChecked(false);
        }
        fontHelperInput = false;
        boolean wasOpen = PrefsUtil.getBoolean(this, "IS_FONT_HELPER_OPEN", false);
        PrefsUtil.putBoolean(this, "IS_FONT_HELPER_OPEN", false);
        panelStateManager.close("FontHelperView", isTemporary);
        if (wasOpen) {
            reportFontHelperTime();
        }
        View settings = miniSettingViews;
        if (settings != null && settings.getVisibility() == View.VISIBLE) {
            miniSettingViews.refreshStatus();
        }
    }

    /**
     * Only for ime type 40. Places the T9 composing bubble directly above the candidate view, and
     * above the toolbar when it is visible. Candidates at window y 1500 with a 60 px bubble and a
     * 120 px toolbar give a top margin of 1320.
     */
    public void updateComposingPosition() {
        if (imeInfo.type != 40) {
            return;
        }
        if (composingContainer == null) {
            return;
        }
        int[] location = new int[2];
        getCandidateView().getLocationInWindow(location);
        int top = location[1] - composingContainer.getMeasuredHeight();
        View toolbar = this.toolbarContainer;
        int topMargin = toolbar != null && toolbar.getVisibility() == View.VISIBLE
                ? top - this.toolbarContainer.getHeight() : top;
        int leftMargin = location[0];
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) composingContainer.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        layoutParams.width = composingContainer.getMeasuredWidth();
        // When floating, the bubble is no wider than containerView.
        if (com.lorrelix.keyboard.floating.FloatingConfig.isFloating() && layoutParams.width > containerView.getWidth()) {
            layoutParams.width = containerView.getWidth();
        }
        layoutParams.height = composingContainer.getMeasuredHeight();
        composingContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onSwipeRight() {
        inputController.onSwipeRight();
    }

    public void showCursorRow() {
        if (containerView != null && getKeyboardFrame() != null) {
            CursorRowView view = CursorRowFactory.create(this, getKeyboardFrame());
            view.bind(this);
            containerView.addView(view);
            removeMiniSetting();
        }
    }

    /**
     * Applies side padding to each toolbar panel that exists. Bottom padding goes only to an open
     * GIF search and a focused emoji search.
     */
    public void applyPanelPadding(int paddingLeft, int paddingRight, int paddingBottom) {
        View quickTool = this.quickToolContainer;
        if (quickTool != null) {
            quickTool.setPadding(paddingLeft, 0, paddingRight, 0);
        }
        View translate = this.translateView;
        if (translate != null) {
            translate.setPadding(paddingLeft, 0, paddingRight, 0);
        }
        FontHelperView helper = fontHelperView;
        if (helper != null) {
            helper.setHorizontalPadding(paddingLeft, paddingRight);
        }
        View inputHelper = this.inputHelperView;
        if (inputHelper != null) {
            inputHelper.setPadding(paddingLeft, 0, paddingRight, 0);
        }
        if (isGifSearchOpen()) {
            GifSearchView view = (GifSearchView) containerView.findViewById(com.lorrelix.softkeyboard.turkey.R.id.search_root);
            if (view != null) {
                view.setPanelPadding(paddingLeft, paddingRight, paddingBottom);
            }
        }
        if (emojiSearchView != null && isEmojiSearchActive()) {
            emojiSearchView.setPanelPadding(paddingLeft, paddingRight, paddingBottom);
        }
    }

    /**
     * Commits the face with a leading and a trailing space, unless the two characters before the
     * cursor end in a space; then only a trailing space is added. After "hi " it commits the face
     * plus a space; after "hi" it commits a space, the face and a space.
     */
    @Override
    public void onFaceKey(String face) {
        com.lorrelix.sound.SoundManager.getInstance().playClick(containerView);
        CharSequence before = textTracker.getTextBefore(2);
        commitString(!TextUtils.isEmpty(before) && before.toString().endsWith(" ") ? face + " " : " " + face + " ");
    }

    /**
     * changed true means a new language was picked: composing is finished, the ime type is taken
     * from LangManager and keyboards are reloaded. Nothing happens unless the popup is showing.
     */
    public void dismissGlobalLangPopup(boolean changed) {
        PopupWindow popup = this.globalLangPopup;
        if (popup != null && popup.isShowing()) {
            this.globalLangPopup.dismiss();
            this.globalLangPopup = null;
            if (changed) {
                finishComposing();
                resetInput();
                imeInfo.type = com.lorrelix.ime.lang.LangManager.INSTANCE.getConfig().getImeType();
                ((BaseApp) BaseApp.appContext).refreshConfig();
                getKeyboardSwitcher().reset();
                reloadKeyboard();
                onLanguageChanged();
            }
        }
    }

    /**
     * Shows the cursor tools popup over the keyboard at the keyboard view's window position, then
     * removes mini settings.
     */
    public void showCursorTools() {
        if (containerView != null && getKeyboardFrame() != null) {
            int[] location = new int[2];
            containerView.getKeyboardView().getLocationInWindow(location);
            new com.lorrelix.softkeyboard.view.CursorPopupWindow(this, this, getKeyboardFrame().getWidth(),
                    getKeyboardFrame().getHeight()).showAtLocation(containerView, Gravity.TOP | Gravity.LEFT, location[0],
                            location[1]);
            removeMiniSetting();
        }
    }

    /**
     * Builds a new cover popup sized to the keyboard frame and shows it at the keyboard view's
     * window position. Show failures are logged.
     */
    public void showKeyboardCover() {
        if (containerView != null && getKeyboardFrame() != null) {
            keyboardCoverPopup = new com.lorrelix.softkeyboard.view.KeyboardCoverPopup(this, this,
                    getKeyboardFrame().getWidth(), getKeyboardFrame().getHeight());
            try {
                int[] location = new int[2];
                containerView.getKeyboardView().getLocationInWindow(location);
                keyboardCoverPopup.showAtLocation(containerView, Gravity.TOP | Gravity.LEFT, location[0], location[1]);
                removeMiniSetting();
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Picks the input connection that key output goes to, only when translation is available. The
     * order is: focused emoji search, active GIF search, editing font helper, then the translate
     * view. In transliterate mode the editor's own connection is returned. Null means no redirect.
     */
    @Override
    protected InputConnection getRedirectInputConnection() {
        if (com.lorrelix.ime.area.AreaConfig.isTranslateAvailable()) {
            if (emojiSearchView != null && isEmojiSearchActive()) {
                return emojiSearchView.getInputConnection();
            }
            if (GifSearchView.isSearching()) {
                GifSearchView view = (GifSearchView) containerView.findViewById(com.lorrelix.softkeyboard.turkey.R.id.search_root);
                if (view != null) {
                    return view.getInputConnection();
                }
            }
            FontHelperView helper = fontHelperView;
            if (helper != null && helper.isEditing()) {
                return fontHelperView.getEditInputConnection();
            }
            TranslateCandidateView translate = this.translateView;
            if (translate != null) {
                if (translate.isTransliterate()) {
                    return getOriginalInputConnection();
                }
                return this.translateView.getInputConnection();
            }
        }
        return null;
    }

    /**
     * Opens the emoji search in the toolbar after hiding the other toolbar panels without checking
     * their flags. It initializes the search on first use, requests its input and sets its open
     * flag.
     */
    public void showEmojiSearch() {
        if (containerView == null) {
            return;
        }
        if (isGifSearchOpen()) {
            closeGifSearch(false);
        }
        hideTranslateView(false, false);
        hideInputHelper(false);
        hideFontHelper(false, false);
        hideQuickTool(false, false);
        EmojiSearchView emojiSearch = this.emojiSearchView;
        if (emojiSearch != null && !emojiSearch.isInitialized()) {
            this.emojiSearchView.init(this);
        }
        if (this.emojiSearchView == null) {
            return;
        }
        this.emojiSearchView.setVisibility(View.VISIBLE);
        this.emojiSearchView.onShow();
        this.emojiSearchView.requestInput();
        View toolbar = this.toolbarContainer;
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
        pauseSkinAnimation();
        CursorStateManager.getInstance().setPanelShowing(true);
        // The synthetic selection update clears any calculator candidates while the search is
        // open.
        refreshSelection();
        PrefsUtil.putBoolean(this, "IS_EMOJI_SEARCH_OPEN", true);
        new com.lorrelix.baselibrary.utils.EventReporter(BaseApp.appContext).event("EmojiSearch").put("action", "open")
                .send();
    }

    /**
     * Goes to super directly so that this class's setComposingText override and its font helper
     * handling are skipped.
     */
    public void clearComposingText() {
        super.setComposingText("", 1);
    }

    public void dismissKeyboardAdjust() {
        PopupWindow popup = keyboardAdjustPopup;
        if (popup != null && popup.isShowing()) {
            keyboardAdjustPopup.dismiss();
            // The one-hand mode saved by showKeyboardAdjust is put back unless a hand was picked
            // in the popup. The saved mode is cleared to 0 on every dismiss, so a later
            // dismiss cannot restore a stale value.
            if (!keyboardAdjustPopup.isChanged() && LayoutConfig.getSavedMode() != 0) {
                LayoutConfig.getInstance().setOneHandMode(LayoutConfig.getSavedMode());
                LayoutConfig.setSavedMode(0);
                reloadCurrentKeyboard();
            } else {
                LayoutConfig.setSavedMode(0);
            }
            keyboardAdjustPopup = null;
        }
    }

    /**
     * Adds the English/French switch panel at keyboard-frame height after removing mini settings.
     */
    public void showEnFr() {
        removeMiniSetting();
        if (containerView == null) {
            return;
        }
        int height = getKeyboardFrame().getHeight();
        EnFrView view = com.lorrelix.softkeyboard.view.EnFrViewFactory.create(getApplicationContext(), containerView,
                height);
        view.bind(view, this);
        containerView.addView(view);
    }

    /**
     * Routes a picked emoji. An editing font helper gets it through super.commitText. A focused
     * translate view or emoji search gets it through the original editor connection, bypassing any
     * redirect. Otherwise it goes through super.commitText.
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        String emoji = emojicon.getEmoji();
        FontHelperView helper = fontHelperView;
        if (helper != null && helper.isInitialized() && fontHelperView.isEditing()) {
            super.commitText(emoji, 1);
        } else {
            TranslateCandidateView translate = this.translateView;
            if (translate != null && translate.isInitialized() && this.translateView.isFocused()) {
                getOriginalInputConnection().commitText(emoji, 1);
            } else {
                EmojiSearchView emojiSearch = this.emojiSearchView;
                if (emojiSearch != null && emojiSearch.isInitialized() && this.emojiSearchView.isInputFocused()) {
                    getOriginalInputConnection().commitText(emoji, 1);
                } else {
                    super.commitText(emoji, 1);
                }
            }
        }
        new com.lorrelix.baselibrary.utils.EventReporter(this).event("onEmojiconKey").put("package", getEditorPackage())
                .put("key", emoji).send();
    }

    /**
     * Reapplies the skin to every part of the keyboard. It returns early when the skin has not
     * changed and one is loaded. skinChanged is cleared only after the whole sequence succeeds, so
     * a failure leaves it set and the next call tries again.
     */
    protected void applySkin() {
        if (!com.lorrelix.softkeyboard.skin.SkinManager.skinChanged
                && com.lorrelix.softkeyboard.skin.SkinManager.getCurrentSkin() != null) {
            return;
        }
        com.lorrelix.keyboard.led.LedEffect.INSTANCE.reset();
        getKeyboardSwitcher().release();
        try {
            if (com.lorrelix.keyboard.floating.FloatingConfig.isFloating()) {
                resetFloatingWindow();
                updateNavigationBar();
            }
            getKeyboardView().applySkin(this);
            containerView.applySkin();
            getKeyboardSwitcher().applyEditorInfo(getCurrentInputEditorInfo());
            QuickToolContainer quickTool = this.quickToolContainer;
            if (quickTool != null && quickTool.isInitialized()) {
                this.quickToolContainer.applySkin();
            }
            EmojiSearchView emojiSearch = this.emojiSearchView;
            if (emojiSearch != null && emojiSearch.isInitialized()) {
                this.emojiSearchView.applySkin();
            }
            TranslateCandidateView translate = this.translateView;
            if (translate != null && translate.isInitialized()) {
                this.translateView.applySkin(this);
            }
            InputHelperView helper = this.inputHelperView;
            if (helper != null) {
                helper.applySkin(this);
            }
            // Effects follow the views: the controller, then the floating helper's effect paths
            // when it has a view.
            effectController.apply(containerView, false, null);
            effect.FloatingHelper floating = floatingHelper;
            if (floating != null && floating.hasView()) {
                applySkinEffect();
            }
            if (LayoutConfig.getInstance().isOneHand()) {
                updateOneHandLayout();
            }
            // In night mode the ime is restored before the overlay is applied; otherwise the night
            // view is hidden and the preview is reskinned.
            if (ThemeUtil.isNightMode()) {
                restoreKeyboard();
                applyNightMode();
            } else {
                hideNightView(true);
            }
            com.lorrelix.softkeyboard.skin.SkinManager.skinChanged = false;
        } catch (Exception e) {
            LogUtil.w(TAG, "applySkin: " + e.getMessage());
        }
    }

    /**
     * Hides the helper and the toolbar and marks the helper closed in panelStateManager.
     */
    public void hideInputHelper(boolean isTemporary) {
        View helper = this.inputHelperView;
        if (helper != null) {
            helper.setVisibility(View.GONE);
        }
        View toolbar = this.toolbarContainer;
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        panelStateManager.close("InputHelperView", isTemporary);
    }

    /**
     * Recomputes the enter key's label for the field that has focus, then redraws the keys on the
     * next frame.
     */
    @Override
    public void onSearchFocusChanged(boolean focus) {
        try {
            KeyboardLayoutView keyboard = getKeyboardSwitcher().getCurrentKeyboard();
            EditorInfo currentInputEditorInfo = getCurrentInputEditorInfo();
            int imeOptions;
            // The GIF search field searches and the translate field is done. Otherwise the editor's
            // own imeOptions label the enter key.
            if (focus && isGifSearchOpen()) {
                imeOptions = EditorInfo.IME_ACTION_SEARCH;
            } else if (focus) {
                TranslateCandidateView translate = this.translateView;
                if (translate != null && translate.isInitialized() && !this.translateView.isTransliterate()) {
                    imeOptions = EditorInfo.IME_ACTION_DONE;
                } else {
                    imeOptions = currentInputEditorInfo == null ? 0 : currentInputEditorInfo.imeOptions;
                }
            } else {
                imeOptions = currentInputEditorInfo == null ? 0 : currentInputEditorInfo.imeOptions;
            }
            int inputType = currentInputEditorInfo != null ? currentInputEditorInfo.inputType : 0;
            keyboard.updateEnterKey(getResources(), imeOptions, getActionLabel(), inputType);
            // The handler queue is cleared before posting, so repeated focus changes redraw once.
            if (handler == null) {
                handler = new Handler();
            }
            handler.removeCallbacksAndMessages(null);
            handler.post(() -> refreshKeyboardKeys());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onKeyboardIdle() {}

    /**
     * Opens the font helper after hiding the other toolbar panels with the temporary flag. The
     * helper is initialized on first use, and nothing more happens when fontHelperView is null.
     */
    public void showFontHelper() {
        if (isGifSearchOpen()) {
            closeGifSearch(false);
        }
        hideTranslateView(true, true);
        hideQuickTool(true, true);
        hideInputHelper(true);
        hideEmojiSearch(false, true);
        FontHelperView helper = fontHelperView;
        if (helper != null && !helper.isInitialized()) {
            fontHelperView.init(this, getKeyboardContainer());
        }
        if (fontHelperView == null) {
            return;
        }
        fontHelperView.setVisibility(View.VISIBLE);
        fontHelperView.onShow();
        View toolbar = this.toolbarContainer;
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
        if (fontHelperView != null) {
            fontHelperView.refreshFonts();
        }
        // fontHelperInput is set to true just above, so the helper's input box is always shown
        // here.
        fontHelperInput = true;
        PrefsUtil.putBoolean(this, "IS_FONT_HELPER_OPEN", true);
        if (getCandidateView() != null && getCandidateView().getFontHelperButton() != null) {
            getCandidateView().getFontHelperButton().setChecked(true);
        }
        if (isFontHelperInput()) {
            fontHelperView.showInput();
        } else {
            fontHelperView.hideInput();
        }
        if (getKeyboardSwitcher() != null) {
            onKeyboardIdChanged(getKeyboardSwitcher().getCurrentKeyboardId());
        }
        // The current panel and open time let rotation and hideFontHelper find this panel again
        // and report how long it stayed open.
        panelStateManager.setCurrent("FontHelperView");
        fontHelperOpenTime = System.currentTimeMillis();
        View settings = miniSettingViews;
        if (settings != null && settings.getVisibility() == View.VISIBLE) {
            miniSettingViews.refreshStatus();
        }
    }

    @Override
    public void onPicPanelClose(View v) {
        hidePicPanel();
    }

    /**
     * Removes the row panel if attached; failures are ignored.
     */
    public void removeKzRow() {
        try {
            View container = containerView;
            if (container == null) {
                return;
            }
            View view = container.findViewById(com.lorrelix.softkeyboard.turkey.R.id.kz_row_root);
            if (view != null) {
                view.setVisibility(View.GONE);
                containerView.removeView(view);
            }
        } catch (Exception e) {}
    }

    @Override
    public void onExtraAction() {}

    public void removeKzRowGuide() {
        try {
            View container = containerView;
            if (container == null) {
                return;
            }
            View view = container.findViewById(com.lorrelix.softkeyboard.turkey.R.id.kz_row_guide_root);
            if (view != null) {
                view.setVisibility(View.GONE);
                containerView.removeView(view);
            }
        } catch (Exception e) {}
    }

    /**
     * Only one language popup exists at a time: any open one is dismissed without applying a
     * change before the new one is shown at the given window position.
     */
    public void showGlobalLangPopup(int x, int y, String entry) {
        dismissGlobalLangPopup(false);
        if (containerView != null) {
            (globalLangPopup = new GlobalLangPopup(this, this)).showAtLocation(containerView,
                    Gravity.TOP | Gravity.LEFT, x, y);
            new com.lorrelix.baselibrary.utils.EventReporter(getApplication()).event("On_Global_Key").put("Entry", entry)
                    .send();
        }
    }

    @Override
    public void refreshFontHelper() {
        FontHelperView helper = fontHelperView;
        if (helper != null) {
            helper.refresh(true);
        }
    }

    /**
     * One-hand mode is saved in LayoutConfig and reset to 0 so the popup adjusts the full-width
     * keyboard; dismissKeyboardAdjust puts the saved mode back. Popup creation failures are
     * ignored.
     */
    public void showKeyboardAdjust() {
        boolean oneHand = LayoutConfig.getInstance().isOneHand();
        if (oneHand) {
            LayoutConfig.setSavedMode(LayoutConfig.getInstance().getOneHandMode());
            LayoutConfig.getInstance().setOneHandMode(0);
            reloadCurrentKeyboard();
        }
        switchToIme(imeInfo.type);
        try {
            View toolbar = this.toolbarContainer;
            int toolbarHeight = toolbar != null && toolbar.getVisibility() != View.GONE
                    ? this.toolbarContainer.getHeight() : 0;
            (keyboardAdjustPopup = new com.lorrelix.softkeyboard.view.KeyboardAdjustPopup(this, containerView,
                    toolbarHeight, getResources().getConfiguration().orientation)).show();
        } catch (Exception e) {}
    }

    /**
     * Replaces any earlier delete overlay with a new one that fills contentView, then starts it
     * from the scroll position.
     */
    @Override
    public void showSuggestionDelete(com.lorrelix.ime.view.SuggestionScrollInfo startScrollInfo) {
        if (contentView == null) {
            return;
        }
        // The delete overlay covers the content area above the candidate bar: content height minus
        // getKeyboardHeight(), the input view's height.
        removeSuggestRoot();
        (suggestionDeleteLayout = (SuggestionDeleteLayout) LayoutInflater.from(this)
                .inflate(com.lorrelix.softkeyboard.turkey.R.layout.suggestion_delete_layout, null))
                .init(contentView.getHeight() - getKeyboardHeight(), lastOrientation);
        suggestionDeleteLayout.start(startScrollInfo);
        contentView.addView(suggestionDeleteLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Closes key popup keyboards; failures such as a missing view are ignored.
     */
    public void closeKeyboardPopupsQuietly() {
        try {
            containerView.getKeyboardView().closePopupKeyboards();
        } catch (Exception e) {}
    }

    public void onGuideShown() {}

    /**
     * Not while floating. Once the boom text guide is still pending, a post checks that the window
     * token is alive. It then shows the font helper guide when that is also pending, or the boom
     * text guide directly.
     */
    @Override
    public void showGuides() {
        if (com.lorrelix.keyboard.floating.FloatingConfig.isFloating()) {
            return;
        }
        if (showBoomTextGuide) {
            View container = containerView;
            if (container != null) {
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        IBinder windowToken = LorrelixSoftKeyboard.this.getWindow().getWindow().getDecorView()
                                .getWindowToken();
                        if (LorrelixSoftKeyboard.this.containerView != null
                                && LorrelixSoftKeyboard.this.getCandidateView() != null && windowToken != null
                                && windowToken.isBinderAlive()) {
                            if (LorrelixSoftKeyboard.this.showFontHelperGuide) {
                                LorrelixSoftKeyboard.this.showFontHelperGuide();
                            } else {
                                LorrelixSoftKeyboard.this.showBoomTextGuide();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Turkish and, when enabled, English get their own translate buttons; any other code gets the
     * default.
     */
    public void updateTranslateLanguage(String code) {
        CustomCandidateView view = getCandidateView();
        if (view == null) {
            return;
        }
        if ("tr".equals(code)) {
            view.useTurkishTranslate();
            return;
        }
        if ("en".equals(code) && com.lorrelix.ime.area.AreaFlags.isEnglishTranslateEnabled()) {
            view.useEnglishTranslate();
            return;
        }
        view.useDefaultTranslate();
    }

    /**
     * Closes every overlay panel and returns to the default panel with the current ime. This is
     * the common reset used by input finish, rotation and most show methods.
     */
    public void hidePanels() {
        if (containerView == null) {
            return;
        }
        dismissKeyboardCoverPopup();
        removeMiniSetting();
        removeNightAdjust();
        hidePicPanel();
        showDefaultPanel();
        switchToIme(imeInfo.type);
        CursorStateManager.getInstance().setPanelShowing(false);
        removeLayoutSelect();
        removeEnFr(false);
        removeArLayout(false);
        removeCalculator();
    }

    /**
     * Shows or hides key hints on the latin keyboard, if loaded, and redraws all keys.
     */
    public void setLatinHintVisible(boolean isShow) {
        if (getKeyboardSwitcher() == null) {
            return;
        }
        Keyboard keyboard = getKeyboardSwitcher().findKeyboard("latin");
        if (keyboard != null) {
            keyboard.setHintVisible(isShow);
            if (getKeyboardView() != null) {
                getKeyboardView().invalidateAllKeys();
            }
        }
    }

    /**
     * At the end of a swipe delete, a delete overlay with a chosen entry (type other than -1)
     * deletes that suggestion. The overlay is then closed.
     */
    @Override
    public void onSwipeDeleteEnd(float rawX, float rawY, boolean hasSuggestionDeleteViewShow) {
        if (hasSuggestionDeleteViewShow) {
            SuggestionDeleteLayout layout = this.suggestionDeleteLayout;
            if (layout != null) {
                if (layout.getType() != -1) {
                    deleteSuggestion(this.suggestionDeleteLayout.getPosition(), this.suggestionDeleteLayout.getWord(),
                            this.suggestionDeleteLayout.getType());
                }
                closeSuggestionDelete();
            }
        }
        // The LED x is made relative to the keys by subtracting the left padding, except when
        // floating or in one-hand mode.
        float x = !com.lorrelix.keyboard.floating.FloatingConfig.isFloating() && !LayoutConfig.getInstance().isOneHand()
                ? rawX - com.lorrelix.keyboard.config.KeyboardPadding.INSTANCE.getLeft()
                : rawX;
        com.lorrelix.keyboard.led.LedEffect.INSTANCE.onTouch(x, rawY);
    }

    @Override
    protected boolean hasPendingInput() {
        InputLogic logic = inputController;
        if (logic != null) {
            return logic.hasPendingInput();
        }
        return false;
    }

    /**
     * Clears shift on a keyboard being left; onKeyboardChanged and onWindowHidden call this.
     */
    public void resetShift(KeyboardLayoutView oldKeyboard) {
        oldKeyboard.setShiftState(0);
        if (getKeyboardView() != null) {
            getKeyboardView().setShifted(false);
        }
    }

    /**
     * Same reset as resetOverlays; hideQuickTool calls it when the quick tool closes itself.
     */
    public void resetOverlaysForQuickTool() {
        if (containerView == null) {
            return;
        }
        dismissKeyboardCoverPopup();
        removeMiniSetting();
        removeNightAdjust();
        showDefaultPanel();
        switchToIme(imeInfo.type);
        CursorStateManager.getInstance().setPanelShowing(false);
        removeLayoutSelect();
        removeEnFr(false);
        removeArLayout(false);
    }

    /**
     * Adds the row panel at keyboard-frame height, then removes mini settings.
     */
    public void showKzRow() {
        if (containerView == null) {
            return;
        }
        int height = getKeyboardFrame().getHeight();
        KzRowView view = KzRowViewFactory.create(getApplicationContext(), containerView, height);
        view.bind(view, this);
        containerView.addView(view);
        removeMiniSetting();
    }

    /**
     * Reports the last input type when one was tracked, then hides and closes panels with
     * isFromWindowHidden true, so hiding does not request another hide.
     */
    @Override
    public void hideWindow() {
        String lastInputType = InputTypeTracker.getInstance().getLastInputType();
        if (!TextUtils.isEmpty(lastInputType)) {
            com.google.analytics.AppAnalytics.onInputHide(getEditorPackage(), lastInputType, "" + imeInfo.type);
        }
        super.hideWindow();
        hideAllPanels(true);
    }

    /**
     * While transliterating, picks go to SecondaryInputLogic. Otherwise the pick is reported, and
     * a single symbol or punctuation character is passed to onSymbolCommitted, plays a click and
     * is picked with an empty source tag instead of from_candidate.
     */
    @Override
    public void onCandidateSelected(int index, String originText) {
        if (!isTransliterating()) {
            reportCandidateSelect(index, originText);
            if (originText != null && originText.length() == 1
                    && (CharClassifier.getInstance().isSymbol(originText.codePointAt(0))
                    || CharClassifier.getInstance().isPunctuation(originText.codePointAt(0)))) {
                onSymbolCommitted(originText.codePointAt(0));
                com.lorrelix.sound.SoundManager.getInstance().playClick(containerView);
                inputController.pickCandidate(originText, index, "");
            } else {
                inputController.pickCandidate(originText, index, "from_candidate");
            }
        } else {
            getSecondaryInputLogic().pickCandidate(originText, index, "from_candidate");
        }
    }

    /**
     * The combo's emoji string has its commas removed before it is committed.
     */
    @Override
    public void onComboClick(ComboInfo comboInfo, int position) {
        super.commitText(comboInfo.emoji.replaceAll(",", ""), 1);
    }

    /**
     * True only when the emoji search exists and its input has focus, not just when it is visible.
     */
    @Override
    protected boolean isEmojiSearchActive() {
        EmojiSearchView emojiSearch = this.emojiSearchView;
        return emojiSearch != null && emojiSearch.isInputFocused();
    }

    /**
     * Hides the night overlay and closes panels. The preview background is reskinned only when
     * requested and one exists. The preview text color is reskinned whenever a keyboard view
     * exists.
     */
    public void hideNightView(boolean needApplySkin) {
        View night = this.nightView;
        if (night == null) {
            return;
        }
        night.setVisibility(View.GONE);
        hidePanels();
        if (getKeyboardView() != null) {
            if (needApplySkin && getKeyboardView().getPreviewBackground() != null) {
                getKeyboardView().setPreviewBackground(com.lorrelix.softkeyboard.skin.SkinManager.getDrawable(this,
                        "bkg_preview.png", com.lorrelix.emojicon.R.drawable.keyboard_key_feedback));
            }
            getKeyboardView().setPreviewTextColor(
                    com.lorrelix.softkeyboard.skin.SkinManager.getColor("color_preview_text", -10971404));
        }
    }

    @Override
    public void onDeleteClick(View v) {
        sendKeyCode(KeyEvent.KEYCODE_DEL);
    }

    /**
     * Removes the number row if attached; failures are printed.
     */
    public void removeNumberRow() {
        try {
            View container = containerView;
            if (container == null) {
                return;
            }
            View view = container.findViewById(com.lorrelix.softkeyboard.turkey.R.id.number_row_root);
            if (view != null) {
                view.setVisibility(View.GONE);
                containerView.removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the night adjust panel once, as the top child, after removing mini settings.
     */
    public void showNightAdjust() {
        View container = containerView;
        if (container == null) {
            return;
        }
        if (container.findViewById(com.lorrelix.softkeyboard.turkey.R.id.night_adjust_root_view) == null) {
            int height = getKeyboardFrame().getHeight();
            NightAdjustView view = com.lorrelix.softkeyboard.view.NightAdjustFactory.create(getApplicationContext(),
                    containerView, height);
            view.bind(view, this);
            removeMiniSetting();
            containerView.addView(view, containerView.getChildCount());
        }
    }

    /**
     * Records the visibility and editing state that onRestoreFontHelperEvent uses later. Each
     * value is updated only when its view exists.
     */
    @Override
    public void saveFontHelperState() {
        View helper = fontHelperView;
        if (helper != null) {
            fontHelperWasVisible = helper.getVisibility() == View.VISIBLE;
            fontHelperWasEditing = fontHelperView.isEditing();
        }
        View quickTool = this.quickToolContainer;
        if (quickTool != null) {
            quickToolWasVisible = quickTool.getVisibility() == View.VISIBLE;
        }
    }

    @Override
    protected boolean isRestrictedInput() {
        return false;
    }

    /**
     * Resets InputLogic when it exists.
     */
    public void resetInput() {
        InputLogic logic = inputController;
        if (logic != null) {
            logic.reset();
        }
    }

    /**
     * Dims the keyboard with black at the night alpha; alpha "00" hides the overlay. For example,
     * alpha "80" gives #80000000, roughly half transparent. The key preview is tinted with the
     * theme filter, and failures go to the crash reporter.
     */
    public void applyNightMode() {
        if (nightView == null) {
            return;
        }
        try {
            String alpha = ThemeUtil.toAlphaHex(ThemeUtil.getNightAlpha());
            nightView.setBackgroundColor(Color.parseColor("#" + alpha + "000000"));
            if ("00".equals(alpha)) {
                nightView.setVisibility(View.GONE);
            } else {
                nightView.setVisibility(View.VISIBLE);
            }
            if (getKeyboardView() != null) {
                Drawable drawable = com.lorrelix.softkeyboard.skin.SkinManager.getDrawable(this, "bkg_preview.png",
                        com.lorrelix.emojicon.R.drawable.keyboard_key_feedback);
                drawable.setColorFilter(ThemeUtil.getColorFilter());
                getKeyboardView().setPreviewBackground(drawable);
                getKeyboardView().setPreviewTextColor(
                        com.lorrelix.softkeyboard.skin.SkinManager.getColor("color_preview_text", -10971404));
            }
            updateNavigationBar();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Dismisses the expanded candidate popup and nulls it, so the next expand builds a new one.
     */
    @Override
    public void dismissCandidateContainer() {
        PopupWindow popup = this.candidateContainer;
        if (popup != null) {
            popup.dismiss();
            this.candidateContainer = null;
        }
    }

    @Override
    public boolean isFontHelperInput() {
        return fontHelperInput;
    }

    public void clearDialog() {
        dialog = null;
    }

    /**
     * Adds a number row for the keyboard frame, then removes mini settings.
     */
    public void showNumberRow() {
        if (containerView != null && getKeyboardFrame() != null) {
            NumberRowView view = NumberRowFactory.create(this, containerView, getKeyboardFrame());
            view.bind(view, this);
            containerView.addView(view);
            removeMiniSetting();
        }
    }

    /**
     * Statistics are reported first, and their failures do not stop the emoji. Suggestions are
     * cleared, the emoji goes through onEmojiconClicked's routing and is added to recents from the
     * candidate bar, and errors are ignored.
     */
    @Override
    public void onCandidateEmojiSelected(int index, Emojicon emojicon) {
        try {
            if (inputController.isStatisticsEnabled()) {
                candidatestats.CandidateStats.getInstance(this).reportEmoji(inputController.getSessionId(),
                        emojicon.getEmoji(), inputController.isAutoCorrected(), getEditorPackage());
            }
        } catch (Exception e) {}
        try {
            inputController.clearSuggestions();
            onEmojiconClicked(emojicon);
            inputController.updateSuggestions(0, false);
            com.lorrelix.sound.SoundManager.getInstance().playClick(containerView);
            EmojiconRecentsManager.getInstance(BaseApp.appContext).addRecentFromCandidate(emojicon);
        } catch (Exception e) {}
    }

    public void refreshPicPanel() {
        PicPanelHelper panel = picPanel;
        if (panel != null) {
            panel.refresh();
        }
    }

    /**
     * Hides the pic panel; an open emoji-repeat row (type 7) is replaced with type 3.
     */
    public void hidePicPanel() {
        PicPanelHelper panel = picPanel;
        if (panel != null) {
            panel.hide(containerView);
            if (inputHelperType == 7) {
                showInputHelper(3);
            }
        }
    }

    /**
     * The emoji-repeat row is not shown while the translate view or font helper is the current
     * toolbar panel.
     */
    @Override
    public void showEmojiRepeat(Emojicon emojicon) {
        panelstate.PanelStateManager manager = this.panelStateManager;
        if (manager != null) {
            String current = manager.getCurrent();
            if ("TranslateCandidateView".equals(current) || "FontHelperView".equals(current)) {
                return;
            }
        }
        showInputHelperPanel(7, emojicon);
    }

    public void dismissKeyPopups() {
        KeyboardView view = getKeyboardView();
        if (view != null) {
            view.dismissPopups();
        }
    }

    /**
     * Removes the view tagged LayoutSelect from containerView.
     */
    public void removeLayoutSelect() {
        View container = containerView;
        if (container != null) {
            View view = container.findViewWithTag("LayoutSelect");
            containerView.removeView(view);
        }
    }

    /**
     * A null bundle is replaced with an empty Bundle, so the superclass never receives null.
     */
    @Override
    public void onAppPrivateCommand(String action, Bundle data) {
        if (data == null) {
            super.onAppPrivateCommand(action, new Bundle());
        } else {
            super.onAppPrivateCommand(action, data);
        }
    }

    @Override
    public void onCancel() {}

    /**
     * Only records the new ime type; the keyboard is reloaded by other events.
     */
    @Subscribe
    public void onChangeImeEvent(imeevents.ChangeImeEvent event) {
        if (event != null) {
            imeInfo.type = event.imeType;
        }
    }

    /**
     * Applies a settings change. A given ime type (not -1), or a change to skin, layout, font,
     * size or language, notifies the candidate view. A layout change moves ime type 2 to 3. A
     * language change away from a global ime resets to the default ime.
     */
    @Subscribe
    public void onChangeKeyboardEvent(imeevents.ChangeKeyboardEvent event) {
        if (event == null) {
            return;
        }
        int imeType = event.imeType;
        if (imeType != -1) {
            imeInfo.type = imeType;
            getCandidateView().onImeChanged();
        }
        if (event.skinChanged || event.layoutChanged || event.fontChanged || event.sizeChanged || event.langChanged) {
            getCandidateView().onImeChanged();
        }
        if (event.layoutChanged) {
            SoftKeyboardSwitchedListener.ImeInfo info = imeInfo;
            if (info.type == 2) {
                info.type = 3;
            }
        }
        if (event.langChanged && com.lorrelix.ime.lang.LangManager.INSTANCE.isGlobalIme(imeInfo.type)) {
            imeInfo.type = com.lorrelix.ime.area.AreaConfig.getDefaultIme();
        }
        // Row changes rebuild rows and reload only when a current keyboard exists; every other
        // change refreshes and reloads the keyboards.
        if (!event.numRowChanged && !event.cursorRowChanged && !event.rowChanged) {
            refreshKeyboards();
        } else {
            KeyboardSwitcher switcher = getKeyboardSwitcher();
            if (switcher != null) {
                KeyboardLayoutView keyboard = switcher.getCurrentKeyboard();
                updateRows(event.numRowChanged, event.cursorRowChanged, event.cursorRowOpen, keyboard != null);
            }
        }
    }

    /**
     * One-hand buttons: the full buttons set mode 0, leftNav sets 20 and rightNav sets 10. Each
     * closes overlays, reloads the keyboard, clears T9 composing and reports the choice.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.lorrelix.softkeyboard.turkey.R.id.leftFull:
            case com.lorrelix.softkeyboard.turkey.R.id.rightFull:
                com.lorrelix.sound.SoundManager.getInstance().playClick(containerView);
                closeOverlays();
                LayoutConfig.getInstance().setOneHandMode(0);
                reloadCurrentKeyboard();
                showT9Composing(null);
                new com.lorrelix.baselibrary.utils.EventReporter(BaseApp.appContext).event("oneHand").put("click", "full")
                        .send();
                break;
            case com.lorrelix.softkeyboard.turkey.R.id.leftNav:
                com.lorrelix.sound.SoundManager.getInstance().playClick(containerView);
                closeOverlays();
                LayoutConfig.getInstance().setOneHandMode(20);
                reloadCurrentKeyboard();
                showT9Composing(null);
                new com.lorrelix.baselibrary.utils.EventReporter(BaseApp.appContext).event("oneHand").put("click", "left")
                        .send();
                break;
            case com.lorrelix.softkeyboard.turkey.R.id.rightNav:
                com.lorrelix.sound.SoundManager.getInstance().playClick(containerView);
                closeOverlays();
                LayoutConfig.getInstance().setOneHandMode(10);
                reloadCurrentKeyboard();
                showT9Composing(null);
                new com.lorrelix.baselibrary.utils.EventReporter(BaseApp.appContext).event("oneHand").put("click", "right")
                        .send();
                break;
            default:
                break;
        }
    }

    /**
     * The clipboard source is 2 while the input view is shown and 1 otherwise. The pasted bar is
     * checked, and tap-translate runs only when its preference is on.
     */
    @Subscribe
    public void onClipChangeEvent(imeevents.ClipChangeEvent event) {
        if (isInputViewShown()) {
            ClipboardUtil.getInstance().setSource(2);
        } else {
            ClipboardUtil.getInstance().setSource(1);
        }
        checkClipboard();
        if (PrefsUtil.getBoolean(this, "IS_TAP_TRANSLATE_ENABLE", false)) {
            showTapTranslate(event);
        } else {
            com.lorrelix.softkeyboard.translate.TapTranslate.disable();
        }
    }

    /**
     * Closes font helper editing and hides it, if its open flag is set; errors are ignored.
     */
    @Subscribe
    public void onCloseBoomTextEvent(fontevents.CloseBoomTextEvent event) {
        if (event != null) {
            try {
                FontHelperView helper = fontHelperView;
                if (helper != null && helper.isInitialized()) {
                    fontHelperView.closeEditing();
                    hideFontHelper(false, true);
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Handles rotation and other configuration changes; most of the work runs only when the
     * orientation actually changed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (com.lorrelix.ime.area.AreaConfig.isTranslateAvailable()) {
            TranslateCandidateView translate = this.translateView;
            if (translate != null) {
                translate.onOrientationChanged();
            }
        }
        // Any non-portrait orientation clears panel state unless the GIF search is open.
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT && !isGifSearchOpen()) {
            panelStateManager.clear();
        }
        windowJustShown = false;
        // Skin animation is stopped and its drawables dropped before the superclass rebuilds views
        // for the new orientation.
        if (newConfig.orientation != lastOrientation) {
            KeyboardViewContainerView container = containerView;
            if (container != null) {
                SVGAImageView view = container.getSkinAnimView();
                if (view != null) {
                    if (view.getBackground() instanceof com.lorrelix.softkeyboard.skin.SkinAnimDrawable) {
                        ((com.lorrelix.softkeyboard.skin.SkinAnimDrawable) view.getBackground()).stop();
                        view.setBackground(null);
                    }
                    if (view.isAnimating()) {
                        view.stopAnimation();
                    }
                    view.setImageDrawable(null);
                }
            }
        }
        super.onConfigurationChanged(newConfig);
        // windowJustShown was cleared above, so this check depends only on the orientation change
        // and restarts the skin animation.
        if (!windowJustShown && newConfig.orientation != lastOrientation) {
            KeyboardViewContainerView container = containerView;
            if (container != null) {
                SVGAImageView view = container.getSkinAnimView();
                if (view != null) {
                    if (view.getBackground() instanceof com.lorrelix.softkeyboard.skin.SkinAnimDrawable) {
                        ((com.lorrelix.softkeyboard.skin.SkinAnimDrawable) view.getBackground()).start();
                    } else if (view.getDrawable() != null && view.getDrawable() instanceof SVGADrawable) {
                        view.startAnimation();
                    }
                }
            }
        }
        // The environment and keyboards are rebuilt for the new orientation, and lastOrientation
        // is updated so repeated calls with the same orientation skip this block.
        if (newConfig.orientation != lastOrientation) {
            hidePanels();
            environment.update(newConfig, this);
            lastOrientation = newConfig.orientation;
            getKeyboardSwitcher().reset();
            try {
                // When resources still disagree with the new orientation, the sum of both values
                // is reported; landscape 2 against portrait 1 reports 3.
                if (getResources().getConfiguration().orientation != newConfig.orientation) {
                    new com.lorrelix.baselibrary.utils.EventReporter(this).event("vov_error")
                            .put("orien_err",
                                    "" + (newConfig.orientation + getResources().getConfiguration().orientation))
                            .send();
                }
            } catch (Exception e) {}
            String keyboardId = getKeyboardSwitcher().getCurrentKeyboardId();
            getKeyboardSwitcher().switchTo(getCurrentInputEditorInfo(), keyboardId);
            dismissKeyboardAdjust();
            com.lorrelix.softkeyboard.translate.TapTranslate.onConfigurationChanged(this);
            dismissGlobalLangPopup(false);
            int orientation = newConfig.orientation;
            String orientationName;
            // Landscape saves the open panels, hides the toolbar panels and clears all their open
            // flags. Portrait restores them through restorePanels.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                panelStateManager.saveAll();
                if (com.lorrelix.ime.area.AreaConfig.isTranslateAvailable()) {
                    TranslateCandidateView translate = this.translateView;
                    if (translate != null && translate.isTransliterate()) {
                        clearComposingText();
                    }
                    hideTranslateView(false, false);
                }
                hideQuickTool(false, false);
                hideEmojiSearch(false, false);
                PrefsUtil.putBoolean(this, "IS_TRANSLATE_OPEN_V10", false);
                PrefsUtil.putBoolean(this, "IS_FONT_HELPER_OPEN", false);
                PrefsUtil.putBoolean(this, "IS_QUICK_TOOL_OPEN_V1", false);
                PrefsUtil.putBoolean(this, "IS_TRANSLATE_OPEN_V1", false);
                PrefsUtil.putBoolean(this, "IS_EMOJI_SEARCH_OPEN", false);
                orientationName = "landscape";
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                restorePanels();
                orientationName = "portrait";
            } else {
                orientationName = "undefined";
            }
            new com.lorrelix.baselibrary.utils.EventReporter(this).event("orientationChange")
                    .put("orientation", orientationName).send();
            // A visible auto-correct dialog is rebuilt for the new orientation, with
            // HAS_SHOW_AUTO_CORRECT_COMMIT set to 1.
            Dialog shownDialog = this.dialog;
            if (shownDialog != null && shownDialog.isShowing()) {
                this.dialog.dismiss();
                PrefsUtil.putInt(this, "HAS_SHOW_AUTO_CORRECT_COMMIT", 1);
                this.dialog = com.lorrelix.ime.correct.AutoCorrectDialog.show(this, imeInfo.type);
            }
        }
    }

    /**
     * Sets up the service: app context, EventBus registration, InputLogic, panel state, guide
     * flags, animation timing and the screen-state receiver.
     */
    @Override
    public void onCreate() {
        // BaseApp.appContext is set before super.onCreate so that setup code that reads it finds a
        // context.
        if (BaseApp.appContext == null) {
            BaseApp.appContext = getApplicationContext();
        }
        super.onCreate();
        EventBus.getDefault().register(this);
        picPanel = new PicPanelHelper();
        inputController = new InputLogic(this, getApplicationContext());
        (panelStateManager = new panelstate.PanelStateManager(this)).setListener(this);
        initPunctuation();
        new com.lorrelix.baselibrary.utils.EventReporter(this).setSessionTimeout(60000L);
        (environment = Environment.getInstance()).update(getResources().getConfiguration(), this);
        enTransliterateEnabled = PrefsUtil.getBoolean(this, "IS_EN_TRANSLITERATE_ENABLE", false);
        showFontHelperGuide = PrefsUtil.getBoolean(this, "IS_SHOW_FONT_HELPER_GUIDE", true);
        showBoomTextGuide = PrefsUtil.getBoolean(this, "IS_SHOW_BOOM_TEXT_GUIDE", true);
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        popupAnimDuration = shortAnimTime;
        // The popup delay is clamped. For example, 400 ms from the system becomes 200 ms, and 150
        // ms is kept.
        if (shortAnimTime > 300 || shortAnimTime < 100) {
            popupAnimDuration = 200;
        }
        (screenStateReceiver = new ScreenStateReceiver(this)).setListener(new ScreenStateReceiver.Listener() {
            @Override
            public void onScreenOff() {
                // On screen off, a visible quick text layout is locked when QuickLock is enabled
                // and not in state 1, and the floating effect pauses.
                if (LorrelixSoftKeyboard.windowVisible) {
                    com.lorrelix.puick.lock.QuickLock lock = com.lorrelix.puick.lock.QuickLock.INSTANCE;
                    if (1 != lock.getState() && lock.isEnabled()) {
                        View container = LorrelixSoftKeyboard.this.containerView;
                        QuickLayout layout;
                        if (container != null) {
                            layout = (QuickLayout) container.findViewById(com.lorrelix.softkeyboard.turkey.R.id.quick_text_root);
                        } else {
                            layout = null;
                        }
                        if (layout != null) {
                            layout.lock();
                        }
                    }
                }
                if (LorrelixSoftKeyboard.windowVisible) {
                    effect.FloatingHelper helper = LorrelixSoftKeyboard.this.floatingHelper;
                    if (helper != null && helper.isEnabled()) {
                        LorrelixSoftKeyboard.this.floatingHelper.onPause();
                    }
                }
            }

            @Override
            public void onScreenOn() {
                if (LorrelixSoftKeyboard.windowVisible) {
                    effect.FloatingHelper helper = LorrelixSoftKeyboard.this.floatingHelper;
                    if (helper != null && helper.isEnabled()) {
                        LorrelixSoftKeyboard.this.floatingHelper.onResume();
                    }
                }
            }

            @Override
            public void onUserPresent() {
                com.lorrelix.puick.lock.QuickLock lock = com.lorrelix.puick.lock.QuickLock.INSTANCE;
                // When the user unlocks the device, a QuickLock that is enabled and in state 2
                // becomes locked.
                if (2 == lock.getState() && lock.isEnabled()) {
                    lock.setLocked(true);
                }
            }
        });
    }

    /**
     * After the superclass builds the views, the night overlay is applied or hidden and
     * contentView is looked up. The floating effect helper is rebuilt, the old one being destroyed
     * first.
     */
    @Override
    public View onCreateInputView() {
        View view = super.onCreateInputView();
        containerView.setEffectController(effectController);
        if (ThemeUtil.isNightMode()) {
            applyNightMode();
        } else {
            hideNightView(false);
        }
        composingContainer = null;
        composingText = null;
        contentView = (ViewGroup) getWindow().getWindow().findViewById(android.R.id.content);
        effect.FloatingHelper helper = floatingHelper;
        if (helper != null) {
            helper.onDestroy();
        }
        effect.FloatingHelper newHelper = GlEffectManager.create(this);
        floatingHelper = newHelper;
        if (newHelper != null && newHelper.hasView()) {
            contentView.addView(floatingHelper.getView());
        }
        com.lorrelix.baseapp.TouchEffect.INSTANCE.init();
        effectController.onCreateView();
        // A not-available popup from the previous view is dismissed, and padding observation and
        // handwriting config are reset for the new views.
        PopupWindow popup = this.boomTextNotAvailablePopup;
        if (popup != null && popup.isShowing()) {
            this.boomTextNotAvailablePopup.dismiss();
            this.boomTextNotAvailablePopup = null;
        }
        observeKeyboardPadding();
        HandWriteConfig.INSTANCE.reset(this);
        return view;
    }

    /**
     * Clears disposables, unregisters from EventBus and the screen receiver, and resets
     * handwriting config before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        DisposableManager.clear();
        EventBus.getDefault().unregister(this);
        ScreenStateReceiver receiver = this.screenStateReceiver;
        if (receiver != null) {
            receiver.unregister();
        }
        HandWriteConfig.INSTANCE.reset(this);
        super.onDestroy();
    }

    /**
     * Opens the emoji search, or closes it only if its open flag is set.
     */
    @Subscribe
    public void onEmojiSearchClick(EmojiSearchEvent event) {
        if (event.isOpen()) {
            showEmojiSearch();
        } else {
            hideEmojiSearch(false, true);
        }
    }

    /**
     * Floating keyboards never go fullscreen; otherwise fullscreen is used only in landscape.
     */
    @Override
    public boolean onEvaluateFullscreenMode() {
        if (com.lorrelix.keyboard.floating.FloatingConfig.isFloating()) {
            return false;
        }
        if (getCurrentInputEditorInfo() != null) {
            int imeOptions = getCurrentInputEditorInfo().imeOptions;
            // Either flag keeps the keyboard out of fullscreen.
            if ((EditorInfo.IME_FLAG_NO_EXTRACT_UI & imeOptions) != 0) {
                return false;
            }
            if ((imeOptions & EditorInfo.IME_FLAG_NO_FULLSCREEN) != 0) {
                return false;
            }
        }
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Stores the request; the name is replaced only when non-empty, and the index is always taken.
     * The board opens on the next onStartInputView.
     */
    @Subscribe
    public void onExpressMkrEvent(expressevents.ExpressMkrEvent event) {
        if (event != null) {
            pendingExpressionOpen = true;
            if (!TextUtils.isEmpty(event.name)) {
                pendingExpressionName = event.name;
            }
            pendingExpressionIndex = event.index;
        }
    }

    /**
     * Finishing input resets InputLogic and its suggestions, clears T9 composing, drops the
     * expanded candidates and closes panels.
     */
    @Override
    public void onFinishInput() {
        super.onFinishInput();
        inputController.onFinishInput();
        inputController.updateSuggestions(0, false);
        showT9Composing(null);
        dismissCandidateContainer();
        hidePanels();
    }

    /**
     * A transliteration session is ended before InputLogic refreshes its suggestions and the
     * superclass finishes the view; panels close last.
     */
    @Override
    public void onFinishInputView(boolean finishingInput) {
        if (isTransliterating()) {
            getSecondaryInputLogic().finish();
        }
        inputController.refreshSuggestions(0, false);
        showT9Composing(null);
        dismissCandidateContainer();
        super.onFinishInputView(finishingInput);
        hidePanels();
    }

    /**
     * Runs on the main thread because it stops animations and frees keyboard view memory.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreeMemory(imeevents.FreeMemoryEvent event) {
        pauseSkinAnimation();
        com.lorrelix.keyboard.led.LedEffect.INSTANCE.release();
        KeyboardViewContainerView container = containerView;
        if (container != null && container.getKeyboardView() != null) {
            containerView.getKeyboardView().freeMemory();
        }
    }

    /**
     * Back-key and key handling in priority order. An open cover popup or guide popup is closed
     * and the key consumed. Any GIF search is closed. Then the back key closes the topmost overlay
     * panel. Any throwable falls back to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            PopupWindow coverPopup = keyboardCoverPopup;
            if (coverPopup != null && coverPopup.isShowing()) {
                removeMiniSetting();
                dismissKeyboardCoverPopup();
                switchToIme(imeInfo.type);
                return true;
            }
            PopupWindow fontGuidePopup = fontHelperGuidePopup;
            if (fontGuidePopup != null && fontGuidePopup.isShowing()) {
                fontHelperGuidePopup.dismiss();
                showFontHelperGuide = false;
                PrefsUtil.putBoolean(BaseApp.appContext, "IS_SHOW_FONT_HELPER_GUIDE", false);
                return true;
            }
            PopupWindow boomGuidePopup = boomTextGuidePopup;
            if (boomGuidePopup != null && boomGuidePopup.isShowing()) {
                boomTextGuidePopup.dismiss();
                showBoomTextGuide = false;
                PrefsUtil.putBoolean(BaseApp.appContext, "IS_SHOW_BOOM_TEXT_GUIDE", false);
                return true;
            }
            if (isGifSearchOpen()) {
                closeGifSearch();
            }
            if (event != null && keyCode == KeyEvent.KEYCODE_BACK) {
                ViewGroup container = containerView;
                if (container != null) {
                    int childCount = container.getChildCount();
                    View topChild = containerView.getChildAt(childCount - 1);
                    // When the night overlay is the top child, the panel below it is the one to
                    // close; with only one child the superclass handles the key.
                    if (topChild.getId() == com.lorrelix.softkeyboard.turkey.R.id.nightFrame) {
                        if (childCount <= 1) {
                            return super.onKeyDown(keyCode, event);
                        }
                        if (closeTopPanel(containerView.getChildAt(childCount - 2))) {
                            switchToIme(imeInfo.type);
                            return true;
                        }
                        return super.onKeyDown(keyCode, event);
                    }
                    // A closed panel also restores the current ime, and the key is consumed.
                    if (closeTopPanel(topChild)) {
                        switchToIme(imeInfo.type);
                        return true;
                    }
                    return super.onKeyDown(keyCode, event);
                }
            }
            return super.onKeyDown(keyCode, event);
        } catch (Throwable e) {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The superclass result is kept; a back key release also posts HideKeyboardEvent.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = super.onKeyUp(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new imeevents.HideKeyboardEvent());
        }
        return handled;
    }

    /**
     * Reports and clears the last stored subscription, then refreshes orders and, on success, the
     * account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderChange(expressevents.OrderChangeEvent event) {
        String lastSubscription = PrefsUtil.getString(BaseApp.appContext, "LAST_BUY_SUBS", "");
        if (!TextUtils.isEmpty(lastSubscription)) {
            com.lorrelix.gifts.SubscriptionReporter.INSTANCE.report(lastSubscription);
            PrefsUtil.putString(BaseApp.appContext, "LAST_BUY_SUBS", "");
        }
        TaskAccountUtil.getInstance().refreshOrder(null, new TaskAccountUtil.TaskCallBack() {
            @Override
            public void onSuccess(@Nullable Object data) {
                TaskAccountUtil.getInstance().refreshAccount(null);
            }

            @Override
            public void onFailure() {}
        });
    }

    /**
     * Reruns the synthetic selection update unless loading is blocked; isResourceLoadBlocked
     * returns false here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResourceLoadEnd(ResourceLoadEvent event) {
        if (!isResourceLoadBlocked()) {
            refreshSelection();
        }
    }

    /**
     * Restores what saveFontHelperState recorded: the font helper with its editing state, or else
     * the quick tool. Errors are ignored.
     */
    @Subscribe
    public void onRestoreFontHelperEvent(fontevents.RestoreFontHelperEvent event) {
        if (event != null) {
            try {
                if (fontHelperWasVisible) {
                    hideQuickTool(false, true);
                    showFontHelper();
                    FontHelperView helper = fontHelperView;
                    if (helper != null && helper.isInitialized()) {
                        if (fontHelperWasEditing) {
                            fontHelperView.openEditing();
                        } else {
                            fontHelperView.closeEditing();
                        }
                    }
                } else {
                    hideFontHelper(false, true);
                    if (quickToolWasVisible) {
                        showQuickTool();
                    } else {
                        hideQuickTool(false, true);
                    }
                }
            } catch (Exception e) {}
        }
    }

    /**
     * The superclass, InputLogic and any transliteration session are started in that order, then
     * the start is reported and T9 composing cleared.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        inputController.onStartInput(attribute, restarting);
        if (isTransliterating()) {
            getSecondaryInputLogic().onStartInput(attribute, restarting);
        }
        com.google.analytics.AppAnalytics.onInputStart(attribute.packageName);
        showT9Composing(null);
    }

    /**
     * Cached skin backgrounds are dropped before the superclass starts the view, so the skin is
     * re-read.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        com.lorrelix.softkeyboard.skin.SkinManager.cachedKeyBackground = null;
        com.lorrelix.softkeyboard.skin.SkinManager.cachedFunctionBackground = null;
        com.lorrelix.softkeyboard.skin.SkinManager.cachedPreviewBackground = null;
        com.lorrelix.keyboard.floating.FloatingConfig.onStartInputView(contentView, info);
        android.view.emojicon.EmojiPackageHelper.setPackage(info.packageName);
        SessionReset.INSTANCE.reset();
        super.onStartInputView(info, restarting);
        inputController.onStartInputView(info, restarting);
        if (isTransliterating()) {
            getSecondaryInputLogic().onStartInputView(info, restarting);
        }
        // After the superclass and InputLogic start, floating mode is reconciled, the skin and
        // font applied, and shift reset unless it should persist.
        syncFloatingState();
        applySkin();
        com.lorrelix.ime.font.FontManager.getInstance().apply(this, getKeyboardView(), imeInfo.type);
        if (!keepShiftState()) {
            resetShiftStates();
        }
        updateAutoCaps(false);
        View container = containerView;
        // A pending expression board request opens on the next frame and is consumed.
        if (container != null && pendingExpressionOpen) {
            pendingExpressionOpen = false;
            container.post(() -> showExpressionBoard());
        }
        removeSuggestRoot();
        FeedInfoUtils.getInstance().onStartInput(info);
    }

    /**
     * An update where the old and new selection are the same single point with no composing region
     * is ignored. Any other update re-evaluates auto caps and calculator candidates.
     */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart,
            int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        if (oldSelStart == oldSelEnd && oldSelStart == newSelStart && oldSelStart == newSelEnd && candidatesEnd == -1
                && candidatesStart == -1) {
            return;
        }
        updateAutoCaps(false);
        updateCalculatorSuggestion(oldSelStart, oldSelEnd, newSelStart, newSelEnd);
    }

    /**
     * When the user taps the editor while typing into an in-keyboard field, that field gives up or
     * regains input and suggestions are cleared. An open GIF search closes, a focused emoji search
     * takes focus again, and the translate view requests input unless the font helper holds input.
     */
    @Override
    public void onViewClicked(boolean focusChanged) {
        super.onViewClicked(focusChanged);
        if (KeyboardEditText.isEditing() && isGifSearchOpen()) {
            closeGifSearch(true);
            inputController.refreshSuggestions(0, false);
            inputController.clearSuggestions();
            refreshSelection();
        }
        if (KeyboardEditText.isEditing() && isEmojiSearchActive()) {
            emojiSearchView.requestFocusInput();
            inputController.refreshSuggestions(0, false);
            inputController.clearSuggestions();
            refreshSelection();
        }
        if (com.lorrelix.ime.area.AreaConfig.isTranslateAvailable() && translateView != null
                && KeyboardEditText.isEditing() && !isFontHelperInput()) {
            translateView.requestInput();
            inputController.refreshSuggestions(0, false);
            inputController.clearSuggestions();
            refreshSelection();
        }
    }

    /**
     * Pauses effects, dismisses guides, saves dictionaries and closes temporary panels when the
     * window hides. windowVisible is set to false only after the superclass has handled the hide.
     */
    @Override
    public void onWindowHidden() {
        com.lorrelix.baselibrary.utils.toast.ToastUtil.setWindowToken(null);
        effect.FloatingHelper helper = floatingHelper;
        if (helper != null && helper.isEnabled()) {
            floatingHelper.onPause();
        }
        HandWriteConfig.INSTANCE.onWindowHidden(this);
        com.lorrelix.baseapp.TouchEffect.INSTANCE.pause();
        effectController.onHidden();
        com.lorrelix.keyboard.led.LedEffect.INSTANCE.release();
        super.onWindowHidden();
        windowVisible = false;
        // windowShowCount stops at 20; later hides leave it there.
        int count = windowShowCount;
        if (count < 20) {
            windowShowCount = count + 1;
        }
        firstShowAfterHide = true;
        com.lorrelix.softkeyboard.GuideManager.getInstance(this).dismissSettingsGuide();
        com.lorrelix.softkeyboard.GuideManager.getInstance(this).dismissKeyGuide();
        com.lorrelix.softkeyboard.GuideManager.getInstance(this).dismissSwipeGuide();
        com.lorrelix.softkeyboard.GuideManager.getInstance(this).dismissEmojiKeyGuide();
        com.lorrelix.softkeyboard.GuideManager.getInstance(this).dismissCandidateGuide();
        com.lorrelix.softkeyboard.GuideManager.getInstance(this).dismissQuickToolGuide();
        checkUpdate();
        com.lantarex.ime.exotic.dict.DictManager.getInstance().save();
        pauseSkinAnimation();
        removePastedView();
        hideInputHelper(false);
        com.lorrelix.softkeyboard.translate.TranslateManager.getInstance();
        com.lorrelix.softkeyboard.translate.TranslateManager.reset();
        hideEmojiSearch(false, false);
        com.lorrelix.api.ApiManager.getInstance().flush();
        new com.lorrelix.baselibrary.utils.EventReporter(this).onPause(this);
        // The app-state report runs 100 ms later through containerView, after this hide has
        // finished.
        View container = containerView;
        if (container != null) {
            container.postDelayed(() -> onWindowHiddenDelayed(), 100L);
        }
        EventBus.getDefault().post(new imeevents.WindowStateEvent());
        if (getKeyboardSwitcher() != null) {
            KeyboardLayoutView keyboard = getKeyboardSwitcher().getCurrentKeyboard();
            if (keyboard != null) {
                resetShift(keyboard);
            }
        }
        dismissCandidateContainer();
    }

    /**
     * Resumes effects and, on the first show after a hide, schedules guides and effect placement.
     * windowVisible and windowJustShown are set after the superclass call.
     */
    @Override
    public void onWindowShown() {
        View container = containerView;
        if (container != null) {
            com.lorrelix.baselibrary.utils.toast.ToastUtil.setWindowToken(container.getWindowToken());
        }
        GlEffectHelper.resume();
        super.onWindowShown();
        windowVisible = true;
        windowJustShown = true;
        if (containerView == null) {
            return;
        }
        CustomCandidateView candidateView = getCandidateView();
        if (candidateView != null) {
            candidateView.onWindowShown();
        }
        // Only the first show after a hide runs the guides, reports and effect placement.
        if (firstShowAfterHide) {
            firstShowAfterHide = false;
            notifyWindowShown();
            containerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                // Positions the back or floating touch effect at its start point, restarts the
                // skin animation and sets the LED area.
                private void placeEffects() {
                    View view = LorrelixSoftKeyboard.this.containerView.getCandidateArea();
                    com.lorrelix.baseapp.TouchEffect touchEffect = com.lorrelix.baseapp.TouchEffect.INSTANCE;
                    if (touchEffect.isBackEffect()) {
                        Point point = GlEffectManager.getPosition(view.getWidth(), view.getHeight(), view.getHeight());
                        touchEffect.setPosition(point.x, point.y);
                    } else {
                        effect.FloatingHelper helper = LorrelixSoftKeyboard.this.floatingHelper;
                        if (helper != null && helper.isShowable()) {
                            View effectView = LorrelixSoftKeyboard.this.floatingHelper.getView();
                            if (effectView != null) {
                                if (effectView.getVisibility() == View.VISIBLE && GlEffectHelper.isPaused()) {
                                    effectView.setVisibility(View.GONE);
                                } else if (effectView.getVisibility() != View.VISIBLE && !GlEffectHelper.isPaused()) {
                                    effectView.setVisibility(View.VISIBLE);
                                }
                            }
                            if (!GlEffectHelper.isPaused()) {
                                int[] location = new int[2];
                                View keyboardView = LorrelixSoftKeyboard.this.getKeyboardView();
                                if (keyboardView != null) {
                                    keyboardView.getLocationInWindow(location);
                                }
                                int height = LorrelixSoftKeyboard.this.contentView.getHeight();
                                Point point = GlEffectManager.getPosition(view.getWidth(), height, view.getHeight());
                                // offset is the distance from the candidate area's bottom to the
                                // content bottom. For content 2000, keyboard y 1300 and area
                                // height 100 it is 600, so the effect moves from point.y up by
                                // 600.
                                int offset = height - location[1] - view.getHeight();
                                LorrelixSoftKeyboard.this.floatingHelper.moveTo(location[0] + point.x, point.y - offset, 2);
                            }
                        }
                    }
                    SVGAImageView animView = LorrelixSoftKeyboard.this.containerView.getSkinAnimView();
                    if (animView != null) {
                        if (animView.getBackground() instanceof com.lorrelix.softkeyboard.skin.SkinAnimDrawable) {
                            ((com.lorrelix.softkeyboard.skin.SkinAnimDrawable) animView.getBackground()).start();
                            animView.setVisibility(View.VISIBLE);
                        } else if (animView.getDrawable() != null && animView.getDrawable() instanceof SVGADrawable) {
                            if (!animView.isAnimating()) {
                                animView.startAnimation();
                            }
                            animView.setVisibility(View.VISIBLE);
                        }
                    }
                    LorrelixSoftKeyboard.this.updateLedArea();
                }

                @Override
                public boolean onPreDraw() {
                    // The listener removes itself, so this work runs once per show. It stops early
                    // when no keyboard is loaded yet.
                    LorrelixSoftKeyboard.this.containerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (LorrelixSoftKeyboard.this.getKeyboardSwitcher().getCurrentKeyboard() == null) {
                        return true;
                    }
                    // Effects are placed after the popup animation delay, so they use the settled
                    // layout.
                    LorrelixSoftKeyboard.this.containerView.postDelayed(() -> placeEffects(),
                            LorrelixSoftKeyboard.this.popupAnimDuration);
                    com.lorrelix.softkeyboard.view.WindowShowHandler.getInstance().onWindowShown(LorrelixSoftKeyboard.this);
                    if (candidateView != null && LorrelixSoftKeyboard.this.isWindowTokenAlive()) {
                        com.lorrelix.softkeyboard.GuideManager.getInstance(BaseApp.appContext)
                                .showCandidateGuide(candidateView);
                    }
                    KeyboardConfig config = LorrelixSoftKeyboard.this.getKeyboardConfig();
                    if (!"com.lorrelix.softkeyboard.turkey".equals(LorrelixSoftKeyboard.this.getEditorPackage())) {
                        LorrelixSoftKeyboard keyboard = LorrelixSoftKeyboard.this;
                        if (keyboard.containerView != null && keyboard.isWindowTokenAlive() && !config.isPassword()) {
                            com.lorrelix.softkeyboard.GuideManager guideManager =
                                    com.lorrelix.softkeyboard.GuideManager.getInstance(BaseApp.appContext);
                            guideManager.showKeyGuide(keyboard.containerView, keyboard, keyboard.getSettingsKey());
                        }
                    }
                    // The swipe guide appears only after more than four recorded hides, on
                    // keyboards that are neither password nor numeric.
                    if (LorrelixSoftKeyboard.this.windowShowCount > 4 && LorrelixSoftKeyboard.this.containerView != null
                            && !config.isPassword() && !config.isNumeric()) {
                        com.lorrelix.softkeyboard.GuideManager.getInstance(BaseApp.appContext)
                                .showSwipeGuide(LorrelixSoftKeyboard.this.containerView);
                    }
                    LorrelixSoftKeyboard keyboard = LorrelixSoftKeyboard.this;
                    if (keyboard.containerView != null
                            && keyguard.KeyGuard.shouldShowGuide(keyboard.getCurrentInputEditorInfo())) {
                        com.lorrelix.softkeyboard.GuideManager guideManager =
                                com.lorrelix.softkeyboard.GuideManager.getInstance(BaseApp.appContext);
                        guideManager.showEmojiKeyGuide(keyboard.containerView, keyboard.getEmojiKey());
                    }
                    // The stored one-hand mode is applied last.
                    LorrelixSoftKeyboard.this.applyOneHandMode(LayoutConfig.getInstance().getOneHandMode());
                    return true;
                }
            });
            try {
                String packageName = "" + getEditorPackage();
                new com.lorrelix.baselibrary.utils.EventReporter(this).event("windowShowApp").put("package", packageName)
                        .send();
                TranslateCandidateView translate = this.translateView;
                if (translate != null && translate.isFocused()) {
                    com.lorrelix.softkeyboard.translate.TranslateManager.getInstance().reportOpen(true, packageName);
                }
            } catch (Exception e) {}
            // The stored show count is loaded once, then incremented and stored for the daily report.
            if (windowShowTimes == -1) {
                windowShowTimes = com.lorrelix.baselibrary.utils.CounterPrefs.getCount(this, "WINDOWN_SHOW_TIME", 0);
            }
            // The increment is stored immediately, so the next process reads the updated count.
            windowShowTimes++;
            com.lorrelix.baselibrary.utils.UtilPrefs.putInt(this, "WINDOWN_SHOW_TIME", windowShowTimes);
            reportOrientation(getResources().getConfiguration());
            if (containerView != null) {
                containerView.postDelayed(() -> checkTextSetting(), 300L);
            }
            effect.FloatingHelper helper = floatingHelper;
            if (helper != null && helper.isEnabled()) {
                floatingHelper.onResume();
            }
            com.lorrelix.baseapp.TouchEffect.INSTANCE.resume();
            effectController.onShown();
            checkClipboard();
            // In floating mode the editor package is reported on each first show.
            if (com.lorrelix.keyboard.floating.FloatingConfig.isFloating()) {
                new com.lorrelix.baselibrary.utils.EventReporter(this).event("floating")
                        .put("inuse_package", getCurrentInputEditorInfo().packageName).send();
            }
            EventBus.getDefault().post(new imeevents.WindowStateEvent(true));
        }
        new com.lorrelix.baselibrary.utils.EventReporter(this).onResume(this);
    }

    /**
     * Only the settings guide is handled. It needs a live window, a keyboard with nothing over it
     * and a non-password keyboard; failures go to the crash reporter.
     */
    @Override
    public void showFeatureGuide(@Nullable String name) {
        if ("settings".equals(name) && containerView != null && canShowSettingsGuide() && isWindowTokenAlive()
                && !getKeyboardConfig().isPassword()) {
            try {
                com.lorrelix.softkeyboard.GuideManager.getInstance(this).showSettingsGuide(containerView, getSettingsKey());
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
    }

    public void requestHideKeyboard() {
        hideKeyboard();
    }

    /**
     * Tells an initialized quick tool that the layout closed, then removes the quick text layout
     * if attached.
     */
    public void removeQuickLayout() {
        if (containerView == null) {
            return;
        }
        QuickToolContainer quickTool = this.quickToolContainer;
        if (quickTool != null && quickTool.isInitialized()) {
            this.quickToolContainer.onQuickLayoutClosed();
        }
        QuickLayout layout = (QuickLayout) containerView.findViewById(com.lorrelix.softkeyboard.turkey.R.id.quick_text_root);
        if (layout != null) {
            containerView.removeView(layout);
        }
    }

    public void onSettingsChanged() {}

    @Override
    public void onToolbarLongClick(com.lorrelix.view.common.ToolbarItem label) {}

    /**
     * Commits through this class's commitText override, so the font helper is cleared too, then
     * refreshes suggestions.
     */
    public void commitString(String text) {
        commitText(text, 1);
        inputController.refreshSuggestions(0, false);
    }

    public void hideQuickTool(boolean isTemporary, boolean isCheckStatus) {
        hideQuickTool(isTemporary, isCheckStatus, false, false);
    }

    /**
     * A key with output text passes it to InputLogic, sets it as composing and commits it. Keys
     * without output text only go to InputLogic.
     */
    @Override
    public void onText(Keyboard.Key key, CharSequence text) {
        if (!TextUtils.isEmpty(key.outputText)) {
            inputController.onText(key, text);
            setComposingText(key.outputText, 1);
            commitText(key.outputText, 1);
        } else {
            inputController.onText(key, text);
        }
    }

    /**
     * True only when translation is available and the translate view has focus.
     */
    @Override
    protected boolean isTranslateInputActive() {
        if (com.lorrelix.ime.area.AreaConfig.isTranslateAvailable()) {
            TranslateCandidateView translate = this.translateView;
            if (translate != null && translate.isFocused()) {
                return true;
            }
        }
        return false;
    }

    public void sendGif(Gif gif, boolean isFromGifBoard) {
        ImageSendKt.sendGif(gif, this, isFromGifBoard);
    }

    /**
     * isFromQuickTool resets overlays first; isFromEmoji skips hidePanels so an emoji board being
     * opened stays. With isCheckStatus nothing happens unless the quick tool open flag is set.
     */
    public void hideQuickTool(boolean isTemporary, boolean isCheckStatus, boolean isFromEmoji, boolean isFromQuickTool) {
        if (isCheckStatus && !PrefsUtil.getBoolean(this, "IS_QUICK_TOOL_OPEN_V1", false)) {
            return;
        }
        if (isFromQuickTool) {
            resetOverlaysForQuickTool();
        }
        if (!isFromEmoji) {
            hidePanels();
        }
        View toolbar = this.toolbarContainer;
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        View quickTool = this.quickToolContainer;
        if (quickTool != null) {
            quickTool.setVisibility(View.GONE);
        }
        PrefsUtil.putBoolean(this, "IS_QUICK_TOOL_OPEN_V1", false);
        panelStateManager.close("QuickToolContainer", isTemporary);
        if (containerView != null) {
            com.lorrelix.softkeyboard.GuideManager.getInstance(this).hideQuickToolGuide(containerView);
        }
    }

    /**
     * Hides a searched emoji field only if it was open. With a pic panel, panels and any GIF
     * search close, and the board opens on the next frame.
     */
    public void showEmojiPanel() {
        hideEmojiSearch(false, true);
        if (picPanel != null) {
            hidePanels();
            if (isGifSearchOpen()) {
                closeGifSearch();
            }
            containerView.post(() -> showEmojiBoard());
        }
    }

    /**
     * A single symbol surrounded by whitespace is committed trimmed: " ! " commits "!". Other text
     * is committed as is, bypassing this class's commitText override.
     */
    public void commitWord(String text) {
        if (!TextUtils.isEmpty(text) && text.trim().toCharArray().length == 1
                && CharClassifier.getInstance().isSymbol(text.trim().charAt(0))) {
            super.commitText(text.trim(), 1);
        } else {
            super.commitText(text, 1);
        }
        inputController.updateSuggestions(0, false);
    }

    public void closeGifSearch() {
        closeGifSearch(true);
    }

    public void showLayoutSelect() {
        showLayoutSelect(false);
    }

    /**
     * Key characters also go to the font helper while it holds input.
     */
    @Override
    public void sendKeyChar(char charCode) {
        if (isFontHelperInput()) {
            super.sendKeyChar(charCode);
            fontHelperView.onKeyChar(charCode);
        } else {
            super.sendKeyChar(charCode);
        }
    }

    @Override
    public void onGifClick(Gif gif) {
        sendGif(gif, false);
    }

    /**
     * Ignored while the input view is hidden. With font helper input active, the text reaches the
     * editor and the helper only when skipNextComposing is false, and the flag is cleared either
     * way.
     */
    @Override
    public void setComposingText(CharSequence text, int newCursorPosition) {
        if (!isInputViewShown()) {
            return;
        }
        if (isFontHelperInput()) {
            if (!skipNextComposing) {
                super.setComposingText(text, newCursorPosition);
                fontHelperView.onComposingText(text.toString());
            }
            skipNextComposing = false;
        } else {
            super.setComposingText(text, newCursorPosition);
        }
    }

    public void setTranslatePositions(int arPos, int enPos) {
        arPosition = arPos;
        enPosition = enPos;
    }

    /**
     * Resets input, releases and removes the search view, and hides the toolbar.
     * restoreCandidateState true reopens the saved toolbar panel.
     */
    public void closeGifSearch(boolean restoreCandidateState) {
        if (containerView == null) {
            return;
        }
        resetInput();
        GifSearchView view = (GifSearchView) containerView.findViewById(com.lorrelix.softkeyboard.turkey.R.id.search_root);
        if (view != null) {
            view.release();
            containerView.removeView(view);
        }
        toolbarContainer.setVisibility(View.GONE);
        // Undoes the fixed height that showGifSearch set.
        toolbarContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        CursorStateManager.getInstance().setPanelShowing(false);
        com.lorrelix.imagelibrary.ImageLoader.clearMemory(BaseApp.appContext);
        if (restoreCandidateState) {
            restorePanels();
        }
    }

    /**
     * The picker gets the keyboard height minus the candidate height. Opening it from a guide also
     * dismisses the guide, and a pick is handled by onLayoutSelected.
     */
    public void showLayoutSelect(boolean fromGuide) {
        LayoutSelectView view = com.lorrelix.ime.view.LayoutSelectFactory.create(this, containerView,
                (int) (getKeyboardHeight()
                        - getResources().getDimension(com.lorrelix.softkeyboard.turkey.R.dimen.candidate_height)));
        view.setFromGuide(fromGuide);
        containerView.addView(view);
        if (fromGuide) {
            dismissGuide();
        }
        view.setOnItemClickListener(clicked -> onLayoutSelected(view, clicked));
    }

    /**
     * Adds a trailing space unless one is present; "ok" becomes "ok ". The catch retries the
     * commit with the text as it stands.
     */
    public void commitWithSpace(String text) {
        try {
            if (!text.endsWith(" ")) {
                text = text + " ";
            }
            commitWord(text);
        } catch (Exception e) {
            commitWord(text);
        }
    }

    /**
     * Dismisses the dialog if showing and resets the candidate bar; failures are printed.
     */
    public void dismissTextSetting() {
        try {
            Dialog settingDialog = textSettingDialog;
            if (settingDialog != null && settingDialog.isShowing()) {
                textSettingDialog.dismiss();
                textSettingDialog = null;
            }
            getCandidateView().resetState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showQuickLayout() {
        showQuickLayout(false);
    }

    /**
     * Brings state in line with a newly active keyboard: shift, engine key tables, slide input
     * keys and the saved ime. A keyboard with a different id than the old one clears the old one's
     * shift.
     */
    @Override
    public void onKeyboardChanged(@NonNull KeyboardLayoutView keyboard, @Nullable KeyboardLayoutView oldKeyboard) {
        super.onKeyboardChanged(keyboard, oldKeyboard);
        if (oldKeyboard != null && !keyboard.getId().equals(oldKeyboard.getId())) {
            resetShift(oldKeyboard);
        }
        HandWriteConfig.INSTANCE.onKeyboardChanged(getKeyboardView(), keyboard, this);
        inputController.onKeyboardSwitched();
        com.lantarex.ime.CurrentKeyboard.id = keyboard.getId();
        com.lorrelix.keyboard.slide.SlideInputConfig.getInstance().setEnabled(keyboard.settings.isSlideInputEnabled());
        com.lorrelix.softkeyboard.GuideManager.getInstance(this).dismissKeyGuide();
        com.lorrelix.softkeyboard.GuideManager.getInstance(this).dismissEmojiKeyGuide();
        com.lorrelix.softkeyboard.GuideManager.getInstance(this).dismissCandidateGuide();
        com.lorrelix.softkeyboard.GuideManager.getInstance(this).dismissQuickToolGuide();
        onKeyboardIdChanged(keyboard.getId());
        refreshTranslateView();
        if (imeInfo != null) {
            lastImeType = imeInfo.type;
        }
        KeyboardConfig config = keyboard.getConfig();
        GlobalLangDownload.INSTANCE.check(config);
        // Text keyboards announce the ime's language id and update auto caps, or -1 while
        // transliterating. Password and numeric keyboards always announce -1.
        if (!config.isPassword() && !config.isNumeric()) {
            if (imeInfo != null) {
                if (isTransliterating()) {
                    notifyKeyboardChanged(-1, keyboard.getId(), imeInfo.getLanguageId(), true, keyboard.getSubtype());
                } else {
                    notifyKeyboardChanged(imeInfo.getLanguageId(), keyboard.getId(), imeInfo.getLanguageId(), false,
                            keyboard.getSubtype());
                }
            }
            updateAutoCaps(true);
        } else if (imeInfo != null) {
            notifyKeyboardChanged(-1, keyboard.getId(), imeInfo.getLanguageId(), isTransliterating(),
                    keyboard.getSubtype());
        }
        // When translation is available, font helper input is switched off while transliterating
        // or while the translate view has focus.
        boolean translateAvailable = com.lorrelix.ime.area.AreaConfig.isTranslateAvailable();
        if (translateAvailable) {
            if (!isTransliterating()) {
                TranslateCandidateView translate = this.translateView;
                if (translate != null && translate.isFocused()) {
                    fontHelperInput = false;
                }
            } else {
                fontHelperInput = false;
            }
        }
        com.lorrelix.ime.area.AreaConfig.applyEditorInfo(keyboard, getCurrentInputEditorInfo());
        if (isGifSearchOpen()) {
            onSearchFocusChanged(KeyboardEditText.isEditing());
        }
        if (keyboard.hasCursorKeys()) {
            CursorHelper.applyTo(keyboard);
        }
        EngineManager engine = EngineManager.getInstance(this);
        engine.setEngineMode(keyboard.getEngineMode());
        // In engine mode 2 each letter key's popup characters are loaded for the letter and its
        // uppercase; latin9 uses special uppercase forms. Code 46, the full stop in ASCII, loads
        // its popup characters as symbol choices.
        if (keyboard.getEngineMode() == 2) {
            for (Keyboard.Key key : keyboard.getKeys()) {
                if (com.lorrelix.baselibrary.utils.LetterUtil.isLetter(key.codes[0])) {
                    engine.setKeyChars((short) key.codes[0], key.popupCharacters.toCharArray());
                    if ("latin9".equals(getLayoutName())) {
                        engine.setKeyChars((short) com.lorrelix.baselibrary.utils.LetterUtil.toUpperCase(key.codes[0]),
                                com.lorrelix.baselibrary.utils.LetterUtil.toUpperSpecial(
                                        key.popupCharacters.toCharArray()));
                        continue;
                    }
                    engine.setKeyChars((short) com.lorrelix.baselibrary.utils.LetterUtil.toUpperCase(key.codes[0]),
                            key.popupCharacters.toUpperCase().toCharArray());
                    continue;
                }
                if (!TextUtils.isEmpty(key.popupCharacters)) {
                    int code = key.codes[0];
                    if (code == 46) {
                        engine.setSymbolChars((short) code, key.popupCharacters.toCharArray());
                    }
                }
            }
        }
        // With slide input on, the engine gets the enabled keys and their centers, as characters
        // for swipe input or as strings otherwise, plus the layout's key pairs.
        if (com.lorrelix.keyboard.slide.SlideInputConfig.getInstance().isEnabled()) {
            if (inputController.isSwipeInput()) {
                char[] chars = com.lorrelix.keyboard.slide.SlideKeyUtil.getCharKeys(keyboard,
                        code -> EngineManager.getInstance(BaseApp.appContext).isKeyEnabled(code, true));
                double[] centers = com.lorrelix.keyboard.slide.SlideKeyUtil.getCharCenters(keyboard,
                        code -> EngineManager.getInstance(BaseApp.appContext).isKeyEnabled(code, true));
                short[] codes = com.lorrelix.keyboard.slide.SlideKeyUtil.getCharCodes(keyboard,
                        code -> EngineManager.getInstance(BaseApp.appContext).isKeyEnabled(code, true));
                EngineManager.getInstance(this).setSlideKeys(chars, codes, centers);
            } else {
                String[] strings = com.lorrelix.keyboard.slide.SlideKeyUtil.getStringKeys(keyboard,
                        code -> EngineManager.getInstance(BaseApp.appContext).isKeyEnabled(code, true));
                double[] centers = com.lorrelix.keyboard.slide.SlideKeyUtil.getStringCenters(keyboard,
                        code -> EngineManager.getInstance(BaseApp.appContext).isKeyEnabled(code, true));
                int[] codes = com.lorrelix.keyboard.slide.SlideKeyUtil.getStringCodes(keyboard,
                        code -> EngineManager.getInstance(BaseApp.appContext).isKeyEnabled(code, true));
                EngineManager.getInstance(this).setSlideKeyStrings(strings, codes, centers);
            }
            List<Pair<Short, char[]>> list = com.lorrelix.ime.util.KeyPairUtil.getPairs(config.getLayoutName());
            for (int i = 0; i < list.size(); i++) {
                EngineManager.getInstance(this).addKeyPair(list.get(i).first, list.get(i).second);
            }
        }
        // Saves the ime type, or the default ime when imeInfo is missing, then applies the loaded
        // key characters.
        if (imeInfo != null) {
            PrefsUtil.saveInt("SELECTED_IME", imeInfo.type);
        } else {
            PrefsUtil.saveInt("SELECTED_IME", com.lorrelix.ime.area.AreaConfig.getDefaultIme());
        }
        EngineManager.getInstance(this).applyKeyChars();
        EngineManager.getInstance(this).refreshKeys();
    }

    /**
     * Sends a down and up key event only when an editor connection exists.
     */
    public void sendKey(int code) {
        if (getCurrentInputConnection() != null) {
            sendDownUpKeyEvents(code);
        }
    }

    /**
     * With isCheckStatus, nothing happens unless the translate open flag is set. The open time is
     * reported only when the flag was set before the call, and the view is reset if initialized.
     */
    public void hideTranslateView(boolean isTemporary, boolean isCheckStatus) {
        if (isCheckStatus && !PrefsUtil.getBoolean(this, "IS_TRANSLATE_OPEN_V10", false)) {
            return;
        }
        View toolbar = this.toolbarContainer;
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        TranslateCandidateView translate = this.translateView;
        if (translate != null) {
            translate.setVisibility(View.GONE);
            this.translateView.onHide();
        }
        if (getCandidateView() != null && getCandidateView().getTranslateButton() != null) {
            getCandidateView().getTranslateButton().setChecked(false);
        }
        boolean wasOpen = PrefsUtil.getBoolean(this, "IS_TRANSLATE_OPEN_V10", false);
        PrefsUtil.putBoolean(this, "IS_TRANSLATE_OPEN_V10", false);
        panelStateManager.close("TranslateCandidateView", isTemporary);
        if (wasOpen) {
            reportTransliterateTime();
        }
        if (this.translateView != null) {
            updateTranslateType(this.translateView.isTransliterate());
            if (this.translateView.isInitialized()) {
                this.translateView.reset();
            }
        }
        updateAutoCaps(false);
        // Hiding re-announces the keyboard with the ime language and transliteration off.
        notifyKeyboardChanged(imeInfo.getLanguageId(), getKeyboardSwitcher().getCurrentKeyboard().getId(),
                imeInfo.getLanguageId(), false, getKeyboardSwitcher().getCurrentKeyboard().getSubtype());
        View settings = miniSettingViews;
        if (settings != null && settings.getVisibility() == View.VISIBLE) {
            miniSettingViews.refreshStatus();
        }
    }

    /**
     * Replaces any quick text layout with a new one below the toolbar, after finishing composing
     * and closing panels. The quick tool's paste selection follows isPaste.
     */
    public void showQuickLayout(boolean isPaste) {
        if (containerView == null) {
            return;
        }
        closeKeyboardPopupsQuietly();
        InputLogic logic = inputController;
        if (logic != null) {
            logic.finishComposing();
        }
        switchToIme(imeInfo.type);
        removeQuickLayout();
        hidePanels();
        int height = containerView.getHeight();
        View toolbar = this.toolbarContainer;
        int layoutHeight = toolbar != null && toolbar.getVisibility() != View.GONE
                ? height - this.toolbarContainer.getHeight() : height;
        QuickLayout layout = QuickTextHelper.create(getApplicationContext(), layoutHeight, isPaste);
        containerView.addView(layout);
        layout.bind(this);
        QuickToolContainer quickTool = this.quickToolContainer;
        if (quickTool != null && quickTool.isInitialized()) {
            this.quickToolContainer.setPasteSelected(isPaste);
        }
    }

    @Override
    public void onSwipeUp(boolean twoFingers) {}

    /**
     * Null while transliterating, because those candidates belong to SecondaryInputLogic.
     */
    public List<CandidateItem> getCandidates() {
        if (isTransliterating()) {
            return null;
        }
        return inputController.getCandidates();
    }

    /**
     * Opens the quick tool after hiding the other toolbar panels with the temporary flag. Overlays
     * are reset even when quickToolContainer is null, and the quick tool guide is shown last.
     */
    public void showQuickTool() {
        if (isGifSearchOpen()) {
            closeGifSearch(false);
        }
        hideFontHelper(true, true);
        hideTranslateView(true, true);
        hideInputHelper(true);
        hideEmojiSearch(false, true);
        QuickToolContainer quickTool = this.quickToolContainer;
        if (quickTool != null && !quickTool.isInitialized()) {
            this.quickToolContainer.init(this);
        }
        resetOverlays();
        if (this.quickToolContainer == null) {
            return;
        }
        this.quickToolContainer.setVisibility(View.VISIBLE);
        View toolbar = this.toolbarContainer;
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
        com.lorrelix.keyboard.config.KeyboardPadding.INSTANCE.applyPadding(this.quickToolContainer);
        this.quickToolContainer.applySkin();
        PrefsUtil.putBoolean(this, "IS_QUICK_TOOL_OPEN_V1", true);
        panelStateManager.setCurrent("QuickToolContainer");
        if (containerView != null) {
            com.lorrelix.softkeyboard.GuideManager.getInstance(this).showQuickToolGuide(containerView, getKeyboardHeight());
        }
    }

    /**
     * Moves the delete overlay with the finger. Screen y becomes content y: screen 2400, content
     * 2300 and y 2000 give 1900. Icon moves are ignored.
     */
    @Override
    public void onSwipeDeleteMove(int x, int y, boolean isIcon) {
        View content = this.contentView;
        if (content == null) {
            return;
        }
        if (isIcon) {
            return;
        }
        View view = content.findViewById(com.lorrelix.softkeyboard.turkey.R.id.suggest_root);
        if (view == null) {
            return;
        }
        ((SuggestionDeleteLayout) view).moveTo(x,
                y - getResources().getDisplayMetrics().heightPixels + this.contentView.getHeight());
    }

    public View getToolbarContainer() {
        return toolbarContainer;
    }

    /**
     * Only for ime type 40. Empty text hides the bubble and closes the expanded candidates.
     * Otherwise the bubble is created once, inserted at index 1 in contentView, themed and placed
     * above the candidates.
     */
    public void showT9Composing(String text) {
        if (imeInfo.type != 40) {
            return;
        }
        if (getCandidateView() == null) {
            return;
        }
        updateT9Shift(text);
        if (TextUtils.isEmpty(text)) {
            View composing = this.composingContainer;
            if (composing != null && composing.getVisibility() == View.VISIBLE) {
                this.composingContainer.setVisibility(View.GONE);
            }
            dismissCandidateContainer();
            return;
        }
        if (!isInputViewShown()) {
            return;
        }
        if (this.composingContainer == null) {
            composingText = (TextView) (this.composingContainer = (FrameLayout) LayoutInflater.from(this)
                    .inflate(com.lorrelix.softkeyboard.turkey.R.layout.t9_composing_container, null)).getChildAt(0);
            composingBar = this.composingContainer.getChildAt(1);
            this.composingContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            contentView.addView(this.composingContainer, 1);
        }
        int padding = (int) com.lorrelix.util.DensityUtil.dp2px(this, 4);
        if (com.lorrelix.keyboard.floating.FloatingConfig.isFloating()) {
            composingText.setPadding(0, 0, padding, 0);
        } else {
            composingText.setPadding(com.lorrelix.keyboard.config.KeyboardPadding.INSTANCE.getLeft(), 0, padding, 0);
        }
        // The dim bar uses the same night alpha as applyNightMode; alpha "00" hides it.
        String alpha = ThemeUtil.toAlphaHex(ThemeUtil.getNightAlpha());
        composingBar.setBackgroundColor(Color.parseColor("#" + alpha + "000000"));
        if ("00".equals(alpha)) {
            composingBar.setVisibility(View.GONE);
        } else {
            composingBar.setVisibility(View.VISIBLE);
        }
        ExpressSkin.resolveFile(BaseApp.appContext);
        ExpressSkin skin = com.lorrelix.softkeyboard.skin.SkinManager.getExpressSkin();
        if (skin != null) {
            com.lorrelix.common.util.ViewBackground.set(composingText, new ColorDrawable(skin.parse(skin.midPress)));
            composingText.setTextColor(skin.parse(skin.midColor));
        } else {
            com.lorrelix.common.util.ViewBackground.set(composingText,
                    androidx.core.content.res.ResourcesCompat.getDrawable(getResources(),
                            com.lorrelix.emojicon.R.drawable.sg_key_down_ios, null));
            composingText.setTextColor(Color.BLACK);
        }
        composingText.setText(text);
        // Measured so updateComposingPosition can read the measured size.
        this.composingContainer.measure(0, 0);
        if (this.composingContainer.getVisibility() != View.VISIBLE) {
            this.composingContainer.setVisibility(View.VISIBLE);
        }
        updateComposingPosition();
    }

    /**
     * Code -10086 is ignored. Keys are dropped while KeyGuard blocks or the engine is busy. While
     * transliterating without direct input, keys go to SecondaryInputLogic unless the font helper
     * holds input.
     */
    @Override
    public void onKey(int primaryCode, Keyboard.Key key, int multiTapIndex, int[] nearByKeyCodes, boolean fromUI) {
        if (primaryCode == -10086) {
            return;
        }
        removeSuggestionDeleteView();
        if (keyguard.KeyGuard.isBlocked()) {
            return;
        }
        if (Engine.busyState != 0) {
            return;
        }
        if (isTransliterating() && !isDirectInput()) {
            if (isFontHelperInput()) {
                inputController.onKey(primaryCode, key, multiTapIndex, nearByKeyCodes, fromUI);
                if (!enTransliterateEnabled) {
                    com.lorrelix.baselibrary.utils.toast.ToastUtil.show(BaseApp.appContext,
                            com.lorrelix.softkeyboard.turkey.R.string.transliterate_not_enable);
                    enTransliterateEnabled = true;
                    PrefsUtil.putBoolean(this, "IS_EN_TRANSLITERATE_ENABLE", true);
                }
            } else {
                getSecondaryInputLogic().onKey(primaryCode, key, multiTapIndex, nearByKeyCodes, fromUI);
            }
        } else {
            inputController.onKey(primaryCode, key, multiTapIndex, nearByKeyCodes, fromUI);
        }
        // Shift release and pasted-bar removal follow every handled key.
        resetShiftAfterKey(primaryCode);
        try {
            removePastedView();
        } catch (Exception e) {}
    }

    /**
     * First InputLogic candidate's text, or an empty string when there are none or reading fails.
     */
    public String getFirstCandidate() {
        try {
            return inputController.getCandidates().get(0).getText();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Removes only the stored delete overlay; unlike closeSuggestionDelete, it does not search for
     * suggest_root.
     */
    protected void removeSuggestionDeleteView() {
        ViewGroup content = this.contentView;
        if (content != null) {
            SuggestionDeleteLayout layout = this.suggestionDeleteLayout;
            if (layout != null) {
                content.removeView(layout);
                this.suggestionDeleteLayout = null;
            }
        }
    }

    /**
     * Opens the GIF search, or, when it is already open, lets it handle back and closes it if it
     * does not. Panel state is cleared and the toolbar becomes INVISIBLE at the search height, so
     * it keeps space above the search.
     */
    public void showGifSearch() {
        if (containerView == null) {
            return;
        }
        closeKeyboardPopupsQuietly();
        if (isGifSearchOpen()) {
            if (!((GifSearchView) containerView.findViewById(com.lorrelix.softkeyboard.turkey.R.id.search_root))
                    .handleBack()) {
                closeGifSearch(true);
            }
            return;
        }
        inputController.finishComposing();
        panelStateManager.clear();
        hideTranslateView(false, false);
        hideInputHelper(false);
        hideFontHelper(false, false);
        hideQuickTool(false, false);
        hideEmojiSearch(false, false);
        toolbarContainer.setVisibility(View.INVISIBLE);
        toolbarContainer.getLayoutParams().height = (int) getResources()
                .getDimension(com.lorrelix.softkeyboard.turkey.R.dimen.tenor_upper_height);
        GifSearchView view = com.lorrelix.pic.tenor.GifSearchFactory.create(getApplicationContext(), this);
        containerView.addView(view);
        view.start();
        pauseSkinAnimation();
        CursorStateManager.getInstance().setPanelShowing(true);
        refreshSelection();
    }

    /**
     * Sends a synthetic selection change, (0,0) to (1,MAX_VALUE) with no composing region.
     * updateCalculatorSuggestion recognizes this pattern and clears calculator candidates.
     */
    public void refreshSelection() {
        onUpdateSelection(0, 0, 1, Integer.MAX_VALUE, -1, -1);
    }

    /**
     * Shows the text setting dialog anchored to the bottom, above the keyboard. Any earlier dialog
     * is dismissed first, the default ime is loaded, and the text-size candidates are posted.
     * Failures are printed.
     */
    public void showTextSettingDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            TextSettingView view = (TextSettingView) LayoutInflater.from(this)
                    .inflate(com.lorrelix.softkeyboard.turkey.R.layout.view_text_setting, null);
            view.bind(this);
            builder.setView(view);
            Dialog settingDialog = textSettingDialog;
            if (settingDialog != null && settingDialog.isShowing()) {
                textSettingDialog.dismiss();
            }
            Window window = (textSettingDialog = builder.create()).getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.token = getKeyboardView().getWindowToken();
            // The dialog window hangs off the keyboard's token.
            attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            attributes.gravity = Gravity.BOTTOM;
            // The dialog sits at the keyboard's height from the bottom, raised by d_42 more when
            // the toolbar takes space.
            attributes.y = containerView.getHeight();
            if (isToolbarContainerPresent()) {
                attributes.y = (int) (attributes.y + ResourceUtils.getDimension(com.lorrelix.sound.R.dimen.d_42));
            }
            window.setAttributes(attributes);
            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            removeMiniSetting();
            imeInfo.type = com.lorrelix.ime.area.AreaConfig.getDefaultIme();
            reloadKeyboard();
            textSettingDialog.show();
            ThemeUtil.applyNight(view);
            com.lantarex.ime.UiExecutor.getInstance().post(() -> scheduleTextSizeCandidates());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
