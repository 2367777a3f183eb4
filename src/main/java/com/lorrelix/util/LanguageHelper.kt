package com.lorrelix.util

import android.app.Activity

object LanguageHelper {
    fun restart(activity: Activity?) {
        TODO("GAP")
    }
}
