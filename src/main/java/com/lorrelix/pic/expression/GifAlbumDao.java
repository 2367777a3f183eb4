/*
 * Keeps the installed GIF albums in a SQLite table, one row per album name. insert and insertAsync
 * write a row, replacing any row of the same name; queryAll reads every row back in ascending
 * express_position. A schema version change drops the table and recreates it, so stored albums are
 * lost on upgrade.
 */
package com.lorrelix.pic.expression;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorrelix.pic.model.GifAlbum;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GifAlbumDao extends SQLiteOpenHelper {

    public GifAlbumDao(Context context) {
        super(context, "gif_album.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name as PRIMARY KEY is what lets CONFLICT_REPLACE in insert overwrite an album of the
        // same name.
        db.execSQL("CREATE TABLE gif_album (name TEXT PRIMARY KEY, version TEXT, download_url TEXT, express_position INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS gif_album");
        onCreate(db);
    }

    /** Adds the album, or replaces the one of the same name. */
    public void insert(SQLiteDatabase db, GifAlbum album) {
        ContentValues values = new ContentValues();
        values.put("name", album.getName());
        values.put("version", album.getVersion());
        values.put("download_url", album.getDownloadUrl());
        values.put("express_position", album.getExpressPosition());
        // REPLACE deletes the old row and inserts a new one, so every column then comes from this
        // album.
        db.insertWithOnConflict("gif_album", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<GifAlbum> queryAll(SQLiteDatabase db) {
        List<GifAlbum> albums = new ArrayList<>();
        // The cursor is closed by try-with-resources even if a column lookup throws; an empty
        // table gives an empty list.
        try (Cursor c = db.query("gif_album", null, null, null, null, null, "express_position")) {
            while (c.moveToNext()) {
                GifAlbum album = new GifAlbum();
                album.setName(c.getString(c.getColumnIndexOrThrow("name")));
                album.setVersion(c.getString(c.getColumnIndexOrThrow("version")));
                album.setDownloadUrl(c.getString(c.getColumnIndexOrThrow("download_url")));
                album.setExpressPosition(c.getInt(c.getColumnIndexOrThrow("express_position")));
                albums.add(album);
            }
        }
        return albums;
    }

    /** Stores the album (one row per name) on the io scheduler. */
    public Observable<Boolean> insertAsync(GifAlbum album, boolean replace) {
        // fromCallable defers the write until subscription, so nothing is stored unless someone
        // subscribes; it emits true once written, and an exception from insert goes to onError.
        return Observable.fromCallable(() -> {
            insert(getWritableDatabase(), album);
            return true;
        }).subscribeOn(Schedulers.io());
    }
}
