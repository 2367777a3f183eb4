/*
 * Checks that loading emoji combos through EmojiconHelper reports to a callback: a working server
 * yields five combos, while a server rooted at an empty folder and a port with nothing listening
 * each yield onFailure. The anonymous callback writes its result into two fields, and each test
 * polls those fields with ServerRule.await. The cache is cleared before every test, so each load
 * has to go to a server.
 */
package com.lorrelix.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.emojicon.ComboLoader;
import android.view.emojicon.EmojiconHelper;
import android.view.emojicon.bean.ComboInfo;

import com.lorrelix.server.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComboListTest {
    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public TemporaryFolder emptyData = new TemporaryFolder();

    private List<ComboInfo> combos;
    private String failure;

    /**
     * This is the only writer of combos and failure, which start null in each new test instance,
     * so a non-null field means that callback has run.
     */
    private final ComboLoader.Callback callback = new ComboLoader.Callback() {
        @Override
        public void onSuccess(List<ComboInfo> comboInfos) {
            combos = comboInfos;
        }

        @Override
        public void onFailure(String message) {
            failure = message;
        }
    };

    @Before
    public void freshCache() {
        // Without this, combos cached by an earlier test could answer the load and no request
        // would reach the server.
        EmojiconHelper.clearCache();
    }

    @Test
    public void emojiPageGetsCombosFromServer() throws Exception {
        EmojiconHelper.loadCombos(callback);
        // The wait also ends on failure so that a failed load does not hang until the wait gives
        // up; in that case combos stays null and the size check throws.
        ServerRule.await(() -> combos != null || failure != null);
        assertEquals(5, combos.size());
        assertEquals("😂,😂,😂", combos.get(0).emoji);
    }

    @Test
    public void errorAnswerAndUnreachableServerReachOnFailure() throws Exception {
        // This is a second server whose data root is the empty temporary folder; it is started and
        // stopped by hand here instead of as a rule.
        ServerRule broken = new ServerRule(emptyData.getRoot());
        // The test relies on the load using the lorrelix.server property set just before it, so
        // this call goes to the broken server's address.
        System.setProperty("lorrelix.server", broken.server.start());
        EmojiconHelper.loadCombos(callback);
        ServerRule.await(() -> failure != null);
        broken.server.stop();
        assertNotNull(failure);

        // Clearing failure makes the next wait block until the second load reports, rather than
        // passing at once on the first message.
        failure = null;
        int closedPort;
        // Binding port 0 lets the system pick a free port, and try-with-resources closes the
        // socket, so the port has no listener and the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("lorrelix.server", "http://127.0.0.1:" + closedPort);
        EmojiconHelper.loadCombos(callback);
        ServerRule.await(() -> failure != null);
        assertNotNull(failure);
        // Neither load called onSuccess, because combos is only set there.
        assertEquals(null, combos);
    }
}
