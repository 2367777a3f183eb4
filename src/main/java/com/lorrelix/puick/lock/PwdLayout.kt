/*
 * Builds its UI in code: a TextView of placeholders above a four-row pad of text keys. Every key
 * goes through onKey, which edits the internal StringBuilder and then calls changed. changed
 * redraws the placeholders and fires the single listener, so the dots always match what
 * getPassword returns. clearPassword takes the same path through changed.
 */
package com.lorrelix.puick.lock

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** A PIN field with its own digit pad (the keyboard cannot type into its own window); selected marks an error. */
class PwdLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Only digits are ever appended, and onKey stops appending at four, so the buffer holds 0 to 4
     * digits.
     */
    private val password = StringBuilder()
    private var listener: (() -> Unit)? = null
    private val dots = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 24f
        setTextColor(Color.DKGRAY)
        text = "____"
    }

    init {
        orientation = VERTICAL
        addView(dots, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // The last row holds clear (C), 0 and backspace (<). Each character becomes one key of
        // equal width through weight 1.
        for (row in listOf("123", "456", "789", "C0<")) {
            val line = LinearLayout(context)
            for (key in row) {
                line.addView(TextView(context).apply {
                    text = key.toString()
                    gravity = Gravity.CENTER
                    textSize = 20f
                    setTextColor(Color.BLACK)
                    setPadding(0, 12, 0, 12)
                    setOnClickListener { onKey(key) }
                }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
            addView(line, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    private fun onKey(key: Char) {
        // The branch order matters. C and < are tested first, so they are never appended. A fifth
        // digit matches no branch and is dropped, but changed still runs: "1234" followed by 5
        // stays "1234".
        when {
            key == 'C' -> password.setLength(0)
            key == '<' -> if (password.isNotEmpty()) password.setLength(password.length - 1)
            password.length < 4 -> password.append(key)
        }
        changed()
    }

    private fun changed() {
        // For example, two digits give "••__". The length never exceeds 4, so the underscore count
        // never goes negative.
        dots.text = "\u2022".repeat(password.length) + "_".repeat(4 - password.length)
        listener?.invoke()
    }

    /**
     * Only the colour of the dots changes. The pad stays usable, and the digits already entered
     * are kept.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        dots.setTextColor(if (selected) Color.RED else Color.DKGRAY)
    }

    fun setTextChangeListener(listener: () -> Unit) {
        // Holds a single listener, so a later call replaces the earlier one.
        this.listener = listener
    }

    fun getPassword(): String = password.toString()

    fun clearPassword() {
        password.setLength(0)
        changed()
    }
}
