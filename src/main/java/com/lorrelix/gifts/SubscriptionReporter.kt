package com.lorrelix.gifts

object SubscriptionReporter {
    fun report(subscription: String) {
        TODO("GAP")
    }
}
