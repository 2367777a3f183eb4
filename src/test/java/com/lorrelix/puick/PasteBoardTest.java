/*
 * Tests the clipboard history through an ImeHost. Copies made through the system ClipboardManager
 * are stored in AppDatabase's paste table and shown in a pasted bar above the keyboard. They are
 * also listed in the quick layout's RecyclerView, where they can be committed, shared, deleted
 * with undo, and locked behind a PIN. The static helpers read the paste table synchronously by
 * running the DAO's suspend functions in runBlocking. copy spaces copies a second apart on the
 * main looper's clock and waits until the newest history entry matches.
 */
package com.lorrelix.puick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.api.model.PasteInfo;
import com.lorrelix.data.AppDatabase;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class PasteBoardTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();

    @SuppressWarnings("unchecked")
    static List<String> history() {
        try {
            // runBlocking is given a lambda taking scope and continuation so Java can call the
            // suspend getAll; the raw result is cast to the list type, hence the unchecked
            // warning.
            List<PasteInfo> all = (List<PasteInfo>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (s, c) -> AppDatabase.Companion.getDatabase(ApplicationProvider.getApplicationContext()).pasteDao().getAll(c));
            List<String> texts = new ArrayList<>();
            for (PasteInfo p : all) {
                texts.add(p.getContent());
            }
            return texts;
        } catch (InterruptedException e) {
            // runBlocking declares InterruptedException; wrapping it lets callers use history
            // inside await lambdas without declaring it.
            throw new RuntimeException(e);
        }
    }

    /** Copies as a user does, a second later than the last copy, and waits until the history has it first. */
    void copy(String text) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
        // The text is stored in the background, so this polls; requiring it at index 0 means a
        // text copied before must move to the front.
        ServerRule.await(() -> !history().isEmpty() && history().get(0).equals(text));
    }

    @Test
    public void copiedTextsAreKeptNewestFirstWithoutDuplicates() throws Exception {
        // The ImeHost only has to exist while copies are made; no input is started.
        new ImeHost();
        copy("alpha");
        copy("beta");
        copy("gamma");
        // Copying alpha again moves it to the front instead of adding a second row, as the
        // frequency check shows.
        copy("alpha");
        // Only the first three entries are compared, so any older rows do not matter.
        assertEquals(List.of("alpha", "gamma", "beta"), history().subList(0, 3));
        assertEquals(1, java.util.Collections.frequency(history(), "alpha"));
    }

    @Test
    public void pastedBarCommitsClosesAndGoesAfterFourSeconds() throws Exception {
        ImeHost host = new ImeHost();
        // The editor holds hi and a space, so the pasted text is inserted after it, giving hi
        // first copy.
        host.type("hi ");
        copy("first copy");
        View bar = host.ime.getKeyboardContainer().findViewById(R.id.pasted_view_root);
        assertEquals("first copy", ((TextView) bar.findViewById(R.id.pasted_str)).getText().toString());
        bar.findViewById(R.id.pasted_str).performClick();
        assertEquals("hi first copy", host.text());
        assertNull(host.ime.getKeyboardContainer().findViewById(R.id.pasted_view_root));

        copy("second copy");
        // The close button dismisses the bar without committing.
        host.ime.getKeyboardContainer().findViewById(R.id.pasted_close).performClick();
        assertNull(host.ime.getKeyboardContainer().findViewById(R.id.pasted_view_root));

        copy("third copy");
        assertNotNull(host.ime.getKeyboardContainer().findViewById(R.id.pasted_view_root));
        // After four seconds of main-looper time the bar goes away on its own; the editor still
        // holds only the first paste, since neither dismissal commits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(host.ime.getKeyboardContainer().findViewById(R.id.pasted_view_root));
        assertEquals("hi first copy", host.text());
    }

    static RecyclerView board(ImeHost host) {
        host.layout();
        // Layout runs first so the RecyclerView has bound child views; the list is taken as the
        // quick layout's first child.
        return (RecyclerView) ((android.view.ViewGroup) host.ime.getQuickLayout()).getChildAt(0);
    }

    @Test
    public void boardCommitsTappedPasteAndDeletesAfterUndoWindow() throws Exception {
        ImeHost host = new ImeHost();
        copy("one");
        copy("two");
        copy("three");
        host.ime.showQuickLayout(true);
        RecyclerView list = board(host);
        int rows = history().size();
        // rows is read once after the three copies, and the adapter is filled in the background,
        // so the wait compares against that stored count.
        ServerRule.await(() -> list.getAdapter().getItemCount() == rows);
        host.layout();
        // Rows are newest first, so index 1 is two and index 2 is one.
        list.getChildAt(1).performClick();
        assertEquals("two", host.text());

        list.getChildAt(2).performLongClick();
        host.ime.getQuickLayout().findViewById(R.id.share).performClick();
        android.content.Intent chooser = shadowOf((android.app.Application) ctx).getNextStartedActivity();
        // The share button starts a chooser whose wrapped intent carries the paste as EXTRA_TEXT.
        assertEquals("one", ((android.content.Intent) chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT))
                .getStringExtra(android.content.Intent.EXTRA_TEXT));

        // long press: the full view; its delete shows the undo bar, undo keeps the paste
        list.getChildAt(0).performLongClick();
        host.ime.getQuickLayout().findViewById(R.id.paste_delete).performClick();
        // The undo bar is a view inside the row itself, not a separate toast window.
        View toast = list.getChildAt(0).findViewById(R.id.puick_item_toast);
        assertEquals(View.VISIBLE, toast.getVisibility());
        list.getChildAt(0).findViewById(R.id.puick_item_undo).performClick();
        // A real 3.3-second sleep followed by draining the main looper lets the undo window end,
        // so a deletion that undo had not cancelled would show in the history.
        Thread.sleep(3300);
        ImeHost.idle();
        assertEquals(List.of("three", "two", "one"), history().subList(0, 3));

        list.getChildAt(0).performLongClick();
        host.ime.getQuickLayout().findViewById(R.id.paste_delete).performClick();
        Thread.sleep(3300);
        // Without undo the newest row, three, is removed, so the adapter shrinks by one.
        ServerRule.await(() -> list.getAdapter().getItemCount() == rows - 1);
        assertEquals(List.of("two", "one"), history().subList(0, 2));
        host.layout();
        assertEquals("two", ((TextView) list.getChildAt(0).findViewById(R.id.puick_item_text)).getText().toString());

        // the row's "⋯": its popup's full-view button opens the full view
        list.getChildAt(0).findViewById(R.id.puick_more).performClick();
        // The popup is reached as the latest popup window Robolectric recorded.
        shadowOf((android.app.Application) ctx).getLatestPopupWindow().getContentView().findViewById(R.id.paste_more_full).performClick();
        assertNotNull(host.ime.getQuickLayout().findViewById(R.id.paste_delete));
    }

    /**
     * For each digit, clicks every key in rows 1 onward of pwd_first whose text equals it, then
     * confirms with yes. Row 0 is skipped, every row child must be a TextView, and a digit with no
     * key is not entered.
     */
    static void pin(View root, String digits) {
        android.view.ViewGroup pad = root.findViewById(R.id.pwd_first);
        for (char c : digits.toCharArray()) {
            for (int r = 1; r < pad.getChildCount(); r++) {
                android.view.ViewGroup row = (android.view.ViewGroup) pad.getChildAt(r);
                for (int k = 0; k < row.getChildCount(); k++) {
                    if (((TextView) row.getChildAt(k)).getText().toString().equals(String.valueOf(c))) {
                        row.getChildAt(k).performClick();
                    }
                }
            }
        }
        root.findViewById(R.id.yes).performClick();
    }

    static String row(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.puick_item_text)).getText().toString();
    }

    @Test
    public void lockedPasteIsHiddenUntilThePinIsGivenAndOnScreenOff() throws Exception {
        ImeHost host = new ImeHost();
        copy("secret");
        host.ime.showQuickLayout(true);
        RecyclerView list = board(host);
        // Waits for bound children as well as adapter data, because the long press needs a child
        // view.
        ServerRule.await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        list.getChildAt(0).performLongClick();
        host.ime.getQuickLayout().findViewById(R.id.lock).performClick();
        // No PIN exists yet, so the PIN given here becomes the password that unlocks the paste
        // later.
        pin(host.ime.getQuickLayout(), "1234");
        ServerRule.await(() -> lockedCount() == 1);

        // The quick layout is shown again, so a new list reference is taken.
        host.ime.showQuickLayout(true);
        RecyclerView locked = board(host);
        ServerRule.await(() -> locked.getChildCount() > 0);
        host.layout();
        assertEquals(ctxString(R.string.puick_locked), row(locked, 0));
        locked.getChildAt(0).performClick();
        // A wrong PIN keeps the pad open and the row hidden; cancel then closes the pad.
        pin(host.ime.getQuickLayout(), "9999");
        assertNotNull(host.ime.getQuickLayout().findViewById(R.id.pwd_first));
        assertEquals(ctxString(R.string.puick_locked), row(locked, 0));
        host.ime.getQuickLayout().findViewById(R.id.cancel).performClick();

        locked.getChildAt(0).performClick();
        // The right PIN closes the pad and reveals the text; a further tap commits it.
        pin(host.ime.getQuickLayout(), "1234");
        assertNull(host.ime.getQuickLayout().findViewById(R.id.pwd_first));
        host.layout();
        assertEquals("secret", row(locked, 0));
        locked.getChildAt(0).performClick();
        assertEquals("secret", host.text());

        // With the every-time strategy, a screen-off broadcast locks the paste again.
        com.lorrelix.puick.lock.PasteLockConfig.INSTANCE.setLockStrategy(com.lorrelix.puick.lock.PasteLockConfig.LOCK_TYPE_EVERY);
        ctx.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_SCREEN_OFF));
        host.layout();
        assertEquals(ctxString(R.string.puick_locked), row(locked, 0));

        // The quick_bar click leads to a PIN change: the current PIN first, then the new one,
        // which becomes the stored password.
        host.ime.getQuickLayout().findViewById(R.id.quick_bar).performClick();
        pin(host.ime.getQuickLayout(), "1234");
        pin(host.ime.getQuickLayout(), "5678");
        assertEquals("5678", com.lorrelix.puick.lock.PasteLockConfig.INSTANCE.getLockPwd());
    }

    @SuppressWarnings("unchecked")
    static int lockedCount() {
        try {
            return ((List<PasteInfo>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (s, c) -> AppDatabase.Companion.getDatabase(ApplicationProvider.getApplicationContext()).pasteDao().getLocked(c))).size();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    String ctxString(int id) {
        return ctx.getString(id);
    }
}
