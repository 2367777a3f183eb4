// Stand-in for Booster instrument (not served): ShadowAsyncTask. The executor tuning is a no-op here.
package com.didiglobal.booster.instrument;

public class ShadowAsyncTask {
    public static void optimizeAsyncTaskExecutor() {
    }
}
