/*
 * Lets the user view and edit the shared default paint colour as an ARGB hex string. On creation
 * the text field is filled from DEF_PAINT_COLOR through colorToHex. Pressing the button parses the
 * field with hexToColor and stores the result back, or stores -1 when parsing throws.
 */
package com.lorrelix

import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.lorrelix.baselibrary.utils.toast.ToastUtils
import com.lorrelix.softkeyboard.kazakhstan.R

class ConstActivity : AppCompatActivity() {

    companion object {
        /**
         * Kept in the companion, so it outlives this activity and holds whatever the last button
         * press stored.
         */
        var DEF_PAINT_COLOR = -0x444445                        //默认颜色
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.lorrelix.softkeyboard.turkey.R.layout.const_activity)
        initViews()
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        findViewById<EditText>(R.id.hand_write_def_color).setText(colorToHex(DEF_PAINT_COLOR))
        findViewById<Button>(R.id.hand_write_btn).setOnClickListener {
            try {
                val color = findViewById<EditText>(R.id.hand_write_def_color).text.toString().trim()
                DEF_PAINT_COLOR = hexToColor(color)
                ToastUtils.show(this, "成功")
            } catch (e: Exception) {
                DEF_PAINT_COLOR = -1
                ToastUtils.show(this, e.message)
            }
        }
    }

    /**
     * int转hex
     */
    private fun colorToHex(color: Int): String {
        // Each channel is shifted down, masked to one byte and padded to two lowercase hex digits,
        // e.g. 0xFF112233 gives "#ff112233".
        val a = (color shr 24 and 0xFF).toString(16).padStart(2, '0')
        val r = (color shr 16 and 0xFF).toString(16).padStart(2, '0')
        val g = (color shr 8 and 0xFF).toString(16).padStart(2, '0')
        val b = (color and 0xFF).toString(16).padStart(2, '0')
        return "#$a$r$g$b"
    }

    /**
     * hex转int
     */
    private fun hexToColor(hex: String): Int {
        // 去除#号
        val cleanedHex = hex.replace("#", "")
        // Every '#' is stripped first. Six digits get an opaque FF alpha, so "112233" becomes
        // "#FF112233"; any other length throws, which the click handler catches.
        return when (cleanedHex.length) {
            8 -> Color.parseColor("#$cleanedHex")
            6 -> Color.parseColor("#FF$cleanedHex")
            else -> throw IllegalArgumentException("格式不对")
        }
    }

}
