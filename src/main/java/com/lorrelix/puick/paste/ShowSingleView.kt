package com.lorrelix.puick.paste

import android.content.Context
import android.widget.FrameLayout
import com.lorrelix.quicktext.QuickLayout

class ShowSingleView(context: Context) : FrameLayout(context) {

    fun show(width: Int, height: Int, content: String, parent: QuickLayout, isEditable: Boolean, isLocked: Boolean,
             onItemClick: (Int) -> Unit) {
        TODO("GAP")
    }
}
