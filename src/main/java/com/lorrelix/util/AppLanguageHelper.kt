package com.lorrelix.util

import android.app.Activity

object AppLanguageHelper {
    fun switchLanguage(activity: Activity) {
        TODO("GAP")
    }
}
