/*
 * Horizontal strip of helper entries with a close button, plus a pick history saved to preferences
 * as one newline-joined string. init builds the views and loads the history; setData,
 * setOnItemClickListener and setOnCloseListener use the adapter or button that init creates, so
 * they must come after it. Each pick moves its entry to the front of the history and saves it. The
 * colour set by applySkin reaches the entries as they are bound.
 */
package com.lorrelix.ime.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorrelix.api.model.InputHelperItem;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.turkey.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Toolbar panel with email/url/password suffixes, history and emoji repeats. */
public class InputHelperView extends FrameLayout {
    private static final String HISTORY = "INPUT_HELPER_HISTORY";
    private static final int HISTORY_SIZE = 10;
    private BaseQuickAdapter<InputHelperItem, BaseViewHolder> adapter;
    private TextView close;
    private List<String> history;
    private int textColor;

    public InputHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        String saved = PrefsUtil.getString(HISTORY, "");
        // An empty saved string maps to an empty list because splitting it would yield one empty
        // entry. The copy into an ArrayList is needed since Arrays.asList returns a fixed-size
        // list that the remove and add calls would reject.
        history = new ArrayList<>(saved.isEmpty() ? new ArrayList<>() : Arrays.asList(saved.split("\n")));
        LinearLayout row = new LinearLayout(getContext());
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new BaseQuickAdapter<InputHelperItem, BaseViewHolder>(R.layout.input_helper_item, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, InputHelperItem item) {
                TextView text = helper.getView(R.id.input_helper_text);
                text.setText(TextUtils.isEmpty(item.getRate()) ? item.getText() : item.getRate());
                text.setTextColor(textColor);
            }
        };
        list.setAdapter(adapter);
        row.addView(list, new LinearLayout.LayoutParams(0, -1, 1));
        close = new TextView(getContext());
        close.setText("\u00d7");
        close.setTextSize(20);
        close.setGravity(android.view.Gravity.CENTER);
        // Width equals the row height set below, so the close button is square.
        row.addView(close, new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.candidate_height), -1));
        addView(row, new LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.candidate_height)));
    }

    public boolean isInitialized() {
        return adapter != null;
    }

    /** Each pick also goes to the front of the history (type 6). */
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener((a, view, position) -> {
            InputHelperItem item = adapter.getData().get(position);
            // The history keeps the whole entry for a repeat, so "x×3" is saved as "x×3", not "x".
            String entry = TextUtils.isEmpty(item.getRate()) ? item.getText() : item.getRate();
            listener.onItemClick(a, view, position);
            // Removing before inserting keeps entries unique: history [a, b, c] with c picked
            // becomes [c, a, b].
            history.remove(entry);
            history.add(0, entry);
            // Drops from the tail, so the oldest entries go once more than ten are held.
            while (history.size() > HISTORY_SIZE) {
                history.remove(HISTORY_SIZE);
            }
            PrefsUtil.putString(HISTORY, TextUtils.join("\n", history));
        });
    }

    public void setOnCloseListener(OnClickListener listener) {
        close.setOnClickListener(listener);
    }

    public List<String> getHistory() {
        return history;
    }

    /** An entry "x×N" (emoji repeat) commits x N times: its text is x, its rate the whole entry. */
    public void setData(List<String> items, int type) {
        List<InputHelperItem> data = new ArrayList<>();
        for (String entry : items) {
            InputHelperItem item = new InputHelperItem();
            // The last sign counts, and it must not be the first character: "ab×2" gives text "ab"
            // and rate "ab×2", while "×2" or "ab" stay whole as text with no rate.
            int times = entry.lastIndexOf('\u00d7');
            item.setText(times > 0 ? entry.substring(0, times) : entry);
            item.setRate(times > 0 ? entry : null);
            data.add(item);
        }
        adapter.setNewData(data);
    }

    /** Before init only the colour is kept, for the views that init builds. */
    public void applySkin(Context context) {
        textColor = KeyboardSkinManager.getColor("color_mini_setting_text", 0xFF55677D);
        if (isInitialized()) {
            close.setTextColor(textColor);
            // Rebinding the existing items applies the new colour through convert.
            adapter.notifyDataSetChanged();
        }
    }
}
