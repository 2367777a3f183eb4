package com.lorrelix.pic.expression;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorrelix.pic.model.GifAlbum;

import io.reactivex.Observable;

public class GifAlbumDao extends SQLiteOpenHelper {

    public GifAlbumDao(Context context) {
        super(context, "gif_album.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        throw new UnsupportedOperationException("GAP");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new UnsupportedOperationException("GAP");
    }

    public void insert(SQLiteDatabase db, GifAlbum album) {
        throw new UnsupportedOperationException("GAP");
    }

    public Observable<Boolean> insertAsync(GifAlbum album, boolean replace) {
        throw new UnsupportedOperationException("GAP");
    }
}
