/*
 * Exercises the skins tab of MainActivity against the ServerRule server: listing, caching and
 * refresh, downloads, selection, banners and ads. open builds the activity, takes the
 * SkinMultipleItemAdapter from recycler_view and waits until type-6 rows exist and the swipe
 * layout has stopped refreshing. types, titles and click then read and drive that adapter by item
 * type and title. install unzips a skin zip from the test resources into the skin root as if it
 * had been downloaded earlier. setUp sets InputTestActivity's static launching flag back to false
 * before each test.
 */
package com.lorrelix.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorrelix.HostSteps;
import com.lorrelix.MainActivity;
import com.lorrelix.api.model.SkinMultipleItem;
import com.lorrelix.baseapp.BaseApp;
import com.lorrelix.baselibrary.utils.DeviceUtil;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.baselibrary.utils.ZipUtil;
import com.lorrelix.server.ServerRule;
import com.lorrelix.skin.adapter.BannerAdapter;
import com.lorrelix.skin.adapter.SkinMultipleItemAdapter;
import com.lorrelix.skin.home.SkinHomeFragment;
import com.lorrelix.softkeyboard.skin.KeyboardSkinManager;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.softkeyboard.view.InputTestActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** The skins tab: local and server skins, cache and refresh, install, select, banners and ads. */
@RunWith(RobolectricTestRunner.class)
public class SkinHomeTest {
    @Rule
    public ServerRule server = new ServerRule();
    private MainActivity main;

    @Before
    public void setUp() {
        // A static field keeps its value from one test to the next in the same JVM, so it is reset
        // here before each test that may open the keyboard test screen.
        ReflectionHelpers.setStaticField(InputTestActivity.class, "launching", false);
        HostSteps.device();
    }

    /** Installs a skin zip of the server's data folder as if downloaded earlier. */
    static void install(String name) throws Exception {
        // The destination is the skin root plus the skin name, the same folder where tests later
        // look for info.json; the final true is passed through to ZipUtil.unzip unchanged.
        ZipUtil.unzip(new FileInputStream("src/test/resources/server/files/skins/" + name + ".zip"),
                DeviceUtil.getSkinRootPath(BaseApp.instance) + name, true);
    }

