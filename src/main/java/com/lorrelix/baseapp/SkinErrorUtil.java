/*
 * Holds no state of its own: each check reads current_skin_name from PrefsUtil and tests that
 * skin's folder for info.json. When the file is absent, it reports the skin and resets the
 * preference.
 */
package com.lorrelix.baseapp;

import com.lorrelix.baselibrary.utils.EventBuilder;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.skin.Skin;

import java.io.File;

/** A chosen downloaded skin whose folder lost its info.json is reported and replaced by the default skin. */
public class SkinErrorUtil {

    public static void check() {
        String name = PrefsUtil.getString(BaseApp.instance, "current_skin_name", "default");
        // These three names are never checked against a folder, so they are never reset.
        if ("default".equals(name) || "pic1".equals(name) || "pic2".equals(name)) {
            return;
        }
        if (!new File(KeyboardSkinManager.getSkinPath(BaseApp.instance, new Skin(name, null)), "info.json").exists()) {
            new EventBuilder(BaseApp.instance).setEventName("skin_error").put("skin", name).submit();
            // Writing default makes the next check return at the first test.
            PrefsUtil.putString(BaseApp.instance, "current_skin_name", "default");
        }
    }
}
