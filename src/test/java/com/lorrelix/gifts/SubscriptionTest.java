/*
 * Checks the subscription dialog against PlayBilling's paid switch: while unpaid, a monthly tap
 * shows the unpaid text and grants no VIP; once paid, a yearly tap must post exactly one
 * VipStatusEvent and one AccountInfoUpdateEvent, close the dialog, make the user VIP and clear
 * LAST_BUY_SUBS. The test object registers itself on EventBus to count those events.
 */
package com.lorrelix.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lorrelix.api.model.AccountInfoUpdateEvent;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.turkey.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import billing.PlayBilling;
import model.VipStatusEvent;
import vip.VipManager;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Incremented by EventBus on delivery; only events posted after register are counted, so the
     * unpaid tap adds none.
     */
    private int vipEvents;
    private int accountEvents;

    @Subscribe
    public void onVip(VipStatusEvent event) {
        vipEvents++;
    }

    @Subscribe
    public void onAccount(AccountInfoUpdateEvent event) {
        accountEvents++;
    }

    @Before
    public void unpaid() {
        // The paid flag is set through a static call, so each test starts from unpaid whatever ran
        // before it.
        PlayBilling.setPaid(false);
    }

    @Test
    public void unpaidStaysLockedAPaidOrderUnlocksThroughTheKeyboardsOrderEvent() throws Exception {
        TaskAccountTest.signIn("acct500");
        new ImeHost();
        SubscriptionsDialogActivity subs = Robolectric.buildActivity(SubscriptionsDialogActivity.class).setup().get();
        TextView state = subs.findViewById(R.id.subs_state);
        subs.findViewById(R.id.subs_month).performClick();
        assertEquals(subs.getString(R.string.subs_unpaid), state.getText().toString());
        assertFalse(VipManager.getInstance().isVipUser());

        EventBus.getDefault().register(this);
        PlayBilling.setPaid(true);
        subs.findViewById(R.id.subs_year).performClick();
        ServerRule.await(() -> vipEvents == 1 && accountEvents == 1);
        assertTrue(subs.isFinishing());
        assertTrue(VipManager.getInstance().isVipUser());
        // The default x tells a cleared empty value apart from a missing key.
        assertEquals("", PrefsUtil.getString(subs, "LAST_BUY_SUBS", "x"));
        EventBus.getDefault().unregister(this);
        PlayBilling.setPaid(false);
    }
}
