// Stand-in for Booster instrument (not served): FinalizerWatchdogDaemonKiller. A no-op here.
package com.didiglobal.booster.instrument;

public class FinalizerWatchdogDaemonKiller {
    public static void kill() {
    }
}
