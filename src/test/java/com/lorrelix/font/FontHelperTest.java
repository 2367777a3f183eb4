/*
 * Checks the font helper flow inside an ImeHost: a typed word is offered in styled forms, a pick
 * replaces the word, and text typed into the panel's own box is not written to the editor until a
 * styled form is picked. box() walks the view tree to find that box. The toolbar prefs are written
 * before the host is built.
 */
package com.lorrelix.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.baselibrary.utils.PrefsUtil;
import com.lorrelix.ime.ImeHost;
import com.lorrelix.softkeyboard.turkey.R;
import com.lorrelix.translate.TranslatePanelTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The font helper ("boom text") panel from the toolbar's font button. */
@RunWith(RobolectricTestRunner.class)
public class FontHelperTest {

    /**
     * Depth-first search that returns the first shown EditText, checking a view before its
     * children; it returns null when there is none.
     */
    static EditText box(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText box = box(((ViewGroup) view).getChildAt(i));
            if (box != null) {
                return box;
            }
        }
        return null;
    }

    @Test
    public void typedWordIsOfferedInFancyFontsAndAPickReplacesIt() {
        // The toolbar layout is stored before ImeHost is created so the keyboard is built with the
        // font helper icon present.
        PrefsUtil.putString("TOOLBAR_ITEMS", "17:1,12:1");
        ImeHost host = new ImeHost();
        TranslatePanelTest.click(host, R.id.font_helper_icon);
        assertTrue(PrefsUtil.getBoolean("IS_FONT_HELPER_OPEN", false));
        // The first opening shows a guide popup, and clicking its content moves past it.
        PopupWindow guide = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        guide.getContentView().performClick();
        host.type("hello");
        assertEquals("hello", host.text());
        // The typed word is offered in styled forms; picking the second one replaces the plain
        // word in the editor.
        assertTrue(TranslatePanelTest.text(host, "\ud835\udc21\ud835\udc1e\ud835\udc25\ud835\udc25\ud835\udc28").isShown());
        TranslatePanelTest.text(host, "\ud835\udc89\ud835\udc86\ud835\udc8d\ud835\udc8d\ud835\udc90").performClick();
        assertEquals("\ud835\udc89\ud835\udc86\ud835\udc8d\ud835\udc8d\ud835\udc90", host.text());
        // Clicking the panel's own box sends the next typing there instead of to the editor, so
        // "hi" leaves the editor text unchanged.
        box(host.ime.getKeyboardContainer()).performClick();
        host.type("hi");
        assertEquals("\ud835\udc89\ud835\udc86\ud835\udc8d\ud835\udc8d\ud835\udc90", host.text());
        TranslatePanelTest.text(host, "\ud835\udc21\ud835\udc22").performClick();
        // Picking a styled form of the panel's text appends it to the editor's existing text.
        assertEquals("\ud835\udc89\ud835\udc86\ud835\udc8d\ud835\udc8d\ud835\udc90\ud835\udc21\ud835\udc22", host.text());
    }
}
