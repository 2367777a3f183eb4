/*
 * Reads the stored replies from FeedbackDatabase, newest first, and lists each one as its feedback
 * text, a blank line and then the reply. When there are no replies, the feed_empty view is shown
 * instead.
 */
package com.lorrelix.setting;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.softkeyboard.turkey.R;

import java.util.ArrayList;
import java.util.List;

/** The replies received to the user's feedback. */
public class FeedListActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_list);
        setTitle(R.string.my_feedback);
        List<String> rows = new ArrayList<>();
        // The database helper is closed right after the read; the rows already hold the strings,
        // so the list does not need the database afterwards.
        try (FeedbackDatabase database = new FeedbackDatabase(this)) {
            for (String[] reply : database.getReplies()) {
                rows.add(reply[0] + "\n\n" + reply[1]);
            }
        }
        ListView list = findViewById(R.id.feed_replies);
        list.setEmptyView(findViewById(R.id.feed_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
