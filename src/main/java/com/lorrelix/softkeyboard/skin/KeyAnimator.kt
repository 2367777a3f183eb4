package com.lorrelix.softkeyboard.skin

import android.os.SystemClock
import androidx.core.graphics.ColorUtils
import com.lorrelix.baselibrary.utils.ColorUtil

/** Key press animation of a custom skin: a released key lights up in initColor (0: its own colour, opaque) and fades back to its own colour. */
class KeyAnimator {
    var initColor = 0

    /** The keys lighting up, with the time each started. */
    @Transient
    private val started = HashMap<Any, Long>()

    fun start(key: Any) {
        started[key] = SystemClock.uptimeMillis()
    }

    /** The key's colour now: initColor turning into its own colour over 300 ms. */
    fun colorOf(key: Any, color: Int): Int {
        val fraction = (SystemClock.uptimeMillis() - (started[key] ?: return color)) / 300f
        if (fraction >= 1) {
            started.remove(key)
            return color
        }
        return ColorUtils.blendARGB(if (initColor == 0) ColorUtil.convertColor(color) else initColor, color, fraction)
    }

    fun isRunning() = started.isNotEmpty()

    /** Drops the keys still lighting up. */
    fun clearData() {
        started.clear()
    }
}
