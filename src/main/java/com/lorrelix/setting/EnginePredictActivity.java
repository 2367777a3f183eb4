/*
 * Shows prediction switches for English, Latin, Cyrillic and global input, and auto-correct-commit
 * switches for English, Arabic and global, each tied to a preference key. onCreate reads each
 * switch's starting value, either from the stored preference or from AutoCorrectHelper. bind ticks
 * the button and installs a listener that writes every change under its key. For English, Latin
 * and global prediction, the listener also sets the matching static flag on CandidateManager, so
 * typing picks up the change without rereading preferences.
 */
package com.lorrelix.setting;

import android.content.Context;
import android.os.Bundle;

import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.lantarex.ime.CandidateManager;
import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.correct.AutoCorrectHelper;
import com.lorrelix.softkeyboard.turkey.R;

/** The prediction and auto-correct switches per language group, stored where the engine reads them. */
public class EnginePredictActivity extends BaseActivity {
    /**
     * Can be started from any Context, not only an activity, because NEW_TASK is set. CLEAR_TOP
     * clears anything above an existing copy of this screen instead of stacking another one.
     */
    public static void launch(Context context, boolean fromSetting, String from) {
        context.startActivity(new android.content.Intent(context, EnginePredictActivity.class)
                .putExtra("fromSetting", fromSetting).putExtra("from", from)
                .setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engine_predict);
        setTitle(R.string.engine_predict_title);
        bind(R.id.predict_en, "IS_EN_PREDICT_OPEN", PrefsUtil.getBoolean(this, "IS_EN_PREDICT_OPEN", true), on -> CandidateManager.enPredictOpen = on);
        bind(R.id.predict_latin, "IS_LATIN_PREDICT_OPEN", PrefsUtil.getBoolean(this, "IS_LATIN_PREDICT_OPEN", true), on -> CandidateManager.latinPredictOpen = on);
        // Cyrillic prediction has no in-memory engine flag here, so only the stored preference
        // changes.
        bind(R.id.predict_cyrill, "IS_CYRILL_PREDICT_OPEN", PrefsUtil.getBoolean(this, "IS_CYRILL_PREDICT_OPEN", true), null);
        // With no stored value, global prediction defaults to the engine's current flag, so the
        // switch starts out matching what the engine already does.
        bind(R.id.predict_global, "IS_GLOBAL_PREDICT_OPEN",
                PrefsUtil.getBoolean(this, "IS_GLOBAL_PREDICT_OPEN", CandidateManager.globalPredictOpen), on -> CandidateManager.globalPredictOpen = on);
        // The auto-correct switches read their state through AutoCorrectHelper by a group number
        // (2, 3 and 0) but write under their own keys. Nothing in memory is updated when they
        // change.
        bind(R.id.correct_en, "IS_AUTO_CORRECT_COMMIT_OPEN_EN", AutoCorrectHelper.isAutoCorrectCommitOpen(2), null);
        bind(R.id.correct_ar, "IS_AUTO_CORRECT_COMMIT_OPEN_AR", AutoCorrectHelper.isAutoCorrectCommitOpen(3), null);
        bind(R.id.correct_global, "IS_AUTO_CORRECT_COMMIT_OPEN_GLOBAL", AutoCorrectHelper.isAutoCorrectCommitOpen(0), null);
    }

    // The engine's own flag (if any) follows the stored switch at once.
    private void bind(int id, String key, boolean value, java.util.function.Consumer<Boolean> engineFlag) {
        CompoundButton button = findViewById(id);
        // The button is checked before its listener is attached, so setting the initial value does
        // not write it back or touch the engine flag.
        button.setChecked(value);
        button.setOnCheckedChangeListener((b, on) -> {
            PrefsUtil.putBoolean(this, key, on);
            if (engineFlag != null) {
                engineFlag.accept(on);
            }
        });
    }
}
