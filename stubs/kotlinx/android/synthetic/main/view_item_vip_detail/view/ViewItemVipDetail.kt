// Stand-in for the Kotlin Android Extensions synthetic views of layout view_item_vip_detail (plugin removed).
package kotlinx.android.synthetic.main.view_item_vip_detail.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorrelix.softkeyboard.turkey.R

/**
 * Typed non-null here, so a missing id throws on read, unlike the plugin's platform-typed
 * properties, which return null.
 */
val View.task_name: TextView get() = findViewById(R.id.task_name)
val View.task_detail: TextView get() = findViewById(R.id.task_detail)
val View.task_button: TextView get() = findViewById(R.id.task_button)
val View.task_coin: TextView get() = findViewById(R.id.task_coin)
val View.task_icon: ImageView get() = findViewById(R.id.task_icon)
val View.task_time_image: ImageView get() = findViewById(R.id.task_time_image)
val View.task_finish_image: ImageView get() = findViewById(R.id.task_finish_image)
