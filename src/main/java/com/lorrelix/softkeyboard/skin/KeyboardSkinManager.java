package com.lorrelix.softkeyboard.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lorrelix.keyboard.KeyboardSkinBridge;

import java.io.File;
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

    public static Skin getCurrentSkin() {
        throw new UnsupportedOperationException("GAP");
    }

    public static void setCurrentSkin(Context context, String name) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void saveSkin(Context context, Skin skin) {
        throw new UnsupportedOperationException("GAP");
    }

    public static boolean isDefaultSkin() {
        throw new UnsupportedOperationException("GAP");
    }

    public static ExpressSkin getExpressSkin() {
        throw new UnsupportedOperationException("GAP");
    }

    /** The skin's folder, ending with "/". */
    public static String getSkinPath(Context context, Skin skin) {
        throw new UnsupportedOperationException("GAP");
    }

    public static String getSkinDir(Context context, Skin skin) {
        return getSkinPath(context, skin);
    }

    public static Skin loadSkin(Context context, String name) {
        throw new UnsupportedOperationException("GAP");
    }

    public static Skin loadSkinInfo(Context context, File dir) {
        throw new UnsupportedOperationException("GAP");
    }

    public static List<Skin> loadSkins(Context context, String dir) {
        throw new UnsupportedOperationException("GAP");
    }

    public static List<Skin> getSkins(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public static List<Skin> getLocalSkins(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public static List<Skin> getLocalSkins(Context context, String deviceInfo) {
        throw new UnsupportedOperationException("GAP");
    }

    public static List<Skin> getDownloadedSkins(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public static List<Skin> getRedesignSkins(Context context) {
        throw new UnsupportedOperationException("GAP");
    }

    public static boolean isSkinValid(Context context, Skin skin) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void onSkinUnzipped(String dir) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void installBundledSkins(Context context, ArrayList<String> icons, ArrayList<String> skins) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void setBuiltinSkins(Context context, ArrayList<String> skins, ArrayList<String> icons, boolean install) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void setSkinNames(Context context, String fantasy, String grass, String classic) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void setTitle(String title) {
        throw new UnsupportedOperationException("GAP");
    }

    public static int getColor(String key, int defaultColor) {
        throw new UnsupportedOperationException("GAP");
    }

    public static int getColorWithFallback(String key, String fallbackKey, int defaultColor) {
        throw new UnsupportedOperationException("GAP");
    }

    public static Drawable getDrawable(Context context, String file, int defaultRes) {
        throw new UnsupportedOperationException("GAP");
    }

    public static Drawable getSkinDrawable(Context context, String file, int defaultRes) {
        throw new UnsupportedOperationException("GAP");
    }

    public static Bitmap getBitmap(Context context, String file) {
        throw new UnsupportedOperationException("GAP");
    }

    public static boolean hasSkinIcon(Context context, String file) {
        throw new UnsupportedOperationException("GAP");
    }

    public static Drawable createStateList(Context context, StateIcon<?>... icons) {
        throw new UnsupportedOperationException("GAP");
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void resetDrawable(Drawable drawable) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void tintImage(ImageView imageView, int color) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void applySkin(View view, boolean flag) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void applySkinBackground(View view, boolean flag) {
        throw new UnsupportedOperationException("GAP");
    }

    public static void applyPanelBackground(View view, boolean flag) {
        throw new UnsupportedOperationException("GAP");
    }
}
