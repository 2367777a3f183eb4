/*
 * Holds the editing state in a CustomSkin plus the Skin being edited. Each change is pushed to the
 * SkinPreviewView. Effects and backgrounds are listed from the server. A chosen item's zip is
 * downloaded and unpacked by fetch, and the result flows back through the CustomSkinVm LiveData.
 * Photo picking goes through the system picker and then CropActivity. Saving hands the state and a
 * preview snapshot to the view model, and onSaved applies the result as the keyboard skin.
 */
package com.lorrelix.customskin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrelix.api.ApiClient;
import com.lorrelix.api.model.CommonListBean;
import com.lorrelix.api.model.EffectBean;
import com.lorrelix.api.model.KeyboardBkgInfo;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.baselibrary.utils.DeviceUtil;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.utils.ZipUtil;
import com.lorrelix.baselibrary.utils.toast.ToastUtils;
import com.lorrelix.customskin.effect.EffectAdapter;
import com.lorrelix.customskin.font.FontFragment;
import com.lorrelix.customskin.me.CustomSkinLauncherKt;
import com.lorrelix.imagelibrary.ImageLoader;
import com.lorrelix.softkeyboard.skin.CustomSkin;
import com.lorrelix.softkeyboard.skin.KeyAnimator;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.skin.Skin;
import com.lorrelix.softkeyboard.turkey.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.constants.ServerUrls;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The custom-skin editor: background photo ("BKG_KEY", or picked here), key-text colour and font, key
 * effect and the particle/sound switches, shown on the preview keyboard; "skin" names a saved custom
 * skin to edit again. With "ujnnfea" the saved skin goes back as the result, else the list opens.
 */
public class CustomSkinActivity extends BaseActivity implements FontFragment.FontSelectListener {
    public static final String EXTRA_SKIN = "skin";
    /**
     * Both list urls ask for the first 50 items of their topic only.
     */
    static final String EFFECT_URL = ServerUrls.commonListUrl + "/api/list/get/?topic=custom_skin_effect&offset=0&limit=50";
    static final String BKG_URL = ServerUrls.commonListUrl + "/api/list/get/?topic=custom_skin_keyboard_bkg&offset=0&limit=50";
    public static final int REQUEST_PICK = 22, REQUEST_CROP = 23;
    /**
     * White at alpha 0x40, a faint translucent key face over the photo.
     */
    private static final int KEY_COLOR = 0x40FFFFFF;

