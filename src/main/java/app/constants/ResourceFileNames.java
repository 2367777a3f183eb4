/*
 * Builds the fixed lists of bundled skin archive names and icon image names. Each call to either
 * method creates and fills a new list, so callers can add to it or remove from it without changing
 * what later calls return.
 */
package app.constants;

import java.util.ArrayList;

/**
 * 资源文件常量类
 */

public class ResourceFileNames {
    //皮肤文件名
    public static ArrayList<String> skinFileNames(){
        // Eight zip names, returned in the order they are added.
        ArrayList<String> skinFiles = new ArrayList<>();
        skinFiles.add("skin_jianhei_2.zip");
        skinFiles.add("xiami-ios.zip");
        skinFiles.add("skin_moon3.zip");
        skinFiles.add("skin_black_pink_jianjie.zip");
        skinFiles.add("skin_Business_2.zip");
        skinFiles.add("skin_game_hong.zip");
        skinFiles.add("skin_led_5.zip");
        skinFiles.add("skin_led_7.zip");
        return skinFiles;
    }
    //图标文件名
    public static ArrayList<String> iconFileNames() {
        // The capacity of 64 only reserves room. The list ends up holding 27 names, so size()
        // reports 27.
        ArrayList<String> fileNames = new ArrayList<>(64);
        fileNames.add("ic_collapse.png");
        fileNames.add("ic_settings.png");
        fileNames.add("ic_close.png");
        fileNames.add("ic_left.png");
        fileNames.add("ic_right.png");
        fileNames.add("ic_settings_selected.png");

        fileNames.add("ic_emoji.png");
        fileNames.add("ic_english.png");
        fileNames.add("ic_english_selected.png");
        fileNames.add("ic_latin.png");
        fileNames.add("ic_latin_selected.png");

        fileNames.add("ic_key_done.png");
        fileNames.add("ic_key_send.png");
        fileNames.add("ic_key_next.png");
        fileNames.add("ic_key_enter.png");
        fileNames.add("ic_key_search.png");

        fileNames.add("ic_key_backspace.png");
        // Three separate shift-key images, named before, temp and perm.
        fileNames.add("ic_key_shift_before.png");
        fileNames.add("ic_key_shift_temp.png");
        fileNames.add("ic_key_shift_perm.png");
        fileNames.add("ic_key_emoji.png");

        fileNames.add("ic_key_space_dark.png");
        fileNames.add("ic_key_space_light.png");
        fileNames.add("ic_key_space_english.png");
        fileNames.add("ic_key_space_latin.png");
        fileNames.add("ic_alt_key_back.png");

        // The only entry without the ic_ prefix.
        fileNames.add("bkg_panel_button_selected.png");

        return fileNames;
    }
}
