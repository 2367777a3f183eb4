/*
 * Checks the keyboard's quick-text board against texts entered on the QuickTextSortActivity
 * screen. The app database is the state the two share. Each test adds texts through the screen,
 * waits until the database holds them, then opens the board through an ImeHost and reads or clicks
 * its rows. The database is emptied before every test, so counts start at zero.
 */
package com.lorrelix.puick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.api.model.QuickInfo;
import com.lorrelix.data.AppDatabase;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.quicktext.QuickTextSortActivity;
import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class QuickTextBoardTest {

    /**
     * Runs the DAO query on a separate thread and blocks on get(). Checked failures are wrapped in
     * RuntimeException so the method can be called inside the BooleanSupplier lambdas given to
     * await.
     */
    static List<String> stored() {
        try {
            List<String> texts = new ArrayList<>();
            for (QuickInfo q : Executors.newSingleThreadExecutor().submit(() ->
                    AppDatabase.Companion.getDatabase(ApplicationProvider.getApplicationContext()).quickInfoDao().getAll()).get()) {
                texts.add(q.getContent());
            }
            return texts;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @org.junit.Before
    public void noQuickTexts() throws Exception {
        Executors.newSingleThreadExecutor().submit(() ->
                AppDatabase.Companion.getDatabase(ApplicationProvider.getApplicationContext()).quickInfoDao().clear()).get();
    }

    /**
     * Types each text and clicks add for it, then waits for the stored count to reach
     * texts.length. Because noQuickTexts cleared the table, add("a", "b", "c") returns once three
     * rows exist.
     */
    static QuickTextSortActivity add(String... texts) throws Exception {
        QuickTextSortActivity screen = Robolectric.buildActivity(QuickTextSortActivity.class).setup().get();
        for (String text : texts) {
            ((EditText) screen.findViewById(R.id.quick_sort_input)).setText(text);
            screen.findViewById(R.id.quick_sort_add).performClick();
        }
        // ServerRule.await polls at most 200 times with 50 ms sleeps, about 10 s. It returns
        // without failing if the condition never holds, so a later assertion reports the problem.
        ServerRule.await(() -> stored().size() == texts.length);
        return screen;
    }

    /**
     * Shows the quick layout, whose first child is the list, and waits for items in the adapter.
     * It then lays the host out so row views exist for getChildAt and row.
     */
    static RecyclerView board(ImeHost host) throws Exception {
        host.ime.showQuickLayout(false);
        RecyclerView list = (RecyclerView) host.ime.getQuickLayout().getChildAt(0);
        ServerRule.await(() -> list.getAdapter().getItemCount() > 0);
        host.layout();
        return list;
    }

    /**
     * Child index i matches adapter position i only while the list is laid out from its top
     * without scrolling.
     */
    static String row(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.puick_item_text)).getText().toString();
    }

    @Test
    public void boardCommitsAddedQuickTextsAndDeletes() throws Exception {
        add("On my way", "See you soon");
        ImeHost host = new ImeHost();
        RecyclerView list = board(host);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        assertEquals("See you soon", host.text());

        // After the delete action, a fixed 3.3 s sleep comes before polling for one remaining
        // item. The list is then laid out again so child 0 is the surviving row.
        list.getChildAt(0).performLongClick();
        host.ime.getQuickLayout().findViewById(R.id.paste_delete).performClick();
        Thread.sleep(3300);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 1);
        host.layout();
        assertEquals("See you soon", row(list, 0));
        assertEquals(List.of("See you soon"), stored());

        // the row's "⋯": its Edit opens the screen where quick texts are edited
        list.getChildAt(0).findViewById(R.id.puick_more).performClick();
        ShadowApplication app = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext());
        app.getLatestPopupWindow().getContentView().findViewById(R.id.paste_edit).performClick();
        assertEquals(QuickTextSortActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void draggedOrderShowsOnTheBoard() throws Exception {
        QuickTextSortActivity screen = add("a", "b", "c");
        RecyclerView list = screen.findViewById(R.id.quick_sort_list);
        // Measuring and laying out at exactly 1080×1500 binds view holders for all three
        // positions, which findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
        // the drag of row 0 onto row 2, as ItemTouchHelper reports it
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        RecyclerView.ViewHolder dragged = list.findViewHolderForAdapterPosition(0);
        // The same dragged holder passes over position 1 and then position 2. That turns a, b, c
        // into b, a, c and then b, c, a; clearView ends the drag.
        drag.onMove(list, dragged, list.findViewHolderForAdapterPosition(1));
        drag.onMove(list, dragged, list.findViewHolderForAdapterPosition(2));
        drag.clearView(list, dragged);
        ServerRule.await(() -> stored().equals(List.of("b", "c", "a")));

        RecyclerView board = board(new ImeHost());
        assertEquals("b", row(board, 0));
        assertEquals("a", row(board, 2));
    }
}
