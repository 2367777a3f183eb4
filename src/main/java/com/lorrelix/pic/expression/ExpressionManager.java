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

    /** A pack newly on disk: the stored list is read again on the next getAlbums. */
    public static void markInstalled(Context context, String name) {
        getInstance(context).albums = null;
    }

    private List<GifAlbum> albums;

    /** The downloaded GIF albums as stored, read once and again on refresh. */
    public synchronized List<GifAlbum> getAlbums(Context context, boolean refresh) {
        if (albums == null || refresh) {
            try (GifAlbumDao dao = new GifAlbumDao(context)) {
                albums = dao.queryAll(dao.getReadableDatabase());
            }
        }
        return albums;
    }

    public List<GifAlbum> getLocalExpressions(Context context, boolean refresh) {
        return getAlbums(context, refresh);
    }

    /** Stores the album's new version and link in place of the old. */
    public void updateAlbum(Context context, GifAlbum album) {
        try (GifAlbumDao dao = new GifAlbumDao(context)) {
            dao.insert(dao.getWritableDatabase(), album);
        }
        markInstalled(context, album.getName());
    }
}
