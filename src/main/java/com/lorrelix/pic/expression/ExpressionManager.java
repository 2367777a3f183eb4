package com.lorrelix.pic.expression;

import android.content.Context;

import com.lorrelix.pic.model.GifAlbum;

import java.util.List;

public class ExpressionManager {

    private static ExpressionManager instance;

    public static synchronized ExpressionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ExpressionManager();
        }
        return instance;
    }

    public static void markInstalled(Context context, String name) {
        throw new UnsupportedOperationException("GAP");
    }

    public List<GifAlbum> getAlbums(Context context, boolean refresh) {
        throw new UnsupportedOperationException("GAP");
    }

    public List<GifAlbum> getLocalExpressions(Context context, boolean refresh) {
        throw new UnsupportedOperationException("GAP");
    }

    public void updateAlbum(Context context, GifAlbum album) {
        throw new UnsupportedOperationException("GAP");
    }
}
