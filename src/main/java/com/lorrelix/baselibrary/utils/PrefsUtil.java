/*
 * Static access to SharedPreferences. Most calls use the package's default file, named
 * packageName_preferences like PreferenceManager's default file, and a few int calls take a named
 * file instead. Overloads without a Context use the context stored by init, so init must run
 * before them. Writes use apply, so a value can be read at once while the disk write happens
 * later. The get, put, save, default and global aliases all route into the same typed methods.
 */
package com.lorrelix.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    /**
     * Held statically, so whichever context init receives stays referenced for as long as the
     * class is loaded.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    /**
     * Resolved on each call from the given context's package; for example, package a.b gives the
     * file a.b_preferences.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Named files are always opened through appContext, whichever overload leads here.
     */
    private static SharedPreferences prefs(String file) {
        return appContext.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static String getString(String key, String def) {
        return getString(appContext, key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putString(String key, String value) {
        putString(appContext, key, value);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static int getInt(String key, int def) {
        return getInt(appContext, key, def);
    }

    /**
     * Reads the named file, not the default one, so a value written by putInt(key, value) is seen
     * here only if that file is the one named.
     */
    public static int getInt(String file, String key, int def) {
        return prefs(file).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putInt(String key, int value) {
        putInt(appContext, key, value);
    }

    public static void putInt(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putLong(String key, long value) {
        putLong(appContext, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getBoolean(appContext, key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(appContext, key, value);
    }

    public static String get(String key, String def) {
        return getString(key, def);
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static boolean getDefaultBoolean(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static void putDefaultBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int getDefaultInt(String key, int def) {
        return getInt(key, def);
    }

    /**
     * Checks only the default file, not any named file.
     */
    public static boolean containsKey(String key) {
        return prefs(appContext).contains(key);
    }

    public static String getGlobalString(String key, String def) {
        return getString(key, def);
    }

    public static void putGlobalString(String key, String value) {
        putString(key, value);
    }

    public static void saveBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void saveInt(String key, int value) {
        putInt(key, value);
    }

    public static void saveLong(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    /**
     * Returns null when the key is absent. Stored text that is not valid JSON for type makes Gson
     * throw JsonSyntaxException.
     */
    public static <T> T getObject(String key, Class<T> type) {
        String json = getString(key, null);
        return json == null ? null : GsonProvider.getGson().fromJson(json, type);
    }
}
