/*
 * Signs in as acct500, turns a short dynamic link into that account's share link, then launches
 * the guide screen with the link as a VIEW intent under different device ids. The first launch
 * from another device signs that device in and records the invite, a repeat launch there changes
 * nothing, and back on the inviter's device its coins rise from 500 to 1000.
 */
package com.lorrelix.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.server.ServerRule;
import com.lorrelix.setting.GuideActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteLinkTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Context app = ApplicationProvider.getApplicationContext();
    private String link;

    /**
     * Sets ANDROID_ID, which becomes the account id, and empties task_account_id so each launch
     * signs in again as that device.
     */
    private void openGuide(String deviceId) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        PrefsUtil.putString(app, "task_account_id", "");
        Robolectric.buildActivity(GuideActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
    }

    @Test
    public void aLinkBuiltBySharingCreditsItsInviterOnceWhenOpenedOnAnotherDevice() throws Exception {
        TaskAccountTest.signIn("acct500");
        DynamicLinkHelper.getInstance().createShortDynamicLink(url -> link = TaskAccountUtil.getInstance().buildShareLink(url));
        ServerRule.await(() -> link != null);
        assertTrue(link.startsWith("https://invite.example"));

        openGuide("newphone");
        ServerRule.await(() -> PrefsUtil.getBoolean(app, "isUpload_invite", false));
        assertEquals("newphone", TaskAccountUtil.getInstance().getAccountId());
        // The stored inviter id is empty once the invite is uploaded, and it stays empty after a
        // second open on the same device.
        assertEquals("", PrefsUtil.getString(app, "inviter_accountId", null));
        openGuide("newphone");
        assertEquals("", PrefsUtil.getString(app, "inviter_accountId", null));

        openGuide("acct500");
        ServerRule.await(() -> "acct500".equals(TaskAccountUtil.getInstance().getAccountId()) && TaskAccountUtil.getInstance().getCoins() > 500);
        assertEquals(1000, TaskAccountUtil.getInstance().getCoins());
    }
}
