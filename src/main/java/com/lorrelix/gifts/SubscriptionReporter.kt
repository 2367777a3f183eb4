/*
 * Sends one "subscription" analytics event whose "product" field is the given subscription id.
 */
package com.lorrelix.gifts

import com.lorrelix.baseapp.BaseApp
import com.lorrelix.baselibrary.utils.EventBuilder

/** Reports a bought subscription. */
object SubscriptionReporter {
    fun report(subscription: String) {
        EventBuilder(BaseApp.instance).setEventName("subscription").put("product", subscription).submit()
    }
}
