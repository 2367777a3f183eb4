package com.lorrelix.util

import android.app.Activity

object LanguageHelper {
    /** The screen starts again, in the app's language now set. */
    fun restart(activity: Activity?) {
        activity?.recreate()
    }
}
