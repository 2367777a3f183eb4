// Stand-in for Firebase Dynamic Links (service shut down, not served here): ShortDynamicLink.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
