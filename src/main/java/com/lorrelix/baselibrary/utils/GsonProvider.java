/*
 * Hands out one shared Gson instance with default settings.
 */
package com.lorrelix.baselibrary.utils;

import com.google.gson.Gson;

public class GsonProvider {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
