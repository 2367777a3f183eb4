/*
 * Signs in acct100 and opens the VIP detail screen, checking its coin counter and the task rows
 * found by tag. Tapping check-in completes asynchronously, after which its button turns INVISIBLE,
 * its finish image shows and the counter goes from 100 to 120; tapping share starts
 * VipShareActivity carrying the 300-coin reward as an extra.
 */
package com.lorrelix.gifts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipDetailTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void taskRowsShowCoinsStartTheirTasksAndMarkFinishedOnes() throws Exception {
        TaskAccountTest.signIn("acct100");
        VipDetailActivity detail = Robolectric.buildActivity(VipDetailActivity.class).setup().get();
        TextView coins = detail.findViewById(R.id.vip_detail_coins);
        ViewGroup rows = detail.findViewById(R.id.vip_detail_tasks);
        // Each task row is tagged with its task name.
        View share = rows.findViewWithTag("share");
        View checkin = rows.findViewWithTag("checkin");
        assertEquals("100", coins.getText().toString());
        assertEquals("Share with friends", ((TextView) share.findViewById(R.id.task_name)).getText().toString());
        assertEquals("+300", ((TextView) share.findViewById(R.id.task_coin)).getText().toString());

        checkin.findViewById(R.id.task_button).performClick();
        // Waits on the finish image since the check-in answer arrives later.
        ServerRule.await(() -> checkin.findViewById(R.id.task_finish_image).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, checkin.findViewById(R.id.task_button).getVisibility());
        assertEquals("120", coins.getText().toString());

        share.findViewById(R.id.task_button).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(VipShareActivity.class.getName(), next.getComponent().getClassName());
        // Default 0 makes a missing extra fail the check.
        assertEquals(300, next.getIntExtra(VipShareActivity.EXTRA_SHARE_COIN, 0));
    }
}
