package app.callback;

import androidx.annotation.n0_2;

/**
 * Single-method callback that hands one string result to the implementer.
 */
public interface ResultCallback {
    void onResult(@n0_2 String result);
}
