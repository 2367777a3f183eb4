package com.lorrelix.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrelix.MainActivity;
import com.lorrelix.api.model.SkinMultipleItem;
import com.lorrelix.baselibrary.utils.GsonProvider;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.server.ServerRule;
import com.lorrelix.skin.adapter.SkinMultipleItemAdapter;
import com.lorrelix.softkeyboard.skin.Skin;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A VIP-only skin of the skins tab: exchanged for coins when there are enough, else the coin or subscription screen. */
@RunWith(RobolectricTestRunner.class)
public class VipSkinTest {
    @Rule
    public ServerRule server = new ServerRule();
    private MainActivity main;

    private Dialog tapVipSkin() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SkinMultipleItemAdapter adapter = (SkinMultipleItemAdapter) ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter();
        ServerRule.await(() -> adapter.getData().stream().anyMatch(i -> i.getItemType() == 2));
        Skin skin = GsonProvider.getGson().fromJson("{name:'sunset',title:'Sunset',ver_code:1,vip_only:true,price:300,"
                + "url:'https://cdn.skin.example/files/skins/sunset.zip',preview_url:'https://cdn.skin.example/files/skins/sunset.png',urlConvert:['cdn.skin.example']}", Skin.class);
        adapter.addData(java.util.List.of(new SkinMultipleItem(1, 1, skin, "vip")));
        adapter.getOnItemClickListener().onItemClick(adapter, null, adapter.getData().size() - 1);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void accountLoadedAfterTheSkinsTabOpenedShowsTheCoinCounterAndVipEntry() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.vip_entry_image).getVisibility());
        TaskAccountTest.signIn("acct500");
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
        ServerRule.await(() -> "sunset".equals(PrefsUtil.getString(main, "current_skin_name", "")));
        assertEquals("200", coins.getText().toString());
        assertTrue(TaskAccountUtil.getInstance().isSkinOwned("sunset"));
    }

    @Test
    public void with100CoinsTheCoinScreenOpensAndSubscribeOpensSubscriptions() throws Exception {
        TaskAccountTest.signIn("acct100");
        tapVipSkin().findViewById(R.id.skin_preview_exchange).performClick();
        assertEquals(VipDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(100, TaskAccountUtil.getInstance().getCoins());
        tapVipSkin().findViewById(R.id.skin_preview_subscribe).performClick();
        assertEquals(SubscriptionsDialogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
