package com.lorrelix.softkeyboard.skin;

import android.content.Context;
import android.graphics.Color;

import com.lorrelix.baselibrary.utils.GsonProvider;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;

/** Colours of the skin's expression file (express.json in the skin folder). */
public class ExpressSkin {
    public String midPress;
    public String midColor;
    static ExpressSkin current;

    /** Reads the current skin's expression file; a skin without one (or an unreadable one) gives none. */
    public static void resolveFile(Context context) {
        Skin skin = KeyboardSkinManager.getCurrentSkin();
        File file = skin == null ? null : new File(KeyboardSkinManager.getSkinPath(context, skin), "express.json");
        current = null;
        if (file != null && file.isFile()) {
            try (Reader reader = new FileReader(file)) {
                current = GsonProvider.getGson().fromJson(reader, ExpressSkin.class);
            } catch (Exception ignored) {
            }
        }
    }

    public int parse(String color) {
        return Color.parseColor(color);
    }
}