    private SkinMultipleItemAdapter open() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SkinMultipleItemAdapter adapter = (SkinMultipleItemAdapter) ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter();
        // Waiting on refreshing() as well as on the type-6 rows keeps a test from reading the list
        // while a load is still in progress.
        ServerRule.await(() -> types(adapter).contains(6) && !refreshing());
        return adapter;
    }

    private boolean refreshing() {
        return ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_layout)).isRefreshing();
    }

    private static List<Integer> types(SkinMultipleItemAdapter adapter) {
        // Item types in adapter order, used both for membership checks and to read the type of the
        // first row.
        return adapter.getData().stream().map(SkinMultipleItem::getItemType).collect(Collectors.toList());
    }

    /**
     * Type-2 rows are read through getContent, while every other type is read by its skin's title;
     * for example, titles(adapter, 2) gives Nature and Dark once the server list is in.
     */
    private static List<String> titles(SkinMultipleItemAdapter adapter, int type) {
        return adapter.getData().stream().filter(i -> i.getItemType() == type)
                .map(i -> i.getItemType() == 2 ? i.getContent() : i.getSkin().getTitle()).collect(Collectors.toList());
    }

    /**
     * Fires the adapter's own item click listener at the first row whose type and skin title
     * match, passing a null view, so the tab's click handling runs without any row being laid out.
     * Throws AssertionError naming the title when no row matches.
     */
    private void click(SkinMultipleItemAdapter adapter, int type, String title) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            SkinMultipleItem item = adapter.getData().get(i);
            if (item.getItemType() == type && title.equals(item.getSkin().getTitle())) {
                adapter.getOnItemClickListener().onItemClick(adapter, null, i);
                return;
            }
        }
        throw new AssertionError("no " + title);
    }

    private SkinHomeFragment fragment() {
        // The skins tab fragment is looked up by its tag, tab0, each time, so tests always get the
        // fragment currently in the manager.
        return (SkinHomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
    }

    @Test
    public void skinsTabListsBundledSkinsFirstThenServerCategoriesAdsAndBanners() throws Exception {
        SkinMultipleItemAdapter adapter = open();
        // Type-2 rows appear only when the server answers, as the offline test shows, so this wait
        // marks the server list as loaded.
        ServerRule.await(() -> types(adapter).contains(2));
        // The first row must be a type-6 item, so the eight local skins lead the list ahead of any
        // server rows.
        assertEquals(6, (int) types(adapter).get(0));
        assertEquals(8, titles(adapter, 6).size());
        assertEquals(List.of("classic", "fantasy", "grass"), titles(adapter, 6).subList(0, 3));
        assertEquals(List.of("Nature", "Dark"), titles(adapter, 2));
        assertEquals(List.of("Flower Forest", "Ocean Galaxy", "Sunset", "Aurora", "Black Night", "Carbon", "Glitch"), titles(adapter, 1));
        assertEquals(List.of("Store ad"), titles(adapter, 7));
        BannerAdapter banners = (BannerAdapter) ((ViewPager) main.findViewById(R.id.banner)).getAdapter();
        // Three banner pages are expected, and page 1 is the one named ad_banner.
        assertEquals(3, banners.getCount());
        assertEquals("ad_banner", banners.getSkin(1).getName());
    }

    @Test
    public void offlineTheLocalSkinsAloneAreListed() throws Exception {
        // Stopping the server before the tab opens leaves no type-2 rows, while all eight type-6
        // skins are still listed.
        server.server.stop();
        SkinMultipleItemAdapter adapter = open();
        assertFalse(types(adapter).contains(2));
        assertEquals(8, titles(adapter, 6).size());
    }

    @Test
    public void reopeningUsesTheCachedListWhilePullToRefreshAsksTheServerAndTheEndFooterShows() throws Exception {
        SkinMultipleItemAdapter adapter = open();
        ServerRule.await(() -> types(adapter).contains(2));
        // The last page came: the list ends with the footer (then the load-more row).
        assertEquals(adapter.getData().size() + 2, adapter.getItemCount());
        // With the server stopped, the REQUEST_MY_SKIN result reloads the list, and the server
        // rows must still come back, so that reload is served from the cache.
        server.server.stop();
        fragment().onActivityResult(SkinHomeFragment.REQUEST_MY_SKIN, Activity.RESULT_OK, null);
        ServerRule.await(() -> types(adapter).contains(2) && !refreshing());
        assertEquals(List.of("Nature", "Dark"), titles(adapter, 2));
        // onRefresh asks the server instead; with the server down, the list falls back to the
        // local rows alone.
        fragment().onRefresh();
        ServerRule.await(() -> titles(adapter, 6).size() == 8);
        assertFalse(types(adapter).contains(2));
    }

    @Test
    public void tappingAnOnlineSkinDownloadsAppliesItAndOpensTheKeyboardTestWithShareButtons() throws Exception {
        SkinMultipleItemAdapter adapter = open();
        ServerRule.await(() -> types(adapter).contains(2));
        click(adapter, 1, "Sunset");
        File info = new File(DeviceUtil.getSkinRootPath(main) + "sunset/info.json");
        // Download and apply run asynchronously. The wait ends when the stored current_skin_name
        // becomes sunset, and only then are info.json, the current skin and the started activity
        // checked.
        ServerRule.await(() -> "sunset".equals(PrefsUtil.getString(main, "current_skin_name", "")));
        assertTrue(info.isFile());
        assertEquals("sunset", KeyboardSkinManager.getCurrentSkin().getName());
        // Applying a downloaded skin must open InputTestActivity with the uik extra set to
        // skin_page.
        Intent test = shadowOf(main).getNextStartedActivity();
        assertEquals(InputTestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("skin_page", test.getStringExtra("uik"));
        // The Sunset row stays in the list, and its skin is now marked as installed.
        assertTrue(titles(adapter, 1).contains("Sunset") && adapter.getData().stream()
                .anyMatch(i -> i.getItemType() == 1 && i.getSkin().getName().equals("sunset") && i.getSkin().isInstalled()));
    }

    @Test
    public void aDownloadTheServerFailsShowsInstallFail() throws Exception {
        SkinMultipleItemAdapter adapter = open();
        ServerRule.await(() -> types(adapter).contains(2));
        // The server fails this skin's download, so the install-fail toast appears and the stored
        // skin name stays unset or default.
        click(adapter, 1, "Glitch");
        ServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.skin_install_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("default", PrefsUtil.getString(main, "current_skin_name", "default"));
    }

    @Test
    public void withTheBackupHostOnASkinOnNeitherListedHostDownloadsFromItsOwnUrl() throws Exception {
        // With SKIN_BACKUP_URL on, the test expects Carbon, whose URL is on neither listed host,
        // to still download from its own URL and become current.
        PrefsUtil.putBoolean("SKIN_BACKUP_URL", true);
        SkinMultipleItemAdapter adapter = open();
        ServerRule.await(() -> types(adapter).contains(2));
        click(adapter, 1, "Carbon");
        ServerRule.await(() -> "carbon".equals(PrefsUtil.getString(main, "current_skin_name", "")));
        assertTrue(new File(DeviceUtil.getSkinRootPath(main) + "carbon/info.json").isFile());
    }

    @Test
    public void twoDownloadsStartedTogetherLeaveTheBackupHostChoiceAloneAMinuteLater() throws Exception {
        SkinMultipleItemAdapter adapter = open();
        ServerRule.await(() -> types(adapter).contains(2));
        TestScheduler clock = new TestScheduler();
        // From here on, computation-scheduler work runs on a TestScheduler, so its timed steps run
        // only when clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        click(adapter, 1, "Sunset");
        click(adapter, 1, "Ocean Galaxy");
        ServerRule.await(() -> new File(DeviceUtil.getSkinRootPath(main) + "sunset/info.json").isFile()
                && new File(DeviceUtil.getSkinRootPath(main) + "ocean/info.json").isFile());
        // Moving the clock sixty seconds and idling the main looper runs any delayed work the two
        // downloads scheduled.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // reset restores the default schedulers so later tests are not bound to clock; the backup
        // flag must have ended up false.
        RxJavaPlugins.reset();
        assertFalse(PrefsUtil.getBoolean("SKIN_BACKUP_URL", false));
    }

    @Test
    public void aRecreatedSkinsViewShowsTheBannersAndTheCoinCounterAgain() throws Exception {
        PrefsUtil.putBoolean("vip_open", true);
        open();
        // Detaching and then attaching the same fragment destroys and recreates its view, after
        // which the banners must be refilled and, with vip_open on, the coin counter view must
        // exist.
        main.getSupportFragmentManager().beginTransaction().detach(fragment()).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(fragment()).commitNow();
        ViewPager banner = main.findViewById(R.id.banner);
        ServerRule.await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        assertEquals(3, banner.getAdapter() == null ? 0 : banner.getAdapter().getCount());
        assertTrue(main.findViewById(R.id.vip_menu_coin_text) != null);
    }

    @Test
    public void selectingAnInstalledSkinAppliesItAndMergesTheServersNewerVersion() throws Exception {
        install("forest");
        KeyboardSkinManager.setCurrentSkin(BaseApp.instance, "forest");
        // The installed forest skin starts with its older key background; selecting its row must
        // merge the server's newer version.
        assertEquals(0xFF2E7D32, KeyboardSkinManager.getColor("color_key_bkg", 0));
        SkinMultipleItemAdapter adapter = open();
        ServerRule.await(() -> types(adapter).contains(2));
        click(adapter, 1, "Flower Forest");
        assertEquals("forest", KeyboardSkinManager.getCurrentSkin().getName());
        File info = new File(DeviceUtil.getSkinRootPath(main) + "forest/info.json");
        // The merge is asynchronous, so the wait ends only when the key background changes to the
        // newer version's colour.
        ServerRule.await(() -> KeyboardSkinManager.getColor("color_key_bkg", 0) == 0xFF1B5E20);
        assertEquals(0xFF1B5E20, KeyboardSkinManager.getColor("color_key_bkg", 0));
        // After the merge the update folder is gone, while bkg_keyboard.png is still in place.
        assertFalse(new File(info.getParentFile(), "update").exists());
        assertTrue(new File(info.getParentFile(), "bkg_keyboard.png").isFile());
    }

    @Test
    public void selectingTheListedBuiltInSkinsAppliesThemAndThePhotoSkinCopiesItsPictures() throws Exception {
        SkinMultipleItemAdapter adapter = open();
        // Choosing fantasy applies pic1Skin, whose pictures are copied into the pic1 folder of the
        // skin root.
        click(adapter, 6, "fantasy");
        assertTrue(new File(DeviceUtil.getSkinRootPath(main) + "pic1/bkg_keyboard.png").isFile());
        assertTrue(new File(DeviceUtil.getSkinRootPath(main) + "pic1/bkg_key_up.png").isFile());
        assertTrue(KeyboardSkinManager.getCurrentSkin() == KeyboardSkinManager.pic1Skin);
        // Choosing classic brings back the default skin and stores default as the current skin
        // name.
        click(adapter, 6, "classic");
        assertTrue(KeyboardSkinManager.isDefaultSkin());
        assertEquals("default", PrefsUtil.getString(main, "current_skin_name", ""));
    }

    @Test
    public void bannerAndListAdsOpenTheirTargetsAndASkinBannerInstalls() throws Exception {
        SkinMultipleItemAdapter adapter = open();
        ServerRule.await(() -> types(adapter).contains(2));
        // Each ad target gets an activity that resolves its VIEW intent, so the banner and list-ad
        // clicks can start it.
        for (String uri : new String[]{"market://details?id=org.example.app", "https://example.org/skins"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new android.content.pm.ActivityInfo();
            info.activityInfo.packageName = "org.example.viewer";
            info.activityInfo.name = "Viewer";
            shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
        }
        BannerAdapter banners = (BannerAdapter) ((ViewPager) main.findViewById(R.id.banner)).getAdapter();
        // instantiateItem builds a banner page inside a throwaway FrameLayout, so its click can be
        // fired without the pager showing that page.
        FrameLayout pages = new FrameLayout(main);
        ((android.view.View) banners.instantiateItem(pages, 1)).performClick();
        assertEquals("market://details?id=org.example.app", shadowOf(main).getNextStartedActivity().getDataString());
        click(adapter, 7, "Store ad");
        assertEquals("https://example.org/skins", shadowOf(main).getNextStartedActivity().getDataString());
        ((android.view.View) banners.instantiateItem(pages, 0)).performClick();
        ServerRule.await(() -> new File(DeviceUtil.getSkinRootPath(main) + "ocean/info.json").isFile()
                && "ocean".equals(PrefsUtil.getString(main, "current_skin_name", "")));
        assertEquals("ocean", KeyboardSkinManager.getCurrentSkin().getName());
    }

    /**
     * Returns the file's bytes, or an empty array on any exception such as a missing file, so
     * callers can check the content without handling errors.
     */
    static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
