package com.lorrelix.setting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class FeedbackDatabase extends SQLiteOpenHelper {
    public FeedbackDatabase(Context context) {
        super(context, "feedback.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        throw new UnsupportedOperationException("GAP");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new UnsupportedOperationException("GAP");
    }

    public boolean insertReplies(SQLiteDatabase db, List<?> replies) {
        throw new UnsupportedOperationException("GAP");
    }
}
