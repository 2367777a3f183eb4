/*
 * Keeps the quick texts in memory in items, which the inline RecyclerView adapter shows and every
 * edit changes on the main thread. Each change calls save: a delete, an add, or the end of a drag.
 * save snapshots the list into fresh QuickInfo objects. On the single-thread executor, it then
 * clears the table and inserts the snapshot in one transaction. The initial load runs on that same
 * executor, so loading and saves run one at a time in the order they were queued.
 */
package com.lorrelix.quicktext;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrelix.api.model.QuickInfo;
import com.lorrelix.data.AppDatabase;
import com.lorrelix.softkeyboard.turkey.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The user's quick texts: add, delete, and reorder by dragging a row (long press). */
public class QuickTextSortActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance of this screen. A save queued by a closed screen
     * still runs before a later screen's load.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    private final List<QuickInfo> items = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_sort_item, parent, false);
            // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.findViewById(R.id.quick_sort_delete).setOnClickListener(v -> {
                // The adapter position is -1 while the holder has no valid position, for example
                // during removal. Such taps are ignored.
                int pos = holder.getAdapterPosition();
                if (pos >= 0) {
                    items.remove(pos);
                    notifyItemRemoved(pos);
                    save();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.quick_sort_text)).setText(items.get(position).getContent());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    public static void launch(Context context) {
        context.startActivity(new Intent(context, QuickTextSortActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_text_sort);
        RecyclerView list = findViewById(R.id.quick_sort_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Drag directions are up and down only. The swipe directions are 0, so onSwiped is never
        // triggered, and drags start with the helper's default long press.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder from,
                                  @NonNull RecyclerView.ViewHolder to) {
                // A drag moving past one neighbour at a time turns into a chain of adjacent swaps.
                // Dragging A from index 0 to 2 in [A, B, C] swaps 0↔1 and then 1↔2, giving [B, C,
                // A].
                Collections.swap(items, from.getAdapterPosition(), to.getAdapterPosition());
                adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
            }

            @Override
            public void clearView(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder holder) {
                super.clearView(rv, holder);
                // clearView runs when the drag ends, so the list is saved once per drag rather
                // than on every swap.
                save();
            }
        }).attachToRecyclerView(list);
        EditText input = findViewById(R.id.quick_sort_input);
        findViewById(R.id.quick_sort_add).setOnClickListener(v -> {
            // The text is trimmed, so blank or whitespace-only input adds nothing.
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                QuickInfo info = new QuickInfo();
                info.setContent(text);
                items.add(info);
                adapter.notifyItemInserted(items.size() - 1);
                input.setText("");
                save();
            }
        });
        AppDatabase db = AppDatabase.Companion.getDatabase(this);
        IO.execute(() -> {
            List<QuickInfo> all = db.quickInfoDao().getAll();
            runOnUiThread(() -> {
                // Inserting at 0 puts the loaded rows ahead of any text added while the load was
                // still running.
                items.addAll(0, all);
                adapter.notifyDataSetChanged();
            });
        });
    }

    /** Stores the list again in its shown order, which the board then shows. */
    private void save() {
        // The copies carry only the shortcut and the content. They are made on the main thread, so
        // later edits to items cannot change what the background write stores.
        List<QuickInfo> copy = new ArrayList<>();
        for (QuickInfo item : items) {
            QuickInfo info = new QuickInfo();
            info.setShortCut(item.getShortCut());
            info.setContent(item.getContent());
            copy.add(info);
        }
        AppDatabase db = AppDatabase.Companion.getDatabase(this);
        IO.execute(() -> db.runInTransaction(() -> {
            // Clear and insert share one transaction, so the table is never left empty between the
            // two steps.
            db.quickInfoDao().clear();
            db.quickInfoDao().insertAll(copy);
        }));
    }
}
