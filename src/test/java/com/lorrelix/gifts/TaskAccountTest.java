/*
 * Drives the TaskAccountUtil singleton against the test server: the guide screen signs the device
 * in, then a check-in, two skin exchanges and a task-list refresh move the coin balance while
 * AccountInfoUpdateEvents are counted. Asynchronous answers pass through a queue: callback()
 * appends each result and await() pops the oldest, so requests are checked in the order they were
 * made. signIn is shared with the other gifts tests as their starting point.
 */
package com.lorrelix.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.api.model.AccountInfoUpdateEvent;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.server.ServerRule;
import com.lorrelix.setting.GuideActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskAccountTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Success with null data becomes ok and failure becomes failed, so every entry is non-null and
     * the two outcomes differ.
     */
    final List<Object> results = new ArrayList<>();
    int updates;

    @Subscribe
    public void onAccount(AccountInfoUpdateEvent event) {
        updates++;
    }

    TaskAccountUtil.TaskCallBack callback() {
        return new TaskAccountUtil.TaskCallBack() {
            public void onSuccess(Object data) {
                results.add(data == null ? "ok" : data);
            }

            public void onFailure() {
                results.add("failed");
            }
        };
    }

    /** Signs in as the given device, as the guide does, and loads the task config, account and task list. */
    static void signIn(String deviceId) throws InterruptedException {
        Settings.Secure.putString(ApplicationProvider.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        TaskAccountUtil account = TaskAccountUtil.getInstance();
        account.requestTask(0, null, "", "");
        account.refreshUserInfo();
        account.refreshTaskList();
        // Returns only once the account id equals the device id, three tasks are loaded, vip_open
        // is stored and the balance is positive.
        ServerRule.await(() -> deviceId.equals(account.getAccountId()) && account.getTasks().size() == 3
                && PrefsUtil.getBoolean("vip_open", false) && account.getCoins() > 0);
    }

    Object await() throws InterruptedException {
        // Waits for at least one result, then removes and returns the oldest.
        ServerRule.await(() -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void guideSignsInThenTasksAndExchangesKeepTheAccountsCoins() throws Exception {
        Settings.Secure.putString(ApplicationProvider.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID, "acct500");
        // Registered before the guide launches so updates from its sign-in count toward the total.
        EventBus.getDefault().register(this);
        Robolectric.buildActivity(GuideActivity.class).create();
        TaskAccountUtil account = TaskAccountUtil.getInstance();
        ServerRule.await(() -> account.getCoins() == 500 && account.getTasks().size() == 3);
        assertEquals("acct500", account.getAccountId());
        assertTrue(PrefsUtil.getBoolean("vip_open", false));
        assertEquals("whatsapp,snapchat,messenger,instagram,facebook,system", PrefsUtil.getString("task_config_share_list", ""));

        account.requestTask("checkin", callback());
        assertEquals(20, ((com.lorrelix.api.model.TaskListBean.DataBean.TasksBean) await()).getCoin());
        // Check-in pays 20 coins: 500 + 20 = 520; a second check-in the same run fails.
        assertEquals(520, account.getCoins());
        account.requestTask("checkin", callback());
        assertEquals("failed", await());

        account.exchange("night", 3, callback());
        assertEquals("failed", await());
        account.exchange("sunset", 3, callback());
        assertEquals("ok", await());
        // The night exchange fails and leaves the balance alone; sunset takes 300, so 520 - 300 =
        // 220.
        assertEquals(220, account.getCoins());
        assertTrue(account.isSkinOwned("sunset"));
        assertFalse(account.isSkinOwned("night"));
        account.refreshTaskList(callback());
        await();
        assertTrue(account.getTasks().get(2).isFinished());
        assertEquals(3, updates);
        EventBus.getDefault().unregister(this);
    }
}
