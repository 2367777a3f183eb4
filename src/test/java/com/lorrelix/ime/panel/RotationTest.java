/*
 * Checks that the quick-tool row survives a rotation by switching Robolectric's resource
 * qualifiers and passing the new configuration to the keyboard. rotate() returns the row's
 * visibility after the change, read from the private quickToolContainer field.
 */
package com.lorrelix.ime.panel;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorrelix.ime.ImeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A panel open in portrait closes in landscape and comes back in portrait. */
@RunWith(RobolectricTestRunner.class)
public class RotationTest {

    static int rotate(ImeHost host, String qualifier) {
        RuntimeEnvironment.setQualifiers(qualifier);
        // setQualifiers changes only the resources; this call tells the keyboard of the change, as
        // the system would on a real rotation.
        host.ime.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        host.layout();
        return quickTool(host);
    }

    static int quickTool(ImeHost host) {
        return ((View) ReflectionHelpers.getField(host.ime, "quickToolContainer")).getVisibility();
    }

    @Test
    public void quickToolComesBackInPortrait() {
        ImeHost host = new ImeHost();
        host.ime.showQuickTool();
        assertEquals(View.VISIBLE, quickTool(host));
        assertEquals(View.GONE, rotate(host, "+land"));
        assertEquals(View.VISIBLE, rotate(host, "+port"));
    }
}
