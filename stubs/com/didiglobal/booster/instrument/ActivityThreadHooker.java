// Stand-in for Booster instrument (not served): ActivityThreadHooker. A no-op here.
package com.didiglobal.booster.instrument;

public class ActivityThreadHooker {
    public static void hook(String ignorePackages) {
    }
}
