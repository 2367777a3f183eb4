/*
 * Builds the whole overlay on each call: a dimmed full-size layer added to the QuickLayout, with a
 * white box of the given width and height centred in it. The box holds the text in a ScrollView
 * that takes whatever height the action row leaves. Tapping the dim layer removes the overlay.
 * Tapping an action also removes it, then passes that action's view id to onItemClick, where the
 * caller tells the actions apart.
 */
package com.lorrelix.puick.paste

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.lorrelix.quicktext.QuickLayout
import com.lorrelix.softkeyboard.turkey.R

/** One text shown whole over the board, with its actions as a row of buttons. */
class ShowSingleView(context: Context) : FrameLayout(context) {

    fun show(width: Int, height: Int, content: String, parent: QuickLayout, isEditable: Boolean, isLocked: Boolean,
             onItemClick: (Int) -> Unit) {
        // Black at alpha 0x66 (102 of 255, about 40%), so the board stays faintly visible behind
        // the box.
        setBackgroundColor(0x66000000)
        setOnClickListener { parent.removeView(this) }
        val box = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            // A clickable box consumes taps inside it, so they do not reach the dim layer's
            // listener and close the overlay.
            isClickable = true
        }
        val text = TextView(context).apply { this.text = content; textSize = 16f; setTextColor(Color.DKGRAY) }
        // Height 0 with weight 1 lets long text scroll while the action row stays visible below
        // it.
        box.addView(ScrollView(context).apply { addView(text) }, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        val row = LinearLayout(context)
        val actions = mutableListOf<Pair<Int, Int>>()
        // The edit and lock actions exist only on editable pages. For example, an editable locked
        // paste gets Edit, Unlock, Delete, Send and Share, while a non-editable page gets only
        // Delete, Send and Share.
        if (isEditable) {
            actions += R.id.edit to R.string.puick_edit
            actions += R.id.lock to if (isLocked) R.string.puick_unlock else R.string.puick_lock
        }
        actions += R.id.paste_delete to R.string.puick_delete
        actions += R.id.send to R.string.puick_send
        actions += R.id.share to R.string.puick_share
        for ((id, label) in actions) {
            row.addView(TextView(context).apply {
                this.id = id
                setText(label)
                gravity = Gravity.CENTER
                setTextColor(0xFF1565C0.toInt())
                setOnClickListener {
                    // The overlay is removed before the callback runs, so anything the callback
                    // adds to the same parent is not covered by it.
                    parent.removeView(this@ShowSingleView)
                    onItemClick(id)
                }
            }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        }
        box.addView(row, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        addView(box, LayoutParams(width, height, Gravity.CENTER))
        parent.addView(this, LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }
}
