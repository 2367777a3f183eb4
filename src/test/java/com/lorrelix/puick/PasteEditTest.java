/*
 * Checks editing a stored paste. From the full view of the older of two copies, the edit button
 * closes the quick layout and starts PasteEditActivity, whose content box holds a text field
 * filled with that paste and a save button. After saving, the edited text is first in the history,
 * the number of rows is unchanged and the activity finishes.
 */
package com.lorrelix.puick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.ime.ImeHost;
import com.lorrelix.puick.paste.PasteEditActivity;
import com.lorrelix.server.ServerRule;
import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasteEditTest {

    @Test
    public void editFromPopupSavesTextFirstInHistory() throws Exception {
        ImeHost host = new ImeHost();
        // PasteBoardTest is created only to reuse its copy helper, which reads the application
        // context from an instance field.
        PasteBoardTest copier = new PasteBoardTest();
        copier.copy("first");
        copier.copy("second");
        host.ime.showQuickLayout(true);
        RecyclerView list = PasteBoardTest.board(host);
        ServerRule.await(() -> list.getAdapter().getItemCount() == PasteBoardTest.history().size());
        host.layout();
        // Rows are newest first, so index 1 is first.
        list.getChildAt(1).performLongClick();
        host.ime.getQuickLayout().findViewById(R.id.edit).performClick();
        assertNull(host.ime.getQuickLayout());
        Intent intent = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        PasteEditActivity edit = Robolectric.buildActivity(PasteEditActivity.class, intent).setup().get();
        // The content box and its text field and save button are reached by child position, not by
        // id.
        ViewGroup box = (ViewGroup) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
        EditText input = (EditText) box.getChildAt(0);
        assertEquals("first", input.getText().toString());
        int rows = PasteBoardTest.history().size();
        input.setText("first, edited");
        box.getChildAt(1).performClick();
        ServerRule.await(() -> PasteBoardTest.history().get(0).equals("first, edited"));
        assertEquals("first, edited", PasteBoardTest.history().get(0));
        // The same row count shows the edit replaced the paste instead of adding a new one.
        assertEquals(rows, PasteBoardTest.history().size());
        ServerRule.await(edit::isFinishing);
    }
}
