/*
 * Checks GIF search opened from the keyboard's gif toolbar item against the local server. Typing
 * cat fills a horizontal result strip with two items, and clicking one commits the downloaded GIF
 * as content. The same GIF is recorded in the sent history, with its id and width, and in the
 * recent GIF store. More typing then gives a no-results message and an empty strip, and the button
 * labelled with the escaped arrow closes the search and clears the searching state.
 */
package com.lorrelix.pic;

import static com.lorrelix.pic.EmojiBoardTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.lorrelix.api.model.GifInfo;
import com.lorrelix.data.AppDatabase;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.pic.expression.RecentGifStore;
import com.lorrelix.pic.tenor.GifHistory;
import com.lorrelix.pic.tenor.GifSearchView;
import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.view.common.ToolbarItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class GifSearchTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Walks a fixed layout path: the first child of search_root, its third child cast to
     * HorizontalScrollView, then that scroll view's first child; any change in the search view's
     * child order breaks these casts.
     */
    static ViewGroup strip(ImeHost host) {
        ViewGroup view = host.ime.getKeyboardContainer().findViewById(R.id.search_root);
        ViewGroup column = (ViewGroup) view.getChildAt(0);
        return (ViewGroup) ((HorizontalScrollView) column.getChildAt(2)).getChildAt(0);
    }

    @Test
    public void typedCatFindsGifsThatSendAndAreKeptThenNoResultAndClose() throws Exception {
        // a new process: no database or file paths kept from an earlier test's files
        ReflectionHelpers.setStaticField(AppDatabase.class, "instance", null);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        ImeHost host = new ImeHost();
        List<Uri> committed = GifBoardTest.startImageEditor(host);
        host.ime.onToolbarClick(new ToolbarItem(R.id.gif, new Rect(), true));
        host.layout();
        host.type("cat");
        // Results come from the server asynchronously, so the strip is polled instead of being
        // read right after typing.
        ServerRule.await(() -> strip(host).getChildCount() == 2);
        assertEquals(2, strip(host).getChildCount());
        // The query text goes only to the search, never into the editor.
        assertEquals("", host.text());
        strip(host).getChildAt(0).performClick();
        ServerRule.await(() -> committed.size() == 1);
        assertTrue(committed.get(0).toString().endsWith("/send/tenor_101.gif"));
        // loadSent is run on its own single-thread executor and the test blocks on the Future's
        // get, so the read happens off the test's own thread.
        List<GifInfo> sent = Executors.newSingleThreadExecutor().submit(() -> GifHistory.loadSent(host.ime)).get();
        assertEquals("101", sent.get(0).getTenorId());
        assertEquals(120, sent.get(0).getWidth());
        assertTrue(RecentGifStore.INSTANCE.getRecentGifs().get(0).getFile().getName().equals("tenor_101.gif"));

        // The extra letters make a query for which the server returns no GIFs.
        host.type("zz");
        ServerRule.await(() -> find(host.ime.getKeyboardContainer(), "No GIFs found") != null);
        assertNotNull(find(host.ime.getKeyboardContainer(), "No GIFs found"));
        assertEquals(0, strip(host).getChildCount());
        find(host.ime.getKeyboardContainer().findViewById(R.id.search_root), "\u2190").performClick();
        assertNull(host.ime.getKeyboardContainer().findViewById(R.id.search_root));
        assertFalse(GifSearchView.isSearching());
    }
}
