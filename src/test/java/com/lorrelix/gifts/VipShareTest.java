/*
 * Signs in acct100, extends the share list with two more names and opens the share screen, whose
 * invite link is fetched asynchronously, ends with invitedby=acct100 and is stored under
 * task_share_link_url. The copy button puts the link on the clipboard. Tapping the first share
 * item opens a system chooser around a text intent of the invite title, a newline and the link,
 * finishes the screen and, through a FinishTaskEvent for share, lifts coins from 100 to 400. A
 * second screen shows the same link right after setup, and its second item ends in the
 * connect-to-network toast.
 */
package com.lorrelix.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.api.model.FinishTaskEvent;
import com.lorrelix.baselibrary.utils.ClipboardUtils;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.turkey.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipShareTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Context app = ApplicationProvider.getApplicationContext();
    /**
     * Set by EventBus once the share task finishes; null until then.
     */
    private FinishTaskEvent finished;

    @Subscribe
    public void onFinished(FinishTaskEvent event) {
        finished = event;
    }

    @Test
    public void sharingToAnAppNotInstalledEarnsTheShareTaskAndOffersTheChooser() throws Exception {
        TaskAccountTest.signIn("acct100");
        // The list's order decides the item labels: share_item1 carries the vip_share_whatsapp
        // label.
        PrefsUtil.putString(app, "task_config_share_list", "whatsapp,snapchat,messenger,instagram,facebook,system,telegram,tiktok");
        VipShareActivity share = Robolectric.buildActivity(VipShareActivity.class).setup().get();
        TextView link = share.findViewById(R.id.vip_share_link_text);
        ServerRule.await(() -> link.getText().toString().endsWith("invitedby=acct100"));
        assertEquals(link.getText().toString(), PrefsUtil.getString(app, "task_share_link_url", ""));
        assertEquals(app.getString(R.string.vip_share_whatsapp), ((TextView) share.findViewById(R.id.share_item1)).getText().toString());
        share.findViewById(R.id.vip_share_link_button).performClick();
        assertEquals(link.getText().toString(), ClipboardUtils.getText(app));

        EventBus.getDefault().register(this);
        share.findViewById(R.id.share_item1).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.invite_share_title) + "\n" + link.getText(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.isFinishing());
        ServerRule.await(() -> finished != null);
        assertEquals("share", finished.getTask().getName());
        // 100 + 300 for the share task = 400.
        assertEquals(400, TaskAccountUtil.getInstance().getCoins());

        VipShareActivity again = Robolectric.buildActivity(VipShareActivity.class).setup().get();
        // No wait here: the link is already shown right after setup.
        assertEquals(link.getText().toString(), ((TextView) again.findViewById(R.id.vip_share_link_text)).getText().toString());
        again.findViewById(R.id.share_item2).performClick();
        ServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.try_after_connect_network), ShadowToast.getTextOfLatestToast());
        EventBus.getDefault().unregister(this);
    }
}
