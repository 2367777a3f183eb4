// Stand-in for the Kotlin Android Extensions synthetic views of layout activity_tools_bar (plugin removed).
package kotlinx.android.synthetic.main.activity_tools_bar

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrelix.baselibrary.widgets.LorrelixToolbar
import com.lorrelix.softkeyboard.turkey.R
import com.lorrelix.view.candidate.CustomCandidateView

/**
 * Each read calls findViewById; the plugin caches Activity views after the first lookup.
 */
val Activity.toolbar: LorrelixToolbar get() = findViewById(R.id.toolbar)
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
val Activity.preview: View get() = findViewById(R.id.preview)
val Activity.candidate: CustomCandidateView get() = findViewById(R.id.candidate)
val Activity.reset_btn: View get() = findViewById(R.id.reset_btn)
val Activity.save_btn: View get() = findViewById(R.id.save_btn)
