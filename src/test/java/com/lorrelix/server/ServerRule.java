package com.lorrelix.server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Starts the replacement server on a data folder and points the app at it for one test. */
public class ServerRule extends ExternalResource {
    public final LocalServer server;

    public ServerRule() {
        this(new File("src/test/resources/server"));
    }

    public ServerRule(File data) {
        server = new LocalServer(data);
    }

    @Override
    protected void before() throws Throwable {
        System.setProperty("lorrelix.server", server.start());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("lorrelix.server");
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
