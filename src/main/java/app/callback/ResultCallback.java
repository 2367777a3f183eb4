/*
 * Declares a single-method callback that receives one non-null string result.
 */
package app.callback;

import androidx.annotation.NonNull;

public interface ResultCallback {
    void onResult(@NonNull String result);
}
