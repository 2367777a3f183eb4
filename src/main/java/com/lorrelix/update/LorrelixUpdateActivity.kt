/*
 * Shows an update offer built only from the intent extras that show sets. The download button
 * opens the update URL in whatever app handles it, then closes this screen.
 */
package com.lorrelix.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lorrelix.softkeyboard.turkey.R

/** Offers a newer app version: its name, size and change log, with a download button. */
class LorrelixUpdateActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lorrelix_update)
        // The version name is formatted into the update_title string; a missing size or log extra
        // leaves that text empty.
        findViewById<TextView>(R.id.update_title).text = getString(R.string.update_title, intent.getStringExtra(EXTRA_VERSION_NAME))
        findViewById<TextView>(R.id.update_size).text = intent.getStringExtra(EXTRA_SIZE)
        findViewById<TextView>(R.id.update_log).text = intent.getStringExtra(EXTRA_CHANGE_LOG)
        findViewById<TextView>(R.id.update_now).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra(EXTRA_URL))))
            // Finishing after the viewer starts means going back does not return to this offer.
            finish()
        }
    }

    companion object {
        const val EXTRA_VERSION_NAME = "version_name"
        const val EXTRA_SIZE = "size"
        const val EXTRA_URL = "url"
        const val EXTRA_CHANGE_LOG = "change_log"

        @JvmStatic
        fun show(context: Context, versionName: String?, size: String?, url: String?, changeLog: String?) {
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
            context.startActivity(Intent(context, LorrelixUpdateActivity::class.java)
                .putExtra(EXTRA_VERSION_NAME, versionName)
                .putExtra(EXTRA_SIZE, size)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_CHANGE_LOG, changeLog)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
