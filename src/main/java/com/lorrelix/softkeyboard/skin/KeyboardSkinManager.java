package com.lorrelix.softkeyboard.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lorrelix.baselibrary.utils.DeviceUtil;
import com.lorrelix.baselibrary.utils.GsonProvider;
import com.lorrelix.baselibrary.utils.ZipUtil;
import com.lorrelix.keyboard.KeyboardSkinBridge;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The skin engine: the current skin, skin files on disk and the drawables and colours they give.
 */
public class KeyboardSkinManager {

    public static KeyboardSkinBridge bridge;
    public static boolean turkeyMode;
    public static Skin defaultSkin;
    public static Skin pic1Skin;
    public static Skin pic2Skin;
    public static Skin skin11;
    public static Skin skin12;
    public static String selectedSkinName;
    public static boolean skinChanged;
    public static Drawable cachedKeyBackground;
    public static Drawable cachedFunctionBackground;
    public static Drawable cachedPreviewBackground;

    /** Set by setCurrentSkin; null until a skin is chosen. */
    private static Skin currentSkin;

    /** The chosen skin, or the default skin when none is chosen. */
    public static Skin getCurrentSkin() {
        return currentSkin != null ? currentSkin : defaultSkin;
    }

    /** Makes the named skin current: a built-in one, or the installed skin of that name (default when unreadable). */
    public static void setCurrentSkin(Context context, String name) {
        Skin skin = "pic1".equals(name) ? pic1Skin : "pic2".equals(name) ? pic2Skin : "default".equals(name) ? defaultSkin
                : loadSkin(context, name);
        Skin current = skin == null ? defaultSkin : skin;
        if (current != getCurrentSkin()) {
            currentSkin = current;
            skinChanged = true;
        }
    }

    /** Applies the skin (null: the default skin) and keeps its name as the current skin. */
    public static void saveSkin(Context context, Skin skin) {
        currentSkin = skin == null ? defaultSkin : skin;
        selectedSkinName = skin == null ? "default" : skin.getName();
        skinChanged = true;
        com.lorrelix.baselibrary.utils.PrefsUtil.putString(context, "current_skin_name", selectedSkinName);
    }

    public static boolean isDefaultSkin() {
        return getCurrentSkin() == defaultSkin;
    }

    /** The current skin's expression colours as last read by ExpressSkin.resolveFile; null when it has none. */
    public static ExpressSkin getExpressSkin() {
        return ExpressSkin.current;
    }

    /** The skin's folder, ending with "/". */
    public static String getSkinPath(Context context, Skin skin) {
        if (skin.getCustomSkinPath() != null) {
            return skin.getCustomSkinPath() + "/";
        }
        return DeviceUtil.getSkinRootPath(context) + skin.getName() + "/";
    }

    public static String getSkinDir(Context context, Skin skin) {
        return getSkinPath(context, skin);
    }

    /** The installed or custom skin of that name, or null when its info.json cannot be read. */
    public static Skin loadSkin(Context context, String name) {
        Skin skin = loadSkinInfo(context, new File(DeviceUtil.getSkinRootPath(context) + name, "info.json"));
        return skin != null ? skin : loadSkinInfo(context, new File(DeviceUtil.getCustomSkinDir(context) + name, "info.json"));
    }

