/*
 * Covers the catalogue's VIP-only skin in MainActivity and in the search screen. tapVipSkin builds
 * a new MainActivity, waits for the adapter to load, clicks the first item of type 1 whose skin is
 * vip_only and returns the preview dialog, whose exchange and subscribe buttons lead the tests:
 * with 500 coins the 300-coin exchange spends coins, downloads the skin and applies it; with 100
 * the exchange opens the coin screen and spends nothing, and subscribe opens subscriptions.
 * Another test checks that the coin counter and VIP entry appear when the account loads after
 * MainActivity is already open.
 */
package com.lorrelix.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorrelix.HostSteps;
import com.lorrelix.MainActivity;
import com.lorrelix.baselibrary.utils.DeviceUtil;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.server.ServerRule;
import com.lorrelix.skin.adapter.SkinMultipleItemAdapter;
import com.lorrelix.skin.search.SkinSearchActivity;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.stream.IntStream;

/** The catalogue's VIP-only skin: exchanged for coins when there are enough, else the coin or subscription screen. */
@RunWith(RobolectricTestRunner.class)
public class VipSkinTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Set by tapVipSkin and by the first test; each tapVipSkin call replaces it with a fresh
     * activity, so later shadowOf(main) calls read the newest one.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        HostSteps.device();
    }

    private Dialog tapVipSkin() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SkinMultipleItemAdapter adapter = (SkinMultipleItemAdapter) ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter();
        // Polls until an item of type 2 is in the adapter's data before choosing one.
        ServerRule.await(() -> adapter.getData().stream().anyMatch(i -> i.getItemType() == 2));
        // Calls the adapter's listener directly with a null view and the index found; getAsInt
        // throws if no vip_only skin item of type 1 exists.
        adapter.getOnItemClickListener().onItemClick(adapter, null, IntStream.range(0, adapter.getData().size())
                .filter(i -> adapter.getItem(i).getItemType() == 1 && adapter.getItem(i).getSkin().isVip_only()).findFirst().getAsInt());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void accountLoadedAfterTheSkinsTabOpenedShowsTheCoinCounterAndVipEntry() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.vip_entry_image).getVisibility());
        TaskAccountTest.signIn("acct500");
        // The counter view may not exist yet, hence the null check inside the wait.
        ServerRule.await(() -> main.findViewById(R.id.vip_menu_coin_text) != null
                && "500".equals(((TextView) main.findViewById(R.id.vip_menu_coin_text)).getText().toString()));
        assertEquals("500", ((TextView) main.findViewById(R.id.vip_menu_coin_text)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.vip_entry_image).getVisibility());
    }

    @Test
    public void with500CoinsThe300CoinSkinIsExchangedThenDownloaded() throws Exception {
        TaskAccountTest.signIn("acct500");
        Dialog preview = tapVipSkin();
        TextView coins = main.findViewById(R.id.vip_menu_coin_text);
        assertEquals("500", coins.getText().toString());
        TextView exchange = preview.findViewById(R.id.skin_preview_exchange);
        assertEquals("Exchange for 300 coins", exchange.getText().toString());
        exchange.performClick();
        ServerRule.await(() -> "aurora".equals(PrefsUtil.getString(main, "current_skin_name", "")));
        assertTrue(new File(DeviceUtil.getSkinRootPath(main) + "aurora/info.json").isFile());
        assertEquals("aurora", PrefsUtil.getString(main, "current_skin_name", ""));
        // 500 - 300 = 200 after the exchange.
        assertEquals("200", coins.getText().toString());
        assertTrue(TaskAccountUtil.getInstance().isSkinOwned("aurora"));
    }

    @Test
    public void with100CoinsTheCoinScreenOpensAndSubscribeOpensSubscriptions() throws Exception {
        TaskAccountTest.signIn("acct100");
        // 100 coins is below the 300 needed, so the exchange opens the coin screen instead of
        // spending.
        tapVipSkin().findViewById(R.id.skin_preview_exchange).performClick();
        assertEquals(VipDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(100, TaskAccountUtil.getInstance().getCoins());
        // A second tapVipSkin gives a new MainActivity, so the next started activity is read from
        // that one.
        tapVipSkin().findViewById(R.id.skin_preview_subscribe).performClick();
        assertEquals(SubscriptionsDialogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSearchScreenLocksTheVipSkinToo() throws Exception {
        TaskAccountTest.signIn("acct100");
        SkinSearchActivity search = Robolectric.buildActivity(SkinSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.skin_search_input)).setText("aurora");
        search.findViewById(R.id.skin_search_go).performClick();
        BaseQuickAdapter<?, ?> results = (BaseQuickAdapter<?, ?>) ((RecyclerView) search.findViewById(R.id.skin_grid_list)).getAdapter();
        ServerRule.await(() -> !results.getData().isEmpty());
        // Clicks the first result of the aurora search through the adapter's listener.
        results.getOnItemClickListener().onItemClick(results, null, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.skin_preview_subscribe).performClick();
        assertEquals(SubscriptionsDialogActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // Subscribing downloaded nothing: no aurora.zip under the skin root.
        assertFalse(new File(DeviceUtil.getSkinRootPath(search) + "aurora.zip").exists());
    }
}
