/*
 * Tests the backup screen and the storage-management screen through their buttons. It checks the
 * files, preferences, toasts and EventBus state they leave behind.
 */
package com.lorrelix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.api.model.DeleteFromSpaceEvent;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.space.ManageSpaceActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackupAndSpaceTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void backupRestoresSettingsAndUserDictionaryAfterClearing() throws Exception {
        // The file and the two preferences form the snapshot that the later restore must bring
        // back.
        File dict = new File(app.getFilesDir(), "english.2bin");
        Files.writeString(dict.toPath(), "zorluk");
        PrefsUtil.putInt(app, "KEY_SOUND_VOLUME", 70);
        PrefsUtil.putBoolean(app, "IS_EN_PREDICT_OPEN", false);
        BackupActivity screen = Robolectric.buildActivity(BackupActivity.class).setup().get();
        // With no backup saved yet, restore must report failure.
        screen.findViewById(R.id.backup_restore).performClick();
        assertEquals(app.getString(R.string.backup_failed), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.backup_save).performClick();

        // Each change here undoes part of the snapshot, and share_title is a key that did not
        // exist at save time.
        dict.delete();
        PrefsUtil.putInt(app, "KEY_SOUND_VOLUME", 10);
        PrefsUtil.putString(app, "share_title", "x");
        screen.findViewById(R.id.backup_restore).performClick();
        assertEquals(app.getString(R.string.backup_restored), ShadowToast.getTextOfLatestToast());
        assertEquals("zorluk", Files.readString(dict.toPath()));
        assertEquals(70, PrefsUtil.getInt(app, "KEY_SOUND_VOLUME", 0));
        assertFalse(PrefsUtil.getBoolean(app, "IS_EN_PREDICT_OPEN", true));
        // share_title falls back to its default after restore. So restoring replaced the
        // preferences with the snapshot instead of merging in the newer key.
        assertEquals("none", PrefsUtil.getString(app, "share_title", "none"));
    }

    @Test
    public void clearingSkinsEmptiesTheirFolderAndTellsTheSkinsTab() throws Exception {
        File skin = new File(app.getFilesDir(), "skins/blue/skin.json");
        skin.getParentFile().mkdirs();
        // 2048 bytes make the size label show something other than "0 B" before clearing.
        Files.write(skin.toPath(), new byte[2048]);
        // The default EventBus is shared by the whole process. Removing any old sticky event means
        // the non-null check below can only pass if the clear posted one.
        EventBus.getDefault().removeStickyEvent(DeleteFromSpaceEvent.class);
        ManageSpaceActivity screen = Robolectric.buildActivity(ManageSpaceActivity.class).setup().get();
        // The first row inside space_rows is taken to be the skins row.
        ViewGroup skins = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.space_rows)).getChildAt(0);
        TextView text = skins.findViewById(R.id.space_text);
        assertTrue(text.getText().toString().startsWith("Skins  "));
        assertFalse(text.getText().toString().equals("Skins  0 B"));
        skins.findViewById(R.id.space_clear).performClick();
        assertFalse(new File(app.getFilesDir(), "skins/blue").exists());
        assertEquals("Skins  0 B", text.getText().toString());
        assertTrue(EventBus.getDefault().getStickyEvent(DeleteFromSpaceEvent.class) != null);
    }
}
