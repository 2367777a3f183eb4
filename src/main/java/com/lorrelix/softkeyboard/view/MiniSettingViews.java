/*
 * Shows the keyboard's grid of quick-setting tiles, and acts on taps, drags and a rotating
 * promotion tile. bind wires everything in a fixed order: it stores the keyboard and drag
 * listener, loads promotion details, starts a 5-second rotation timer when any exist, builds the
 * tile list, then creates the adapter, applies the skin and enables dragging. The items list is
 * shared by the adapter and the drag listener, so reordering by drag is seen by both. A tap goes
 * through onMiniItemClicked to handleItemClick, which switches on the tile's integer type. On
 * detach, a changed order is saved as a comma-separated type list that the next build reads back.
 */
package com.lorrelix.softkeyboard.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.lorrelix.MainActivity;
import com.lorrelix.api.model.MiniSettingBean;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.RtlGridLayoutManager;
import com.lorrelix.baselibrary.utils.AppUtils;
import com.lorrelix.baselibrary.utils.AppVersionState;
import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.utils.ResourceUtils;
import com.lorrelix.baselibrary.utils.toast.ToastUtils;
import com.lorrelix.common.util.FontUtils;
import com.lorrelix.fragment.settings.SettingFragment;
import com.lorrelix.ime.LorrelixSoftKeyboard;
import com.lorrelix.ime.keyboard.keyboardConfigActivity;
import com.lorrelix.ime.slide.SlideSettingActivity;
import com.lorrelix.ime.tool.ToolBarActivity;
import com.lorrelix.imagelibrary.ImageLoadUtils;
import com.lorrelix.keyboard.config.KeyboardApp;
import com.lorrelix.keyboard.config.LayoutConfig;
import com.lorrelix.keyboard.floating.FloatingKeyboardUtils;
import com.lorrelix.setting.EnginePredictActivity;
import com.lorrelix.setting.FeedActivity;
import com.lorrelix.setting.HelpActivity;
import com.lorrelix.setting.font.FontSettingActivity;
import com.lorrelix.setting.music.VoVSettingActivity;
import com.lorrelix.setting.permission.PermissionRequestActivity;
import com.lorrelix.setting.permission.PermissionUtils;
import com.lorrelix.skin.home.RateUsDialog;
import com.lorrelix.softkeyboard.MiniSettingAdTools;
import com.lorrelix.softkeyboard.model.MiniSettingItem;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.translate.TapTranslateHelpActivity;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.sound.SoundManager;
import com.lorrelix.util.LocationHelper;
import com.lorrelix.util.RtlUtils;
import com.lorrelix.util.ShareHelper;
import com.lorrelix.view.KeyboardBridgeActivity;

import java.util.ArrayList;
import java.util.List;

public class MiniSettingViews extends FrameLayout {

    /**
     * Used both to join type ids in saveItemOrder and to split them in applySavedOrder, so the two
     * must stay the same.
     */
    private static final String SORT_SEPARATOR = ",";
    private LorrelixSoftKeyboard keyboard;
    private FrameLayout rootView;
    private RecyclerView recyclerView;
    private MiniSettingAdapter adapter;
    private Context context;
    private List<MiniSettingItem> items;
    private MiniSettingDragListener dragListener;
    /**
     * Promotion details fetched once per bind; adIndex points into this list and
     * getCurrentAdDetail wraps it back to 0 when it runs past the end.
     */
    private List<MiniSettingBean.DataBean.MiniSettingDetailItem> adDetails;
    /**
     * Created only when adDetails is non-empty, so it stays null without promotions and the
     * attach/detach hooks check for null before using it.
     */
    private Handler handler;
    private int adIndex = 0;

