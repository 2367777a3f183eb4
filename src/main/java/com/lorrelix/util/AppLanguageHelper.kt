package com.lorrelix.util

import android.app.Activity
import android.content.res.Configuration
import java.util.Locale

object AppLanguageHelper {
    /** The app's language turns to the other of Kazakh and Russian; the screen starts again in it. */
    @Suppress("DEPRECATION")
    fun switchLanguage(activity: Activity) {
        val locale = Locale(if (Locale.getDefault().language == "ru") "kk" else "ru")
        Locale.setDefault(locale)
        val config = Configuration(activity.resources.configuration)
        config.setLocale(locale)
        activity.resources.updateConfiguration(config, activity.resources.displayMetrics)
        LanguageHelper.restart(activity)
    }
}
