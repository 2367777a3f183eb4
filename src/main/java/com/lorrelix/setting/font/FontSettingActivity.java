/*
 * Builds a scrolling list of the fonts supplied by FontListPresenter, each row drawn in its own
 * typeface with a tick before the selected one. Tapping a row stores its name under
 * DEFAULT_EN_FONT, moves the selected flag to that font, redraws the whole list from the same data
 * and reports an IME_Font event. Errors from the presenter are appended to the list as plain text.
 */
package com.lorrelix.setting.font;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorrelix.baselibrary.base.BaseActivity;
import com.lorrelix.baselibrary.utils.EventReporter;
import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.common.util.FontUtils;
import com.lorrelix.customskin.font.FontListContract;
import com.lorrelix.customskin.font.FontListPresenter;
import com.lorrelix.ime.font.FontManager;
import com.lorrelix.softkeyboard.turkey.R;

import java.util.List;

import model.FontBean;

/** The keyboard's font: each font's name written in it, the chosen one ticked; a tap chooses it for keys and candidates. */
public class FontSettingActivity extends BaseActivity implements FontListContract.FontListView {
    private LinearLayout list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.font_setting_title);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        // The list must exist before loading starts, because the presenter answers through
        // showFontList or showError, and both add views to it.
        new FontListPresenter(this).loadFonts();
    }

    @Override
    public void showFontList(List<FontBean> data) {
        // Clearing the list first lets choose call this method again with the same data without
        // duplicating rows.
        list.removeAllViews();
        for (FontBean font : data) {
            TextView row = new TextView(this);
            // Unselected rows get four spaces in place of the tick and its space, so the names
            // line up. The sample text shows how the font draws Turkish letters and digits.
            row.setText((font.isSelected() ? "\u2713 " : "    ") + font.getName() + "  Aa Çç Ğğ 123");
            row.setTextSize(20);
            // These padding values are raw pixels, not dp.
            row.setPadding(48, 24, 48, 24);
            FontUtils.applyFont(row, FontManager.getInstance().getTypeface(font.getName()));
            row.setOnClickListener(v -> choose(font, data));
            list.addView(row);
        }
    }

    private void choose(FontBean chosen, List<FontBean> data) {
        PrefsUtil.putString(this, "DEFAULT_EN_FONT", chosen.getName());
        for (FontBean font : data) {
            // The comparison is by reference, so only the tapped bean ends up selected, even if
            // two fonts share a name.
            font.setSelected(font == chosen);
        }
        showFontList(data);
        new EventReporter(this).event("IME_Font").put("font", chosen.getName()).send();
    }

    @Override
    public void showError(String msg) {
        TextView error = new TextView(this);
        error.setText(msg);
        list.addView(error);
    }
}
