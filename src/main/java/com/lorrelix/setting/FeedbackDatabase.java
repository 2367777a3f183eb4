package com.lorrelix.setting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The replies to the user's feedback, as the reply check receives them: the feedback text, the reply and its time. */
public class FeedbackDatabase extends SQLiteOpenHelper {
    public FeedbackDatabase(Context context) {
        super(context, "feedback.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE reply (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, reply TEXT, t INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores each reply (a JSON object of content, reply, t); true when one was stored. */
    public boolean insertReplies(SQLiteDatabase db, List<?> replies) {
        boolean inserted = false;
        for (Object item : replies == null ? new ArrayList<>() : replies) {
            Map<?, ?> reply = (Map<?, ?>) item;
            ContentValues values = new ContentValues();
            values.put("content", String.valueOf(reply.get("content")));
            values.put("reply", String.valueOf(reply.get("reply")));
            values.put("t", ((Number) reply.get("t")).longValue());
            inserted |= db.insert("reply", null, values) != -1;
        }
        return inserted;
    }

    /** Each reply, newest first, as its feedback text and the reply. */
    public List<String[]> getReplies() {
        List<String[]> replies = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("reply", new String[]{"content", "reply"}, null, null, null, null, "t DESC")) {
            while (cursor.moveToNext()) {
                replies.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        }
        return replies;
    }
}
