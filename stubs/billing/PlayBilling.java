// Stands in for Google Play Billing (no Play Store here): every purchase answers unpaid, unless a test's own
// call to setPaid has made purchases paid.
package billing;

import android.app.Activity;

public final class PlayBilling {
    public interface Listener {
        /** The purchase token, or null when the purchase was not paid. */
        void onPurchase(String purchaseToken);
    }

    private static boolean paid;

    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void purchase(Activity activity, String productId, Listener listener) {
        listener.onPurchase(paid ? productId + "." + System.currentTimeMillis() : null);
    }
}
