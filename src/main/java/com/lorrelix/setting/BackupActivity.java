/*
 * Writes backup.zip in the app's external files directory and reads it back. The archive starts
 * with one entry named settings, holding the default SharedPreferences map in Java serialization.
 * It is followed by one raw entry for each dictionary file ending in .2bin or _user.bin in the
 * internal files directory. Restore walks the entries in order. It replaces all preferences from
 * the settings entry and writes every other entry into the files directory under its file name. A
 * failed save shows the exception's message; a failed restore of any kind shows a fixed text.
 */
package com.lorrelix.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.baselibrary.utils.toast.ToastUtils;
import com.lorrelix.softkeyboard.turkey.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** Saves the settings and the user dictionaries to one backup file and restores them from it. */
public class BackupActivity extends BaseActivity {
    private static final String PREFS_ENTRY = "settings";
    private File file;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        setTitle(R.string.backup_title);
        file = new File(getExternalFilesDir(null), "backup.zip");
        ((TextView) findViewById(R.id.backup_file)).setText(file.getPath());
        findViewById(R.id.backup_save).setOnClickListener(v -> {
            try {
                save();
                ToastUtils.showToast(this, R.string.backup_saved);
            } catch (IOException e) {
                ToastUtils.showToast(this, e.getMessage());
            }
        });
        findViewById(R.id.backup_restore).setOnClickListener(v -> {
            try {
                restore();
                ToastUtils.showToast(this, R.string.backup_restored);
            } catch (Exception e) {
                ToastUtils.showToast(this, R.string.backup_failed);
            }
        });
    }

    private SharedPreferences prefs() {
        // <package>_preferences is the file that PreferenceManager uses for default preferences,
        // so settings stored through it are included.
        return getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
    }

    private void save() throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(PREFS_ENTRY));
            ObjectOutputStream out = new ObjectOutputStream(zip);
            // The map is copied into a HashMap, a Serializable type that writeObject can write.
            out.writeObject(new HashMap<>(prefs().getAll()));
            // flush pushes the buffered object bytes into the settings entry before the next
            // putNextEntry closes it. The ObjectOutputStream is not closed, because closing it
            // would close the zip stream.
            out.flush();
            // The filter matches by file-name suffix: a file named words_user.bin is included, but
            // words.bin is not.
            for (File dict : getFilesDir().listFiles((dir, name) -> name.endsWith(".2bin") || name.endsWith("_user.bin"))) {
                zip.putNextEntry(new ZipEntry(dict.getName()));
                try (InputStream in = new FileInputStream(dict)) {
                    copy(in, zip);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void restore() throws IOException, ClassNotFoundException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
            // Each getNextEntry closes the previous entry and positions the stream at the next
            // one's data.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (PREFS_ENTRY.equals(entry.getName())) {
                    // The ObjectInputStream is left open for the same reason as in save: closing
                    // it would close the zip stream.
                    restorePrefs((Map<String, ?>) new ObjectInputStream(zip).readObject());
                    continue;
                }
                // new File(...).getName() keeps only the last path segment, so an entry named
                // dicts/a.2bin is written to files/a.2bin. An existing file with that name is
                // overwritten.
                try (OutputStream out = new FileOutputStream(new File(getFilesDir(), new File(entry.getName()).getName()))) {
                    copy(zip, out);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void restorePrefs(Map<String, ?> values) {
        // Clearing first means any key missing from the backup is removed instead of keeping its
        // current value.
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (Map.Entry<String, ?> e : values.entrySet()) {
            Object value = e.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(e.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(e.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(e.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(e.getKey(), (Float) value);
            } else if (value instanceof String) {
                editor.putString(e.getKey(), (String) value);
            } else {
                // Any value that is not one of the five scalar types is treated as a string set,
                // the only other type that SharedPreferences stores.
                editor.putStringSet(e.getKey(), (Set<String>) value);
            }
        }
        // commit writes synchronously, so the preferences are stored before restore returns and
        // the success toast appears.
        editor.commit();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the data, which stops the loop. On a ZipInputStream that
        // end is the end of the current entry, so only that entry is copied.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
