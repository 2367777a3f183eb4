/*
 * Shows the home screen as two fragment tabs, switched by buttons and by the start intent, and
 * offers the rate dialog on resume. selectTab adds each tab's fragment once under a tag, then
 * hides or shows it, and records the current tab.
 */
package com.lorrelix;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorrelix.baseapp.AppInitializer;
import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.fragment.settings.SettingFragment;
import com.lorrelix.skin.home.RateDialog;
import com.lorrelix.skin.home.SkinHomeFragment;
import com.lorrelix.softkeyboard.turkey.R;

/** The app's home: the skins tab (0) and the settings tab (2), chosen by the int extra "tab". */
public class MainActivity extends BaseActivity {
    /**
     * Parallel to TAB_IDS: index i pairs tab number TABS[i] with its button; there is no tab 1.
     */
    private static final int[] TABS = {0, 2};
    private static final int[] TAB_IDS = {R.id.tab_skin, R.id.tab_setting};
    /**
     * Stays -1 until the first selectTab, so isTabSelected is false for every tab before then.
     */
    private int currentTab = -1;

    public boolean isTabSelected(int tab) {
        return currentTab == tab;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialization runs before the layout is set and the first fragment is added.
        AppInitializer.getInstance().initAll(getApplication());
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TABS.length; i++) {
            final int tab = TABS[i];
            findViewById(TAB_IDS[i]).setOnClickListener(v -> selectTab(tab));
        }
        // Defaults to 0, the skins tab; a value not in TABS, such as 1, hides every tab, selects
        // no button and still sets currentTab.
        selectTab(getIntent().getIntExtra("tab", 0));
    }

    /** Back from the keyboard test screen: the rate prompt, once, until its Quit is chosen. */
    @Override
    protected void onResume() {
        super.onResume();
        if (RateDialog.rateDialogDismissed && !RateDialog.rateDialogShown && PrefsUtil.getBoolean(this, "IS_SHOW_SCORE_DIALOG", true)) {
            // Set before showing, so later resumes in the same process skip the dialog.
            RateDialog.rateDialogShown = true;
            new RateDialog(this).show();
        }
    }

    private void selectTab(int tab) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            String tag = "tab" + TABS[i];
            // Looking fragments up by the tags "tab0" and "tab2" reuses ones the manager restored
            // instead of adding duplicates.
            Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
            if (TABS[i] == tab) {
                if (f == null) {
                    ft.add(R.id.main_content, TABS[i] == 0 ? SkinHomeFragment.newInstance() : SettingFragment.newInstance(false), tag);
                } else {
                    ft.show(f);
                }
            } else if (f != null) {
                ft.hide(f);
            }
            findViewById(TAB_IDS[i]).setSelected(TABS[i] == tab);
        }
        // commitNow applies the change before currentTab is set, so both agree when this returns.
        ft.commitNow();
        currentTab = tab;
    }
}
