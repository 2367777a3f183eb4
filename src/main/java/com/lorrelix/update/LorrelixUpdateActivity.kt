package com.lorrelix.update

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Offers a newer app version: its name, size and change log, with a download button. */
class LorrelixUpdateActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TODO("GAP")
    }

    companion object {
        const val EXTRA_VERSION_NAME = "version_name"
        const val EXTRA_SIZE = "size"
        const val EXTRA_URL = "url"
        const val EXTRA_CHANGE_LOG = "change_log"

        @JvmStatic
        fun show(context: Context, versionName: String?, size: String?, url: String?, changeLog: String?) {
            context.startActivity(Intent(context, LorrelixUpdateActivity::class.java)
                .putExtra(EXTRA_VERSION_NAME, versionName)
                .putExtra(EXTRA_SIZE, size)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_CHANGE_LOG, changeLog)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