    private final CustomSkin customSkin = new CustomSkin();
    private final EffectAdapter effectAdapter = new EffectAdapter(R.layout.effect_item);
    /**
     * Marks a background as selected when the current keyboard skin is animated and its folder
     * ends in "/<id>". That matches the backgrounds/<id> folder that onBkgClick unpacks into.
     */
    private final BaseQuickAdapter<KeyboardBkgInfo, BaseViewHolder> bkgAdapter = new BaseQuickAdapter<KeyboardBkgInfo, BaseViewHolder>(R.layout.effect_item) {
        @Override
        protected void convert(BaseViewHolder helper, KeyboardBkgInfo item) {
            ImageLoader.loadImage(BaseApp.instance, item.getPreviewUrl(), 0, helper.getView(R.id.text_color));
            boolean selected = customSkin.getKeyboardSkin().isGif() && customSkin.getKeyboardSkin().getGifDir().endsWith("/" + item.getId());
            helper.setGone(R.id.selected, selected).setGone(R.id.selected_bkg, selected).setGone(R.id.key_bkg_progress, false);
        }
    };
    private final CompositeDisposable disposables = new CompositeDisposable();
    private CustomSkinVm vm;
    private Skin skin = new Skin();
    private SkinPreviewView preview;
    /**
     * Folder that crops are written into; it is also passed to saveSkin.
     */
    private File tempDir;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_skin);
        vm = new ViewModelProvider(this).get(CustomSkinVm.class);
        // The preview must be found before loadSkin and setBackgroundPhoto, because both draw into
        // it.
        preview = findViewById(R.id.cs_preview);
        // Same folder that CropActivity falls back to.
        tempDir = new File(getCacheDir(), "crop");
        customSkin.getKeySkin().setColor(KEY_COLOR);
        // An existing skin's name means editing it. Otherwise a "BKG_KEY" photo path, if given,
        // becomes the background.
        String name = getIntent().getStringExtra(EXTRA_SKIN);
        if (name != null) {
            loadSkin(new File(DeviceUtil.getCustomSkinDir(this), name));
        } else {
            String image = getIntent().getStringExtra("BKG_KEY");
            if (image != null) {
                // Later crops go into the same folder as the given photo.
                tempDir = new File(image).getParentFile();
                setBackgroundPhoto(image);
            }
        }
        // Runs after any loadSkin, so the preview shows the loaded text colour, the key colour and
        // the colourful flag.
        applyColor(customSkin.getColorSkin().getTextColor(), true);

        FontFragment fontFragment = FontFragment.newInstance();
        fontFragment.applySkin(customSkin.getColorSkin());
        // commitNow attaches the font fragment at once rather than on a later frame.
        getSupportFragmentManager().beginTransaction().add(R.id.cs_font_container, fontFragment).commitNow();

        View fontPanel = findViewById(R.id.cs_font_container), effectPanel = findViewById(R.id.cs_effect_panel);
        findViewById(R.id.cs_tab_font).setOnClickListener(v -> {
            fontPanel.setVisibility(View.VISIBLE);
            effectPanel.setVisibility(View.GONE);
        });
        findViewById(R.id.cs_tab_effect).setOnClickListener(v -> {
            fontPanel.setVisibility(View.GONE);
            effectPanel.setVisibility(View.VISIBLE);
        });
        CompoundButton particle = findViewById(R.id.cs_particle);
        // A LiveData value that is still null counts as off.
        particle.setChecked(Boolean.TRUE.equals(vm.getCustomSkinParticleState().getValue()));
        particle.setOnCheckedChangeListener((b, checked) -> vm.getCustomSkinParticleState().setValue(checked));
        CompoundButton sound = findViewById(R.id.cs_sound);
        sound.setChecked(vm.getCustomSkinVolSetting().soundEnabled);
        // Only the view model's setting object is changed here. onSaved applies it, and only if it
        // differs from the state before entering.
        sound.setOnCheckedChangeListener((b, checked) -> vm.getCustomSkinVolSetting().soundEnabled = checked);
        CompoundButton colorful = findViewById(R.id.cs_colorful);
        colorful.setChecked(customSkin.getKeySkin().isColorful());
        // Both the colourful and transparent toggles re-run applyColor so the preview redraws the
        // keys.
        colorful.setOnCheckedChangeListener((b, checked) -> {
            customSkin.getKeySkin().setColorful(checked);
            applyColor(customSkin.getColorSkin().getTextColor(), true);
        });
        CompoundButton transparent = findViewById(R.id.cs_transparent);
        transparent.setChecked(customSkin.getKeySkin().isTransparentBkg());
        transparent.setOnCheckedChangeListener((b, checked) -> {
            customSkin.getKeySkin().setTransparentBkg(checked);
            applyColor(customSkin.getColorSkin().getTextColor(), true);
        });
        CompoundButton keyAnimation = findViewById(R.id.cs_key_anim);
        keyAnimation.setChecked(vm.getKeyAnimator().getValue() != null);
        // A null animator means key animation is off.
        keyAnimation.setOnCheckedChangeListener((b, checked) -> vm.getKeyAnimator().setValue(checked ? new KeyAnimator() : null));
        RecyclerView backgrounds = findViewById(R.id.cs_bkg_list);
        backgrounds.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        backgrounds.setAdapter(bkgAdapter);
        bkgAdapter.setOnItemClickListener((adapter, view, position) -> onBkgClick(bkgAdapter.getData().get(position)));

        RecyclerView effects = findViewById(R.id.cs_effect_list);
        effects.setLayoutManager(new GridLayoutManager(this, 4));
        effects.setAdapter(effectAdapter);
        effectAdapter.setOnItemClickListener((adapter, view, position) -> onEffectClick(effectAdapter.getData().get(position)));
        vm.getEffectPath().observe(this, this::showEffect);
        vm.getSaveSkinSuccess().observe(this, this::onSaved);
        vm.getSaveSkinFailed().observe(this, msg -> ToastUtils.showToast(this, getString(R.string.cs_save_failed, msg)));
        loadEffects();

        findViewById(R.id.cs_photo).setOnClickListener(v -> {
            try {
                // The catch covers devices where no app handles ACTION_PICK.
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK);
            } catch (Exception e) {
                ToastUtils.showToast(this, com.lorrelix.emojicon.R.string.opera_fail);
            }
        });
        // The snapshot captures the preview as it looks at the moment of the tap.
        findViewById(R.id.cs_save).setOnClickListener(v -> vm.saveSkin(this, skin, customSkin, preview.snapshot(), tempDir));
    }

    /** A saved custom skin: its photo, text colour, font and effect. */
    private void loadSkin(File dir) {
        // Reads info.json through KeyboardSkinManager. If that yields null, the editor keeps its
        // defaults and no effect is loaded.
        File info = new File(dir, "info.json");
        Skin saved = KeyboardSkinManager.loadSkinInfo(this, info);
        if (saved == null) {
            return;
        }
        skin = saved;
        // Fixed file name that PlainSkinCreator writes the photo to.
        customSkin.getKeyboardSkin().setBkgPath(new File(dir, "bkg_keyboard.png").getPath());
        preview.setBackgroundBitmap(BitmapFactory.decodeFile(customSkin.getKeyboardSkin().getBkgPath()));
        customSkin.getColorSkin().setTextColor(saved.getKeyTextColor());
        try {
            // Parses info.json a second time for fields read here as raw JSON. A parse error skips
            // the remaining fields but still keeps what was set before it.
            JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(info.toPath()), "UTF-8")).getAsJsonObject();
            customSkin.getColorSkin().setCurrentPosition(json.has("color_position") ? json.get("color_position").getAsInt() : 0);
            if (json.has("font")) {
                customSkin.getColorSkin().setFontName(json.get("font").getAsString());
                preview.setTypeface(FontFragment.newInstance().loadEnglishTypeface(json.get("font").getAsString()));
            }
            // Only the key's presence matters, matching PlainSkinCreator, which writes it only for
            // colourful skins.
            customSkin.getKeySkin().setColorful(json.has("key_colorful"));
            // "#00000000" is what PlainSkinCreator writes for a transparent key colour of 0.
            customSkin.getKeySkin().setTransparentBkg(json.has("color_key_bkg") && "#00000000".equals(json.get("color_key_bkg").getAsString()));
            vm.getKeyAnimator().setValue(saved.getKeyAnimator());
        } catch (Exception ignored) {
        }
        vm.loadEffectFromSkin(skin);
    }

    private void setBackgroundPhoto(String path) {
        customSkin.getKeyboardSkin().setBkgPath(path);
        preview.setBackgroundBitmap(BitmapFactory.decodeFile(path));
    }

    /**
     * Stores the value as the text colour. The key fill sent to the preview is 0 (fully
     * transparent) when transparent keys are on.
     */
    public void applyColor(int position, boolean refresh) {
        customSkin.getColorSkin().setTextColor(position);
        if (refresh) {
            preview.setColors(customSkin.getKeySkin().isTransparentBkg() ? 0 : customSkin.getKeySkin().getColor(), position,
                    customSkin.getKeySkin().isColorful());
        }
    }

    @Override
    public void onTypefaceSelected(@NonNull Typeface typeface) {
        preview.setTypeface(typeface);
    }

    private void loadEffects() {
        // The list always starts with a "none" entry, even when the response body or its items are
        // null. On an error the adapter gets an empty list with no "none" entry.
        disposables.add(Observable.fromCallable(() -> {
                    CommonListBean<EffectBean> bean = ApiClient.getService().getEffects(EFFECT_URL).execute().body();
                    List<EffectBean> list = new ArrayList<>();
                    EffectBean none = new EffectBean();
                    none.setNoneEffect(true);
                    list.add(none);
                    if (bean != null && bean.data != null && bean.data.items != null) {
                        list.addAll(bean.data.items);
                    }
                    return list;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    effectAdapter.setNewData(list);
                    // Marks whichever effect the view model already holds, for example one loaded
                    // from an edited skin.
                    markEffect(vm.getEffectPath().getValue());
                }, e -> effectAdapter.setNewData(new ArrayList<>())));
        disposables.add(ApiClient.getService().getKeyboardBackgrounds(BKG_URL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> bkgAdapter.setNewData(bean.data.items), e -> bkgAdapter.setNewData(new ArrayList<>())));
    }

    /** The list item's zip, unpacked into dir unless the folder it holds is there already. */
    private Observable<File> fetch(String url, File dir, String folder) {
        // Cold: nothing runs until subscribed. When dir already holds the folder, the cached copy
        // is reused with no download. Otherwise the zip is streamed and unzipped into dir. A
        // failed HTTP status or a false unzip result becomes an IOException carrying the url.
        // Either way dir is emitted on the main thread.
        return Observable.fromCallable(() -> {
                    if (!new File(dir, folder).isDirectory()) {
                        try (Response response = ApiClient.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                             InputStream in = response.body().byteStream()) {
                            if (!response.isSuccessful() || !ZipUtil.unzip(in, dir.getPath(), true)) {
                                throw new java.io.IOException(url);
                            }
                        }
                    }
                    return dir;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** An animated background: the skin keeps its frames, and its first-frame snapshot stands on the preview. */
    private void onBkgClick(KeyboardBkgInfo info) {
        // Unpacks into files/backgrounds/<id> and skips the download when its "animator" folder
        // exists.
        disposables.add(fetch(info.getUrl(), new File(getFilesDir(), "backgrounds/" + info.getId()), "animator").subscribe(dir -> {
            customSkin.getKeyboardSkin().setGifDir(dir.getPath());
            customSkin.getKeyboardSkin().setType(3);
            customSkin.getKeyboardSkin().setGif(true);
            setBackgroundPhoto(new File(dir, "372d8723316a3bc2d99e974c826790cd.png").getPath());
            // Redraws the list so convert moves the selected mark to this background.
            bkgAdapter.notifyDataSetChanged();
        }, e -> ToastUtils.showToast(this, com.lorrelix.emojicon.R.string.opera_fail)));
    }

    /**
     * "None" sends an empty path and id. showEffect then clears the preview effect, and markEffect
     * selects the "none" entry.
     */
    private void onEffectClick(EffectBean bean) {
        if (bean.getNoneEffect()) {
            vm.setEffectChanged(true);
            vm.getEffectPath().setValue(new EffectResult("", "", false));
            return;
        }
        // A tap during this item's download is ignored, so one item never downloads twice at once.
        if (bean.getShowProgressBar()) {
            return;
        }
        bean.setShowProgressBar(true);
        effectAdapter.notifyDataSetChanged();
        disposables.add(fetch(bean.getUrl(), new File(getFilesDir(), "effects/" + bean.getId()), "effect")
                .subscribe(d -> {
                    bean.setShowProgressBar(false);
                    vm.setEffectChanged(true);
                    // Posting the result triggers showEffect, which refreshes the list. That is
                    // why success needs no notify here, unlike failure.
                    vm.getEffectPath().setValue(new EffectResult(d.getPath(), bean.getId(), false));
                }, e -> {
                    bean.setShowProgressBar(false);
                    effectAdapter.notifyDataSetChanged();
                    ToastUtils.showToast(this, com.lorrelix.emojicon.R.string.opera_fail);
                }));
    }

    private void showEffect(EffectResult result) {
        // Reads the particle image at <folder>/effect/particle.png inside the unpacked effect.
        preview.setEffect(result.getPath().isEmpty() ? null : BitmapFactory.decodeFile(result.getPath() + "/effect/particle.png"));
        markEffect(result);
    }

    private void markEffect(EffectResult result) {
        for (EffectBean bean : effectAdapter.getData()) {
            // A null result or an empty id selects only the "none" entry; otherwise only the entry
            // with a matching id is selected.
            bean.setSelected(result == null || result.getEffectId().isEmpty() ? bean.getNoneEffect() : result.getEffectId().equals(bean.getId()));
        }
        effectAdapter.notifyDataSetChanged();
    }

    /** The saved skin becomes the keyboard's, with its font and sound; the list or the caller is told. */
    private void onSaved(Skin saved) {
        // Makes the saved skin the keyboard's skin before the event is posted and before the list
        // or the caller opens.
        KeyboardSkinManager.saveSkin(this, saved);
        KeyboardSkinManager.onSkinUnzipped(saved.getCustomSkinPath());
        String font = customSkin.getColorSkin().getFontName();
        if (font != null) {
            PrefsUtil.putString(this, "DEFAULT_EN_FONT", font);
        }
        // Applies the sound switch only when it changed since the editor opened.
        if (vm.getCustomSkinVolSetting().soundEnabled != vm.getBeforeEnterCustomSkinVolState().soundEnabled) {
            vm.getCustomSkinVolSetting().apply();
        }
        EventBus.getDefault().post(new CustomSkinEvent());
        // With "ujnnfea" the caller gets RESULT_OK; otherwise the saved-skin list opens. Either
        // way the editor finishes.
        if (getIntent().getBooleanExtra("ujnnfea", false)) {
            setResult(RESULT_OK);
        } else {
            CustomSkinLauncherKt.openSavedSkinList(this);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // A picked photo goes to CropActivity, which saves into tempDir. A finished crop replaces
        // the background and turns off the animated background.
        if (requestCode == REQUEST_PICK && data.getData() != null) {
            startActivityForResult(new Intent(this, CropActivity.class).setData(data.getData())
                    .putExtra("dir", tempDir.getPath()), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && data.getStringExtra("image") != null) {
            customSkin.getKeyboardSkin().setGif(false);
            setBackgroundPhoto(data.getStringExtra("image"));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending list loads and downloads so their callbacks no longer touch this
        // finished activity.
        disposables.dispose();
        super.onDestroy();
    }
}
