/*
 * Walks the app from its launcher screen to the main screen and then the keyboard, driving
 * Robolectric's lifecycle by hand where a real device would leave and return to the app. Each
 * screen is saved and printed under a running number, and system steps go through HostSteps
 * between lifecycle calls.
 */
package com.lorrelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.lorrelix.softkeyboard.turkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The start command (README): starts the program under Robolectric doing only the host's part —
 * opens the launcher activity, enables and picks the keyboard when the guide opens the system's
 * screens, follows the screens it opens to the main screen, and prints and saves each screen.
 * Run: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    /**
     * Running counter prefixed to every saved file so the files sort in capture order.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        HostSteps.device();
        Context app = ApplicationProvider.getApplicationContext();
        ActivityController<Activity> guide = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        show(guide.get(), "guide");

        guide.get().findViewById(R.id.tv_step1).performClick();
        System.out.println("guide opened: " + shadowOf(guide.get()).getNextStartedActivity().getAction());
        // Pausing and stopping stands for the guide going behind the system settings screen it
        // just opened.
        guide.pause().stop();
        HostSteps.enableKeyboard();
        // Advancing the main looper 400 ms runs the guide's posted work; the next started activity
        // then shows whether it reopened itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        System.out.println("guide brought itself back: " + shadowOf(guide.get()).getNextStartedActivity().getComponent());
        guide.restart().resume().windowFocusChanged(true);
        show(guide.get(), "guide-step2");

        guide.get().findViewById(R.id.tv_step2).performClick();
        System.out.println("guide opened the input-method picker");
        // Losing and regaining focus around pickKeyboard mimics the picker dialog covering the
        // guide while the user chooses.
        guide.windowFocusChanged(false);
        HostSteps.pickKeyboard();
        guide.windowFocusChanged(true);

        Activity current = guide.get();
        Intent next;
        // getNextStartedActivity consumes each intent, so the loop follows the chain one screen at
        // a time until none is started or MainActivity is reached.
        while ((next = shadowOf(current).getNextStartedActivity()) != null) {
            System.out.println(current.getClass().getSimpleName() + " (finishing: " + current.isFinishing() + ") opened " + next.getComponent().getShortClassName());
            current = open(next).get();
            if (!current.isFinishing()) show(current, current.getClass().getSimpleName());
            if (current instanceof MainActivity) break;
            // Six seconds of clock time let timed screens post their next start before the loop
            // asks again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        }
        current.findViewById(R.id.tab_setting).performClick();
        ShadowLooper.idleMainLooper();
        show(current, "MainActivity-settings");

        // Keyboard step: the system starts SoftKeyboard on a text field and shows it; a finger types a word.
        com.lorrelix.ime.ImeHost keyboard = new com.lorrelix.ime.ImeHost();
        // The layout picker may not be shown; only when it is shown is it saved and its left
        // button chosen before the keyboard is laid out again.
        android.view.View picker = keyboard.ime.getKeyboardContainer().findViewWithTag("LayoutSelect");
        if (picker != null) {
            String file = (++shot) + "-keyboard-layouts";
            System.out.println("=== keyboard " + file + " (" + HostSteps.savePng(keyboard.ime.getKeyboardContainer(), file) + ")");
            picker.findViewById(com.lorrelix.sound.R.id.left).performClick();
            keyboard.layout();
        }
        keyboard.tap(-1);
        keyboard.type("merhaba");
        String file = (++shot) + "-keyboard";
        System.out.println("=== keyboard " + file + " (" + HostSteps.savePng(keyboard.ime.getKeyboardContainer(), file)
                + ")\nkeyboard " + keyboard.keyboard().getId() + ", text field: " + keyboard.text());
    }

    @SuppressWarnings("unchecked")
    private ActivityController<Activity> open(Intent intent) throws Exception {
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> c = Robolectric.buildActivity(cls, intent).create();
        if (!c.get().isFinishing()) {
            c.start().postCreate(null).resume().visible().windowFocusChanged(true);
        }
        ShadowLooper.idleMainLooper();
        return c;
    }

    private void show(Activity activity, String name) throws Exception {
        String file = (++shot) + "-" + name;
        System.out.println("=== screen " + file + " (" + HostSteps.savePng(activity, file) + ")\n" + HostSteps.visibleText(activity));
    }
}
