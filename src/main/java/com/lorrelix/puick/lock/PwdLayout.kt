package com.lorrelix.puick.lock

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class PwdLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun setTextChangeListener(listener: () -> Unit) {
        TODO("GAP")
    }

    fun getPassword(): String {
        TODO("GAP")
    }

    fun clearPassword() {
        TODO("GAP")
    }
}
