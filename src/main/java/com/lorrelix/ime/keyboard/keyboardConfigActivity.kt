/*
 * Builds the screen in code as a scrolling vertical list. The list holds two switches followed by
 * one row per enabled keyboard. A switch stores its new state through LanguageEnableConfig and
 * then posts a ChangeKeyboardEvent with langChanged set. Tapping a row makes that keyboard current
 * in KeyboardManager, posts an event carrying its IME code and rebuilds the whole list.
 */
package com.lorrelix.ime.keyboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lorrelix.baselibrary.utils.ResourceUtils
import com.lorrelix.ime.area.KeyboardLanguageHelper
import com.lorrelix.ime.area.LanguageEnableConfig
import com.lorrelix.ime.lang.KeyboardManager
import com.lorrelix.softkeyboard.turkey.R
import imeevents.ChangeKeyboardEvent
import org.greenrobot.eventbus.EventBus

/** Keyboard layout settings screen: which languages the keyboard offers, and the global keyboard in use. */
class keyboardConfigActivity : AppCompatActivity() {
    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.keyboard_lang_title)
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(list) })
        fill()
    }

    private fun fill() {
        // Clearing first lets fill run again after a row tap without duplicating any views.
        list.removeAllViews()
        addSwitch(KeyboardLanguageHelper.getLanguageLabel(3), LanguageEnableConfig.isLang1Enabled()) {
            LanguageEnableConfig.setLang1Enabled(it)
        }
        addSwitch(KeyboardManager.currentKeyboardInfo.getDisplayName(), LanguageEnableConfig.isGlobalEnabled()) {
            LanguageEnableConfig.setGlobalEnabled(it)
        }
        // Rows follow the order of keyboardList, and keyboards that are not enabled get no row.
        for (config in KeyboardManager.keyboardList.filter { it.isEnabled() }) {
            // This is an identity check, so only the exact object KeyboardManager holds as current
            // gets the tick and highlight.
            val current = config === KeyboardManager.currentKeyboardInfo
            val row = TextView(this)
            row.text = if (current) "${config.getDisplayName()}   ✓ ${getString(R.string.keyboard_lang_current)}" else config.getDisplayName()
            row.textSize = 18f
            row.setTextColor(Color.BLACK)
            // 0 is fully transparent, so rows other than the current one keep no coloured
            // background.
            row.setBackgroundColor(if (current) 0xFF8CC8F0.toInt() else 0)
            row.setPadding(PAD, PAD, PAD, PAD)
            row.setOnClickListener {
                KeyboardManager.currentKeyboardInfo = config
                // The keyboard switches to the chosen one.
                EventBus.getDefault().post(ChangeKeyboardEvent().apply { imeType = config.getImeCode() })
                // Rebuilding moves the tick to the tapped row. The switches are created again from
                // their stored state.
                fill()
            }
            list.addView(row)
        }
    }

    private fun addSwitch(text: String, checked: Boolean, onChange: (Boolean) -> Unit) {
        val switch = Switch(this)
        switch.text = text
        switch.textSize = 18f
        switch.isChecked = checked
        switch.setPadding(PAD, PAD, PAD, PAD)
        switch.setOnCheckedChangeListener { _, on ->
            onChange(on)
            // Posted after onChange has run, for every toggle whether it turns the switch on or
            // off.
            EventBus.getDefault().post(ChangeKeyboardEvent().apply { langChanged = true })
        }
        list.addView(switch)
    }

    companion object {
        /**
         * Computed once when the companion is first used, then applied as padding on all four
         * sides of each switch and row.
         */
        private val PAD = ResourceUtils.getDimension(R.dimen.d_16).toInt()

        fun start(context: Context, fromGuide: Boolean) {
            // NEW_TASK lets a context that is not an activity start this screen.
            context.startActivity(Intent(context, keyboardConfigActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
