/*
 * One no-argument method, onComplete, to call once reported work has finished.
 */
package com.lorrelix.ime.statistics;

public interface ReportCallback {
    void onComplete();
}