    /**
     * The constructors only keep the context; the view stays empty until bind supplies the
     * keyboard and the expanded layout.
     */
    public MiniSettingViews(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MiniSettingViews(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Must run after setupAdapter because it uses adapter. In floating mode it returns before any
     * ItemTouchHelper is attached, so tiles cannot be dragged there.
     */
    private void setupDragAndSwipe() {
        //浮动键盘模式下不需要拖拽
        if (FloatingKeyboardUtils.isFloating()) {
            return;
        }
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(adapter) {

            @Override
            public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                if (dragListener != null) {
                    dragListener.onItemDrawOver(recyclerView, viewHolder);
                }
            }
        };

        // Attaching the helper to the RecyclerView lets it see touches on the grid; the adapter
        // then starts drags through this same helper.
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        //开启拖动
        callback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        adapter.enableDragItem(touchHelper);
        adapter.setOnItemDragListener(dragListener);
    }

    /**
     * Needs rootView and adapter to be set, which is why bind calls it only after setupAdapter.
     * loadStyle refreshes the adapter's cached colors and tile background.
     */
    private void applySkin() {
        KeyboardSkinManager.applyPanelBackground(rootView, false);
        adapter.loadStyle();
    }

    /**
     * Rebuilds the full list, saved order and promotion tile included, and then drops types 0, 40,
     * 10 and 8. The loop runs backwards so that a removal never shifts an index that is still to
     * be checked. With 27 default tiles, 23 remain, or 24 when the promotion tile is present.
     */
    private void filterFloatingItems() {
        items.clear();
        buildDefaultItems();
        for (int i = items.size() - 1; i >= 0; i--) {
            int type = items.get(i).getType();
            if (type == 0 || type == 40 || type == 10 || type == 8) {
                items.remove(i);
            }
        }
    }

    /**
     * Each MiniSettingItem pairs a label resource with the type code that handleItemClick switches
     * on. Without a promotion there are 27 tiles. The promotion tile, when added, lands at index
     * 7, but applySavedOrder then runs and may move it.
     */
    private void buildDefaultItems() {
        items.clear();
        items.add(new MiniSettingItem(R.string.mini_google_translate, 30));
        items.add(new MiniSettingItem(R.string.keyboard_setting, 21));
        items.add(new MiniSettingItem(R.string.paste_board, 6));
        items.add(new MiniSettingItem(R.string.float_mode, 41));
        items.add(new MiniSettingItem(R.string.keyboard_skin, 1));
        items.add(new MiniSettingItem(R.string.music_keyboard, 2));
        items.add(new MiniSettingItem(R.string.keyboard_height_text, 0));
        //ad mini item should be position as 8th
        addAdItem();
        items.add(new MiniSettingItem(R.string.calculator, 46));
        items.add(new MiniSettingItem(R.string.font_setting, 4));
        items.add(new MiniSettingItem(R.string.predict_setting, 15));
        items.add(new MiniSettingItem(R.string.text_size, 8));
        items.add(new MiniSettingItem(R.string.night_mode, 5));
        items.add(new MiniSettingItem(R.string.quick_tool_bar, 20));
        items.add(new MiniSettingItem(R.string.quick_text, 14));
        items.add(new MiniSettingItem(R.string.one_hand_mode, 40));
        items.add(new MiniSettingItem(R.string.number_row, 18));
        items.add(new MiniSettingItem(R.string.cursor_row, 49));
        items.add(new MiniSettingItem(R.string.custom_toolbar, 47));
        items.add(new MiniSettingItem(R.string.slide_input, 31));

        items.add(new MiniSettingItem(R.string.auto_caps, 17));
        items.add(new MiniSettingItem(R.string.feedback, 9));
        items.add(new MiniSettingItem(R.string.mini_setting_help, 29));

        items.add(new MiniSettingItem(R.string.cursor_tools, 10));
        items.add(new MiniSettingItem(R.string.copy_translate, 27));
        items.add(new MiniSettingItem(R.string.share, 3));
        items.add(new MiniSettingItem(R.string.setting, 12));
        items.add(new MiniSettingItem(R.string.to_score, 28));
        applySavedOrder(items);
    }

    /**
     * Dispatches on the tile type. Screens are started with FLAG_ACTIVITY_NEW_TASK because the
     * start does not come from an activity, and most of those branches then hide the keyboard.
     * Panel actions call back into keyboard instead. adItem is the promotion shown at click time,
     * taken from the same adIndex the adapter displays. Types with no case only reach the shared
     * event at the end.
     */
    private void handleItemClick(MiniSettingItem miniSettingItem, ImageView view, int position, MiniSettingBean.DataBean.MiniSettingDetailItem adItem) {
        Intent intent;
        int key = miniSettingItem.getType();
        switch (key) {
            case 12:
                new EventBuilder(context).setEventName("onClickButtonToMiniSetting").setLabel("设置").submit();
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("tab", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                keyboard.hideKeyboard();
                break;
            case 3:
                new EventBuilder(context).setEventName("onClickButtonToMiniSetting").setLabel("分享").submit();
                keyboard.hideKeyboard();
                // The keyboard is hidden before sharing, so a failure is shown only as a toast
                // carrying the exception message.
                try {
                    ShareHelper.prepareShare();
                    shareApp();
                } catch (Exception e) {
                    ToastUtils.showMessage(BaseApp.instance, "" + e.getMessage());
                }

                break;
            case 21:
                keyboardConfigActivity.Companion.start(BaseApp.instance, false);
                break;
            case 28:
                showSettingsDialog();
                RateUsDialog.logClick("SettingsPanelIcon");
                break;
            case 29:
                intent = new Intent(context, HelpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                keyboard.hideKeyboard();
                break;
            case 23:
                intent = new Intent(BaseApp.instance, HelpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                keyboard.hideKeyboard();
                break;
            case 9:
                new EventBuilder(context).setEventName("IME_Feedback").put("from", "MiniSetting 中进入").submit();
                PrefsUtil.putBoolean(context, "FEED_MINISETTING_RED", false);
                miniSettingItem.setShowRed(false);
                intent = new Intent(context, FeedActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                keyboard.hideKeyboard();
                break;
            case 30:
                // Clears the red-dot flag first, so the dot is gone on the next refresh whether
                // the view opens or closes.
                PrefsUtil.putBoolean(context, "MINI_SETTING_GOOGLE_TRANSLATE_RED", false);

                // The stored flag decides between hiding and showing, and hideAllPanels then
                // closes this panel so the change is visible.
                if (PrefsUtil.getBoolean(context, "IS_TRANSLATE_OPEN_V10", false)) {
                    keyboard.hideTranslateView(false, true);
                } else {
                    keyboard.showTranslateView();
                }

                keyboard.hideAllPanels(false);
                break;
            case 2:
                new EventBuilder(context).setEventName("onClickButtonToMiniSetting").setLabel("音效").submit();
                intent = new Intent(context, VoVSettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                keyboard.hideKeyboard();
                break;
            case 17:
                // Reads the stored state, which counts as on when unset, and inverts it. Stored
                // true gives false, so the caps_off icon and the close hint are shown. The icon
                // changes directly on the tapped ImageView, and the new value goes to the keyboard
                // and then to prefs.
                boolean isAutoCapsOpen = !PrefsUtil.getBoolean(context, "IS_KZ_AUTO_CAPS", true);
                if (isAutoCapsOpen) {
                    view.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.caps_on, null));
                    new EventBuilder(context).setEventName("AutoCaps").put("action", "打开首字母自动大写").submit();
                    ToastUtils.showHint(context, R.string.open_auto_caps_hint);
                } else {
                    view.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.caps_off, null));
                    new EventBuilder(context).setEventName("AutoCaps").put("action", "关闭首字母自动大写").submit();
                    ToastUtils.showHint(context, R.string.close_auto_caps_hint);
                }

                keyboard.setAutoCaps(isAutoCapsOpen);
                PrefsUtil.putBoolean(context, "IS_KZ_AUTO_CAPS", isAutoCapsOpen);
                break;
            case 8:
                new EventBuilder(context).setEventName("TextSizeSetting").put("from", "MiniSetting 中进入设置").submit();
                keyboard.showTextSettingDialog();
                break;
            case 4:
                new EventBuilder(context).setEventName("IME_Font").put("from", "MiniSetting 中进入").submit();
                intent = new Intent(context, FontSettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                keyboard.hideKeyboard();
                break;
            case 14:
                new EventBuilder(context).setEventName("QuickInputNew").put("from", "MiniSetting 中进入").submit();
                keyboard.showQuickLayout();
                break;
            case 47:
                ToolBarActivity.start(keyboard);
                break;
            case 10:
                new EventBuilder(context).setEventName("onClickButtonToMiniSetting").setLabel("光标").submit();
                keyboard.showCursorTools();
                break;
            case 6:
                new EventBuilder(context).setEventName("PasteBoardNew").put("from", "MiniSetting 中进入").submit();
                keyboard.showQuickLayout(true);
                break;
            case 20:
                // Same toggle pattern as translate: the persisted flag, not the view, tells
                // whether the tool bar is open.
                if (PrefsUtil.getBoolean(context, "IS_QUICK_TOOL_OPEN_V1", false)) {
                    keyboard.hideQuickTool(false, true);
                    new EventBuilder(context).setEventName("QuickTools").put("action", "收起工具栏").submit();
                } else {
                    keyboard.showQuickTool();
                    new EventBuilder(context).setEventName("QuickTools").put("action", "打开工具栏").submit();
                }
                break;
            case 1:
                new EventBuilder(context).setEventName("onClickButtonToMiniSetting").setLabel("皮肤").submit();
                intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                keyboard.hideKeyboard();
                break;
            case 27:
                intent = new Intent(context, TapTranslateHelpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                keyboard.hideKeyboard();
                break;
            case 18:
                keyboard.showNumberRow();
                break;
            case 15:
                new EventBuilder(context).setEventName("EngineSwitch").put("enter_from", "panel ").submit();
                intent = new Intent(context, EnginePredictActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                keyboard.hideKeyboard();
                break;
            case 5:
                keyboard.showNightAdjust();
                break;
            case 0:
                new EventBuilder(context).setEventName("KeyboardHeight").put("from", "MiniSetting 中进入").submit();
                keyboard.showKeyboardAdjust();
                break;
            case 49:
                keyboard.showCursorRow();
                break;
            case 22:
                try {
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                    facebookIntent.setData(Uri.parse("https://www.facebook.com/examplekeyboard"));
                    facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(facebookIntent);
                } catch (Exception ignore) {
                }
                keyboard.hideKeyboard();
                break;
            case 16:
                keyboard.showEnFr();
                break;
            case 43:
                keyboard.toggleMixedInput();
                break;
            case 41:
                // The event is logged only when the keyboard is floating after the toggle. The
                // whole grid is then rebound so that every tile redraws.
                keyboard.toggleFloating(true);
                if (FloatingKeyboardUtils.isFloating()) {
                    new EventBuilder(keyboard).setEventName("floating").put("close", "minisetting").submit();
                }
                adapter.notifyDataSetChanged();
                break;
            case 42:
                keyboard.toggleGameMode();
                adapter.notifyDataSetChanged();
                break;
            case 40:
                // One-hand mode is stored as 0 for off and 10 for on; reloadKeyboard rebuilds the
                // layout so the new mode takes effect.
                if (LayoutConfig.getInstance().isOneHandMode()) {
                    LayoutConfig.getInstance().setOneHandMode(0);
                    new EventBuilder(BaseApp.instance).setEventName("oneHand").put("click", "close").submit();
                } else {
                    LayoutConfig.getInstance().setOneHandMode(10);
                    new EventBuilder(BaseApp.instance).setEventName("oneHand").put("click", "open").submit();
                }
                keyboard.reloadKeyboard();
                break;
            case 31:
                PrefsUtil.putBoolean(context, "MINI_SETTING_SLIDE_INPUT_RED", false);
                SlideSettingActivity.start(context);
                keyboard.hideKeyboard();
                break;
            case 24:
                keyboard.showKzRow();
                break;
            case 25:
                // Flips the preview setting and then reads it again, so the toast always describes
                // the new state.
                KeyboardApp.instance.setKeyPreviewEnabled(!KeyboardApp.instance.isKeyPreviewEnabled());
                if (!KeyboardApp.instance.isKeyPreviewEnabled()) {
                    ToastUtils.showNotice(BaseApp.instance, R.string.key_preview_close_toast);
                } else {
                    ToastUtils.showNotice(BaseApp.instance, R.string.key_preview_open_toast);
                }
                keyboard.hideAllPanels(false);
                break;
            case 45:
                // With no server promotion, a built-in target is chosen by the region helpers. It
                // opens the app if installed, and otherwise opens a link.
                if (adItem == null) {
                    if (isRegionAppInstalled()) {
                        if (isArabRegion()) {
                            KeyboardBridgeActivity.launchApp("com.badambiz.pk.arab");
                        } else {
                            KeyboardBridgeActivity.launchApp("com.badambiz.pk.saudi");
                        }
                        new EventBuilder(BaseApp.instance).setEventName("MiniSettingAdClick").put("click", "openApp").submit();
                    } else {
                        Intent intentToGp = new Intent();
                        intentToGp.setAction(Intent.ACTION_VIEW);
                        if (isSaudiRegion()) {
                            intentToGp.setData(Uri.parse("https://promo-one.example/ot4A/9da51786"));
                        } else {
                            intentToGp.setData(Uri.parse("https://promo-two.example/AYQO/f4ad8834"));
                        }
                        intentToGp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // resolveActivity skips the start when no installed app can handle the
                        // link, so the ACTION_VIEW intent does not throw. The click event is
                        // logged either way.
                        if (intentToGp.resolveActivity(BaseApp.instance.getPackageManager()) != null) {
                            BaseApp.instance.startActivity(intentToGp);
                        }
                        new EventBuilder(BaseApp.instance).setEventName("MiniSettingAdClick").put("click", "openLink").submit();
                    }
                } else {
                    //按照后台推广处理
                    if (AppUtils.isAppInstalled(BaseApp.instance, adItem.getPackage_name())) {
                        KeyboardBridgeActivity.launchApp(adItem.getPackage_name());
                        new EventBuilder(BaseApp.instance).setEventName("MiniSettingAdClick").put("clickDetail", adItem.getReport_name()).put("click", "openApp").submit();
                    } else {
                        Intent intentClick = new Intent();
                        intentClick.setAction(Intent.ACTION_VIEW);
                        intentClick.setData(Uri.parse(adItem.getOpen_url()));
                        intentClick.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intentClick.resolveActivity(BaseApp.instance.getPackageManager()) != null) {
                            BaseApp.instance.startActivity(intentClick);
                        }
                        new EventBuilder(BaseApp.instance).setEventName("MiniSettingAdClick").put("clickDetail", adItem.getReport_name()).put("click", "openLink").submit();
                    }
                }
                break;
            case 46:
                new EventBuilder(context).setEventName("On_Calculator_Key").put("from", "MiniSetting 中进入").submit();
                keyboard.showCalculator();
                break;
            case 19:
                // With location permission, commits the location text only when it is non-empty
                // and closes the panels. Without permission, it asks through
                // PermissionRequestActivity and the panel stays open.
                if (PermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    String loc = LocationHelper.getInstance().getLocationText();
                    if (!TextUtils.isEmpty(loc)) {
                        keyboard.commitString(loc);
                    }
                    keyboard.hideAllPanels(false);
                } else {
                    PermissionRequestActivity.request(Manifest.permission.ACCESS_FINE_LOCATION, "", BaseApp.instance.getString(R.string.location_permission_hint));
                }
                break;
            case 1000:
                if (PrefsUtil.getBoolean(context, "IS_EMOJI_SEARCH_OPEN", false)) {
                    keyboard.hideEmojiSearch(false, true);
                } else {
                    keyboard.showEmojiSearch();
                }
                keyboard.hideAllPanels(false);
                break;
            case 48:
                if (PrefsUtil.getBoolean(context, "IS_FONT_HELPER_OPEN", false)) {
                    keyboard.hideFontHelper(false, true);
                } else {
                    keyboard.showFontHelper();
                }
                keyboard.hideAllPanels(false);
                break;
            default:
                break;
        }

        // Runs after every case, including types with no branch, but only for items that carry a
        // non-empty event type.
        String type = miniSettingItem.getEventType();
        if (!TextUtils.isEmpty(type)) {
            new EventBuilder(BaseApp.instance).setEventName("MiniSettingClickEvent").put("click", type).submit();
        }
    }

    /**
     * Must run after items, recyclerView and keyboard are set in bind. The adapter is given the
     * same items list that the drag listener holds. The first promotion's show event is logged
     * here, and rotateAdMessage logs the later ones.
     */
    private void setupAdapter() {
        if (FloatingKeyboardUtils.isFloating()) {
            filterFloatingItems();
        } else {
            buildDefaultItems();
        }
        adapter = new MiniSettingAdapter(R.layout.view_mini_setting_item, items, keyboard);
        MiniSettingBean.DataBean.MiniSettingDetailItem currentAdDetail = getCurrentAdDetail();
        if (currentAdDetail != null) {
            new EventBuilder(BaseApp.instance).setEventName("MiniSettingAdShow").put("show", "show").put("showDetail", currentAdDetail.getReport_name()).submit();
        }
        adapter.setAdDetail(currentAdDetail);
        recyclerView.setAdapter(adapter);
        //设置item的监听
        adapter.setOnItemClickListener(this::onMiniItemClicked);
    }

    //添加广告推广位
    private void addAdItem() {
        List<MiniSettingBean.DataBean.MiniSettingDetailItem> adItems = MiniSettingAdTools.getInstance().getAdItems();
        boolean adStatus = MiniSettingAdTools.getInstance().isAdEnabled();
        if (!adItems.isEmpty() && adStatus) {
            if (!isArabRegion() && !isSaudiRegion()) {
                items.add(new MiniSettingItem(R.string.mini_setting_ad_default, 45));
            } else {
                int resId = isRegionAppInstalled() ? R.string.mini_setting_type_sawa_installed : R.string.mini_setting_type_sawa_not_install;
                items.add(new MiniSettingItem(resId, 45));
            }
        }
    }

    private boolean isSaudiRegion() {
        return false;
    }

    /**
     * The arab check runs before the saudi check, and the result is false when neither region
     * holds.
     */
    private boolean isRegionAppInstalled() {
        if (isArabRegion()) {
            return AppUtils.isAppInstalled(getContext(), "com.badambiz.pk.arab");
        } else if (isSaudiRegion()) {
            return AppUtils.isAppInstalled(getContext(), "com.badambiz.pk.saudi");
        } else {
            return false;
        }
    }

    // 根据记录的状态决定是否显示 EnFr 提示
    private boolean shouldShowEnFrHint() {
        if (AppVersionState.isFirstLaunch()) {
            PrefsUtil.putInt(BaseApp.instance, "IS_SHOW_ENFR", 1);
            return false;
        }
        int hintState = PrefsUtil.getInt(BaseApp.instance, "IS_SHOW_ENFR", 0);
        if (hintState == 0) {
            PrefsUtil.putInt(BaseApp.instance, "IS_SHOW_ENFR", 2);
            return true;
        }

        return hintState != 1;
    }

    private boolean isArabRegion() {
        return false;
    }

    /**
     * Plays the click sound before the lookup. The null check guards against getItem returning
     * null for a position no longer in the data. The tile's icon view is passed on so toggles such
     * as auto caps can swap it in place.
     */
    private void onMiniItemClicked(BaseQuickAdapter adapter, View view, int i) {
        SoundManager.getInstance().playClick(view);
        MiniSettingItem miniSettingItem = (MiniSettingItem) adapter.getItem(i);
        if (miniSettingItem == null) {
            return;
        }
        ImageView image = view.findViewById(R.id.mini_setting_image);
        handleItemClick(miniSettingItem, image, i, getCurrentAdDetail());
    }

    //用于滚动推广
    private boolean rotateAdMessage(Message msg) {
        if (msg.what == 0) {
            MiniSettingBean.DataBean.MiniSettingDetailItem miniSettingDetailItem = nextAdDetail();
            if (miniSettingDetailItem != null) {
                new EventBuilder(BaseApp.instance).setEventName("MiniSettingAdShow").put("show", "show").put("showDetail", miniSettingDetailItem.getReport_name()).submit();
            }
            adapter.setAdDetail(miniSettingDetailItem);
            int position = -1;
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getType() == 45) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                adapter.notifyItemChanged(position);
            } else {
                adapter.notifyDataSetChanged();
            }
            handler.sendMessageDelayed(Message.obtain(handler, 0), 5000);
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the list in saved order: each saved id pulls the first tile of that type, and ids
     * with no tile are skipped. Tiles missing from the saved string are then put back at their
     * default index. Example: defaults [30,21,6] with saved "6" give [6], then [30,6], then
     * [30,21,6]. An exception, such as a non-numeric id, leaves targetItems in default order
     * because the list is replaced only at the end.
     */
    private void applySavedOrder(List<MiniSettingItem> targetItems) {
        try {
            String saved = PrefsUtil.getGlobalString("MINISETTING_SORT_V2", "");
            if (TextUtils.isEmpty(saved)) {
                return;
            }

            String[] ids = saved.split(SORT_SEPARATOR);
            List<MiniSettingItem> ordered = new ArrayList<>(targetItems.size());
            for (String idStr : ids) {
                int id = Integer.parseInt(idStr);
                for (MiniSettingItem item : targetItems) {
                    if (item.getType() == id) {
                        ordered.add(item);
                        break;
                    }
                }
            }

            for (int i = 0; i < targetItems.size(); i++) {
                MiniSettingItem item = targetItems.get(i);
                if (!ordered.contains(item)) {
                    ordered.add(i, item);
                }
            }

            targetItems.clear();
            targetItems.addAll(ordered);
        } catch (Exception ignore) {
        }
    }

    /**
     * Writes the type codes in display order, e.g. [21,30,6] becomes "21,30,6", which is the
     * format applySavedOrder reads back under the same global key.
     */
    private void saveItemOrder(List<MiniSettingItem> data) {
        StringBuilder order = new StringBuilder();
        for (MiniSettingItem item : data) {
            if (order.length() != 0) {
                order.append(SORT_SEPARATOR);
            }
            order.append(item.getType());
        }
        PrefsUtil.putGlobalString("MINISETTING_SORT_V2", order.toString());
    }

    /**
     * The dialog borrows this panel's window token and is typed as an attached application dialog,
     * so it can be shown over the keyboard's window. FLAG_ALT_FOCUSABLE_IM stops it interacting
     * with the input method. It is shown only when a window exists.
     */
    private void showSettingsDialog() {
        Dialog dialog = new RateUsDialog(context, R.style.AppTheme).setFrom(1);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.token = getWindowToken();
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.show();
        }
    }

    /**
     * The title and text come from prefs, with string resources as defaults, and an emoji is
     * appended to the text. In preview mode the built-in link is used instead of the pref value.
     * The chooser needs NEW_TASK because it starts from the application context.
     */
    private void shareApp() {
        String defaultShareTitle = context.getString(R.string.setting_share_title);
        String defaultShareContent = context.getString(R.string.setting_share_content);
        String shareTitle = PrefsUtil.getString(BaseApp.instance, "share_title", defaultShareTitle);
        String shareContent = PrefsUtil.getString(BaseApp.instance, "share_content", defaultShareContent) + "😃";

        String link = !SettingFragment.isPreviewMode()
                ? PrefsUtil.getString(BaseApp.instance, "share_url_3",
                "https://play.google.com/store/apps/details?id=com.example.keyboard&referrer=utm_source%3DminiSetting%26utm_campaign%3Dsystem_share")
                : "https://play.google.com/store/apps/details?id=com.example.keyboard&referrer=utm_source%3DminiSetting%26utm_campaign%3Dsystem_share";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        intent.putExtra(Intent.EXTRA_TEXT, shareContent + "\n\n" + link);
        intent = Intent.createChooser(intent, context.getString(R.string.share_title));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.instance.startActivity(intent);
    }

    //用于刷新布局，更新小红点
    public void refresh() {
        // Exceptions are swallowed, for instance the null adapter when this runs before bind.
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception ignore) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event != null && dragListener != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragListener.onTouchReleased(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * expandedView must be a FrameLayout holding mini_setting_recyclerview. Steps run in order:
     * the items list is handed to the drag listener before setupAdapter fills it, the adapter is
     * built before applySkin and setupDragAndSwipe use it, and the ad rotation handler is created
     * only when ad items exist.
     */
    public void bind(View expandedView, LorrelixSoftKeyboard softKeyboard, MiniSettingDragListener itemDragListener) {
        keyboard = softKeyboard;
        rootView = (FrameLayout) expandedView;
        dragListener = itemDragListener;
        SoundManager.getInstance().attach(expandedView);
        // The promotion list is read once here, and later rotation only cycles through this
        // snapshot.
        adDetails = MiniSettingAdTools.Companion.getInstance().getAdItems();
        if (!adDetails.isEmpty()) {
            // A Handler built with only a callback uses the looper of the calling thread, so
            // rotation messages run on the thread that called bind.
            handler = new Handler(this::rotateAdMessage);
            handler.sendMessageDelayed(Message.obtain(handler, 0), 5000);
        }
        items = new ArrayList<>();
        // The empty list is handed over before setupAdapter fills it, so the listener sees the
        // same instance that the adapter later reorders.
        itemDragListener.attachItems(items);
        recyclerView = expandedView.findViewById(R.id.mini_setting_recyclerview);
        RtlGridLayoutManager gridLayoutManager = new RtlGridLayoutManager(
                context, 4);
        gridLayoutManager.setRtl(RtlUtils.isRtl());
        gridLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Adds a d_10 bottom gap only to the last row. With 10 tiles in 4 columns, 10 % 4 = 2, so
        // the last row is 10 / 4 = 2, which holds positions 8 and 9. With 8 tiles, 8 % 4 = 0, so
        // the last row is 8 / 4 - 1 = 1, which holds positions 4 to 7. Pre-layout passes get no
        // gap, and errors are only printed.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                try {
                    if (state.isPreLayout()) {
                        outRect.bottom = 0;
                    } else {
                        int allCount = parent.getAdapter().getItemCount();
                        int spanCount = gridLayoutManager.getSpanCount();
                        int currentPosition = parent.getChildAdapterPosition(view);
                        if (allCount % spanCount == 0) {
                            if (currentPosition / spanCount == allCount / spanCount - 1) {
                                outRect.bottom = (int) ResourceUtils.getDimension(com.lorrelix.sound.R.dimen.d_10);
                            } else {
                                outRect.bottom = 0;
                            }
                        } else {
                            if (currentPosition / spanCount == allCount / spanCount) {
                                outRect.bottom = (int) ResourceUtils.getDimension(com.lorrelix.sound.R.dimen.d_10);
                            } else {
                                outRect.bottom = 0;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setupAdapter();
        applySkin();
        new EventBuilder(BaseApp.instance).setEventName("MiniSettingShow").put("show", "show").submit();
        // Has to come after setupAdapter, since it enables dragging on the adapter that was just
        // created.
        setupDragAndSwipe();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!FloatingKeyboardUtils.isFloating()) {
            if (dragListener != null) {
                if (dragListener.isOrderChanged()) {
                    saveItemOrder(items);
                }
            }
        }
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    // The keyboard removes and re-adds the panel to raise it: the rotation starts again on attach.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // hasMessages prevents a second rotation chain when the view is attached again without
        // having been detached.
        if (handler != null && !handler.hasMessages(0)) {
            handler.sendMessageDelayed(Message.obtain(handler, 0), 5000);
        }
    }

    /**
     * Before bind there is no adapter, so it returns. Otherwise tiles of type 30 and 48 recompute
     * their icon resource from their current state, and then the whole grid rebinds.
     */
    public void refreshStatus() {
        if (adapter == null) {
            return;
        }
        for (MiniSettingItem item : items) {
            if (item.getType() == 30 || item.getType() == 48) {
                item.applyIconRes();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The tile is found by equality in the adapter data and removed through the adapter, which
     * also animates the removal; an unknown tile is ignored.
     */
    public void removeItem(MiniSettingItem item) {
        if (adapter != null) {
            int index = adapter.getData().indexOf(item);
            if (index != -1) {
                adapter.remove(index);
            }
        }
    }

    /**
     * Delegates to the adapter, which gives null for an index outside its data, as
     * onMiniItemClicked also expects.
     */
    public MiniSettingItem getItemAt(int index) {
        return adapter.getItem(index);
    }

    // 背景向上延伸到候选栏区域
    @Override
    protected void onDraw(Canvas canvas) {
        float y = getResources().getDimension(R.dimen.candidate_height);
        Drawable drawable = getBackground();
        if (drawable != null) {
            drawable.setBounds(0, (int) -y, getWidth(), (int) (keyboard.getKeyboardContainerHeight() - y));
            drawable.draw(canvas);
        }
        super.onDraw(canvas);
    }

    // 返回当前广告推广项，索引越界时重置为第一项
    public MiniSettingBean.DataBean.MiniSettingDetailItem getCurrentAdDetail() {
        if (adDetails.isEmpty()) {
            return null;
        }
        if (adIndex < 0 || adIndex >= adDetails.size()) {
            adIndex = 0;
        }
        return adDetails.get(adIndex);
    }

    /**
     * Increments before reading, so with 2 promotions the index goes 0 to 1, then 2 wraps to 0.
     */
    public MiniSettingBean.DataBean.MiniSettingDetailItem nextAdDetail() {
        adIndex++;
        return getCurrentAdDetail();
    }

    /**
     * Caches skin values in fields so convert does not query the skin for each tile. A zero tint
     * means the icons keep their own colors.
     */
    public static class MiniSettingAdapter extends BaseItemDraggableAdapter<MiniSettingItem, BaseViewHolder> {
        private int textColor;
        private int tintColor;
        private int redColor;
        private Drawable background;
        private MiniSettingBean.DataBean.MiniSettingDetailItem adDetail;
        private Context context;

        /**
         * The keyboard serves as the Context for label strings, skin drawables and image loading.
         */
        public MiniSettingAdapter(int layoutResId, List<MiniSettingItem> data, LorrelixSoftKeyboard mKeyboard) {
            super(layoutResId, data);
            this.context = mKeyboard;
        }

        /**
         * Failing to load the background is only printed and leaves background as it was. The
         * fallback colors are: no tint (0), red for the dot, and a fixed slate text color.
         */
        public void loadStyle() {
            try {
                background = KeyboardSkinManager.getDrawable(context, "key_mini_little", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tintColor = KeyboardSkinManager.getColor("color_mini_icon_tint", 0);
            redColor = KeyboardSkinManager.getColor("color_mini_red", Color.RED);
            textColor = KeyboardSkinManager.getColor("color_mini_setting_text", 0xFF55677D);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MiniSettingItem item) {
            ImageView image = helper.getView(R.id.mini_setting_image);
            TextView contentView = helper.getView(R.id.mini_setting_text);
            ImageView redView = helper.getView(R.id.mini_setting_red);
            contentView.setTextColor(textColor);
            FontUtils.applyFont(contentView);
            int type = item.getType();
            contentView.setText(context.getString(item.getNameRes()));

            // A zero icon resource means the item has no local icon, so the one already in the
            // view is kept.
            if (item.getIconRes() != 0) {
                image.setImageResource(item.getIconRes());
            }

            redView.setVisibility(item.isShowRed() ? View.VISIBLE : View.GONE);
            // apply custom skin info
            if (tintColor != 0 && type != 45) {
                KeyboardSkinManager.tintImage(image, tintColor);
            }
            if (redColor != 0) {
                KeyboardSkinManager.tintImage(redView, redColor);
            }
            if (background != null) {
                image.setBackground(background);
            }
            contentView.setTextColor(textColor);
            if (adDetail != null && type == 45) {
                if (AppUtils.isAppInstalled(BaseApp.instance, adDetail.getPackage_name())) {
                    ImageLoadUtils.loadImage(context, MiniSettingAdTools.Companion.getInstance().getInstalledIcon(adDetail), 0, image);
                    contentView.setText(adDetail.getInstalled_text());
                } else {
                    ImageLoadUtils.loadImage(context, MiniSettingAdTools.Companion.getInstance().getNotInstalledIcon(adDetail), 0, image);
                    contentView.setText(adDetail.getNot_install_text());
                }
            }
        }

        /**
         * Only stores the value; the caller must notify the adapter, as rotateAdMessage does, for
         * the tile to redraw.
         */
        public void setAdDetail(MiniSettingBean.DataBean.MiniSettingDetailItem item) {
            adDetail = item;
        }
    }
}