    /** The skin described by an info.json file; null when it cannot be read. */
    public static Skin loadSkinInfo(Context context, File infoFile) {
        try (java.io.Reader reader = new java.io.InputStreamReader(new java.io.FileInputStream(infoFile), "UTF-8")) {
            return GsonProvider.getGson().fromJson(reader, Skin.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The skins in the folders under dir that hold a readable info.json. */
    public static List<Skin> loadSkins(Context context, String dir) {
        List<Skin> skins = new ArrayList<>();
        File[] folders = new File(dir).listFiles();
        if (folders != null) {
            for (File folder : folders) {
                Skin skin = loadSkinInfo(context, new File(folder, "info.json"));
                if (skin != null) {
                    skins.add(skin);
                }
            }
        }
        return skins;
    }

    public static List<Skin> getSkins(Context context) {
        return loadSkins(context, DeviceUtil.getSkinRootPath(context));
    }

    /** The built-in skins (default, then the two photo skins), then the installed skins, the most recently installed first. */
    public static List<Skin> getLocalSkins(Context context) {
        List<Skin> skins = getSkins(context);
        String root = DeviceUtil.getSkinRootPath(context);
        skins.sort((a, b) -> Long.compare(new File(root + b.getName(), "info.json").lastModified(),
                new File(root + a.getName(), "info.json").lastModified()));
        skins.addAll(0, java.util.Arrays.asList(defaultSkin, pic1Skin, pic2Skin));
        return skins;
    }

    /** The built-in skins. */
    public static List<Skin> getLocalSkins(Context context, String deviceInfo) {
        List<Skin> skins = new ArrayList<>();
        for (Skin skin : new Skin[]{defaultSkin, pic1Skin, pic2Skin, skin11, skin12}) {
            if (skin != null) {
                skins.add(skin);
            }
        }
        return skins;
    }

    public static List<Skin> getDownloadedSkins(Context context) {
        return getSkins(context);
    }

    /** Downloaded skins of the newer design, with key animation or SVGA effects. */
    public static List<Skin> getRedesignSkins(Context context) {
        List<Skin> skins = new ArrayList<>();
        for (Skin skin : getSkins(context)) {
            if (skin.getKeyAnimator() != null || skin.getSvga() != null) {
                skins.add(skin);
            }
        }
        return skins;
    }

    public static boolean isSkinValid(Context context, Skin skin) {
        return new File(getSkinPath(context, skin), "info.json").isFile();
    }

    /** Files of an unpacked skin may have replaced those of the current one: its colours are read again and the keyboard redrawn. */
    public static void onSkinUnzipped(String dir) {
        colorsPath = "";
        skinChanged = true;
    }

    /**
     * Each skin zip in the assets ("name.zip") is unpacked into the skin folder "name", and the
     * shared icons from the assets are added to it. A skin already holding info.json is left as is;
     * a skin whose assets cannot be read is skipped.
     */
    public static void installBundledSkins(Context context, ArrayList<String> icons, ArrayList<String> skins) {
        for (String zip : skins) {
            File dir = new File(DeviceUtil.getSkinRootPath(context), zip.substring(0, zip.length() - ".zip".length()));
            if (new File(dir, "info.json").exists()) {
                continue;
            }
            try {
                try (InputStream in = context.getAssets().open(zip)) {
                    ZipUtil.unzip(in, dir.getPath(), true);
                }
                for (String icon : icons) {
                    try (InputStream in = context.getAssets().open(icon)) {
                        DeviceUtil.saveStream(dir, icon, in);
                    }
                }
            } catch (IOException ignored) {
            }
        }
    }

    public static void setBuiltinSkins(Context context, ArrayList<String> skins, ArrayList<String> icons, boolean install) {
        if (install) {
            installBundledSkins(context, icons, skins);
        }
    }

    /** The built-in skins: default (classic) and the two picture skins, which are also skin11 and skin12. */
    public static void setSkinNames(Context context, String fantasy, String grass, String classic) {
        defaultSkin = new Skin("default", classic);
        pic1Skin = skin11 = new Skin("pic1", fantasy);
        pic2Skin = skin12 = new Skin("pic2", grass);
    }

    /** Name shown for the user's own (custom) skin. */
    private static String customTitle;

    public static void setTitle(String title) {
        customTitle = title;
    }

    private static String colorsPath;
    private static org.json.JSONObject colors = new org.json.JSONObject();

    /** A file of the current skin's folder, or null when the skin (or the default skin) has none. */
    private static File skinFile(Context context, String file) {
        Skin skin = getCurrentSkin();
        if (skin == null || file == null) {
            return null;
        }
        File f = new File(getSkinPath(context, skin), file);
        return f.isFile() ? f : null;
    }

    /** The "color_*" entries of the current skin's info.json. */
    private static org.json.JSONObject skinColors() {
        File info = skinFile(com.lorrelix.baseapp.BaseApp.appContext, "info.json");
        String path = info == null ? null : info.getPath();
        if (!java.util.Objects.equals(path, colorsPath)) {
            colorsPath = path;
            try {
                colors = path == null ? new org.json.JSONObject()
                        : new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(info.toPath()), "UTF-8"));
            } catch (Exception e) {
                colors = new org.json.JSONObject();
            }
        }
        return colors;
    }

    public static int getColor(String key, int defaultColor) {
        String value = skinColors().optString(key, null);
        try {
            return value == null ? defaultColor : android.graphics.Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /** A true/false entry of the current skin's info.json (false when it has none). */
    public static boolean getBoolean(String key) {
        return skinColors().optBoolean(key);
    }

    /** The current skin's animated background: its "animator" folder of frames, or null when it has none. */
    public static File getAnimFrames(Context context) {
        Skin skin = getCurrentSkin();
        File frames = skin == null ? null : new File(getSkinPath(context, skin), "animator");
        return frames != null && frames.isDirectory() ? frames : null;
    }

    public static int getColorWithFallback(String key, String fallbackKey, int defaultColor) {
        return getColor(key, getColor(fallbackKey, defaultColor));
    }

    public static Drawable getDrawable(Context context, String file, int defaultRes) {
        Bitmap bitmap = getBitmap(context, file);
        if (bitmap != null) {
            return new android.graphics.drawable.BitmapDrawable(context.getResources(), bitmap);
        }
        return defaultRes == 0 ? null : androidx.core.content.ContextCompat.getDrawable(context, defaultRes);
    }

    public static Drawable getSkinDrawable(Context context, String file, int defaultRes) {
        return getDrawable(context, file, defaultRes);
    }

    public static Bitmap getBitmap(Context context, String file) {
        File f = skinFile(context, file);
        return f == null ? null : android.graphics.BitmapFactory.decodeFile(f.getPath());
    }

    public static boolean hasSkinIcon(Context context, String file) {
        return skinFile(context, file) != null;
    }

    /** Each state's skin file, or its fallback drawable resource when the skin has none. */
    public static Drawable createStateList(Context context, StateIcon<?>... icons) {
        android.graphics.drawable.StateListDrawable list = new android.graphics.drawable.StateListDrawable();
        for (StateIcon<?> icon : icons) {
            list.addState(icon.states, getDrawable(context, icon.fileName, (Integer) icon.fallback));
        }
        return list;
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable tinted = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable.mutate());
        androidx.core.graphics.drawable.DrawableCompat.setTint(tinted, color);
        return tinted;
    }

    /** Drops an earlier tint. */
    public static void resetDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setTintList(null);
        }
    }

    public static void tintImage(ImageView imageView, int color) {
        imageView.setColorFilter(color);
    }

    /** The skin's panel background and the text colour of every text in the view. */
    public static void applySkin(View view, boolean flag) {
        applyPanelBackground(view, flag);
        int color = getColor("color_candidates_text", 0xFF333333);
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(view);
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof android.widget.TextView) {
                ((android.widget.TextView) v).setTextColor(color);
            } else if (v instanceof ImageView) {
                tintImage((ImageView) v, color);
            } else if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
    }

    /** A panel in the keyboard's place takes the skin's keyboard background. */
    public static void applySkinBackground(View view, boolean flag) {
        view.setBackground(getDrawable(view.getContext(), "bkg_keyboard.png", com.lorrelix.softkeyboard.turkey.R.drawable.sg_inputview_bkg));
    }

    public static void applyPanelBackground(View view, boolean flag) {
        view.setBackground(getDrawable(view.getContext(), "bkg_panel.png", com.lorrelix.softkeyboard.turkey.R.drawable.sg_inputview_bkg));
    }
}
