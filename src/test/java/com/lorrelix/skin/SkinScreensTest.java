/*
 * Opens the store's secondary screens one at a time against the ServerRule server and checks their
 * lists and buttons. adapter reads the BaseQuickAdapter behind the skin_grid_list recycler that
 * each of these screens has, casting it to the item type the caller needs. names maps
 * SkinMultipleItem rows to skin names. Before each test, InputTestActivity's static launching flag
 * and the previewAd field of the InputPreviewDataUtils singleton are cleared, so neither a launch
 * nor an ad from an earlier test carries over.
 */
package com.lorrelix.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorrelix.api.model.SkinMultipleItem;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.DeviceUtil;
import com.lorrelix.fragment.skin.MySkinActivity;
import com.lorrelix.server.ServerRule;
import com.lorrelix.skin.category.SkinCategoryActivity;
import com.lorrelix.skin.detail.SkinCategoryDetailActivity;
import com.lorrelix.skin.search.SkinSearchActivity;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.skin.Skin;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.softkeyboard.view.InputTestActivity;
import com.lorrelix.util.InputPreviewDataUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

/** The store's other screens: categories, a category's skins, search, my skins and the keyboard test screen. */
@RunWith(RobolectricTestRunner.class)
public class SkinScreensTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void resetLaunchGuard() {
        ReflectionHelpers.setStaticField(InputTestActivity.class, "launching", false);
        ReflectionHelpers.setField(InputPreviewDataUtils.getInstance(), "previewAd", null);
    }

    @SuppressWarnings("unchecked")
    private static <T> BaseQuickAdapter<T, BaseViewHolder> adapter(android.app.Activity activity) {
        return (BaseQuickAdapter<T, BaseViewHolder>) ((RecyclerView) activity.findViewById(R.id.skin_grid_list)).getAdapter();
    }

    private static List<String> names(BaseQuickAdapter<SkinMultipleItem, BaseViewHolder> adapter) {
        return adapter.getData().stream().map(i -> i.getSkin().getName()).collect(Collectors.toList());
    }

    @Test
    public void aCategoryOpensItsSkinsWithTheInstalledOnesMarked() throws Exception {
        // Only night is installed, so within the Dark category it alone must be marked installed.
        SkinHomeTest.install("night");
        SkinCategoryActivity categories = Robolectric.buildActivity(SkinCategoryActivity.class).setup().get();
        BaseQuickAdapter<Object, BaseViewHolder> list = adapter(categories);
        // Two categories load from the server. Clicking position 1 queues an intent titled Dark,
        // which is then used to build the detail screen.
        ServerRule.await(() -> list.getData().size() == 2);
        list.getOnItemClickListener().onItemClick(list, null, 1);
        Intent intent = shadowOf(categories).getNextStartedActivity();
        assertEquals("Dark", intent.getStringExtra("title"));
        SkinCategoryDetailActivity detail = Robolectric.buildActivity(SkinCategoryDetailActivity.class, intent).setup().get();
        BaseQuickAdapter<SkinMultipleItem, BaseViewHolder> skins = adapter(detail);
        ServerRule.await(() -> !skins.getData().isEmpty());
        assertEquals(List.of("night", "carbon", "glitch"), names(skins));
        assertTrue(skins.getData().get(0).getSkin().isInstalled());
        assertFalse(skins.getData().get(1).getSkin().isInstalled());
    }

    @Test
    public void aRecommendedWordFindsItsSkinAndAnUnknownWordShowsNothingFound() throws Exception {
        SkinSearchActivity search = Robolectric.buildActivity(SkinSearchActivity.class).setup().get();
        BaseQuickAdapter<SkinMultipleItem, BaseViewHolder> results = adapter(search);
        ViewGroup words = search.findViewById(R.id.skin_search_words);
        // Each child of the recommended words group is read as a TextView, and the one reading
        // black is clicked.
        for (int i = 0; i < words.getChildCount(); i++) {
            if ("black".contentEquals(((android.widget.TextView) words.getChildAt(i)).getText())) {
                words.getChildAt(i).performClick();
            }
        }
        ServerRule.await(() -> !results.getData().isEmpty());
        assertEquals(List.of("night"), names(results));
        ((android.widget.EditText) search.findViewById(R.id.skin_search_input)).setText("zzz");
        search.findViewById(R.id.skin_search_go).performClick();
        ServerRule.await(() -> results.getData().isEmpty());
        assertEquals(View.VISIBLE, search.findViewById(R.id.skin_grid_empty).getVisibility());
    }

    @Test
    public void mySkinsDeletesADownloadedSkinAndTheDefaultTakesOverTheCurrentOne() throws Exception {
        SkinHomeTest.install("forest");
        // forest is also made current, so deleting it must hand over to the default skin.
        KeyboardSkinManager.saveSkin(BaseApp.instance, KeyboardSkinManager.loadSkin(BaseApp.instance, "forest"));
        MySkinActivity mine = Robolectric.buildActivity(MySkinActivity.class).setup().get();
        BaseQuickAdapter<Skin, BaseViewHolder> list = adapter(mine);
        int forest = list.getData().stream().map(Skin::getName).collect(Collectors.toList()).indexOf("forest");
        RecyclerView rv = mine.findViewById(R.id.skin_grid_list);
        // The forest row is created and bound directly, so its delete button exists and is bound
        // to forest's position.
        BaseViewHolder holder = list.onCreateViewHolder(rv, list.getItemViewType(forest));
        list.onBindViewHolder(holder, forest);
        holder.getView(R.id.my_skin_delete).performClick();
        assertFalse(new File(DeviceUtil.getSkinRootPath(mine) + "forest").exists());
        assertFalse(list.getData().stream().anyMatch(s -> s.getName().equals("forest")));
        assertTrue(KeyboardSkinManager.isDefaultSkin());
    }

    @Test
    public void theKeyboardTestScreenFromTheSkinPageHasShareButtonsAndTheServersAd() throws Exception {
        SkinHomeTest.install("ocean");
        KeyboardSkinManager.saveSkin(BaseApp.instance, KeyboardSkinManager.loadSkin(BaseApp.instance, "ocean"));
        // startFrom only queues an intent on the application; the screens are then built from that
        // intent by hand.
        InputTestActivity.startFrom(BaseApp.instance, "skin_page");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("skin_page", intent.getStringExtra("uik"));
        InputTestActivity first = Robolectric.buildActivity(InputTestActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.share).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.share_whatsapp).getVisibility());
        // The first screen is built before the preview ad has arrived, so its ad image is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.input_test_ad_image).getVisibility());
        ServerRule.await(() -> InputPreviewDataUtils.getInstance().getPreviewAd() != null);
        // Once the singleton holds the ad, a second screen built from the same intent must show
        // it.
        InputTestActivity second = Robolectric.buildActivity(InputTestActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, second.findViewById(R.id.input_test_ad_image).getVisibility());
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.example.browser";
        info.activityInfo.name = "Browser";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/game"));
        // Registering a resolver for the ad's link lets the ad image's click start an activity.
        shadowOf(second.getPackageManager()).addResolveInfoForIntent(view, info);
        second.findViewById(R.id.input_test_ad_image).performClick();
        assertNotNull(shadowOf(second).getNextStartedActivity());
    }
}
