package com.lorrelix.ime.keyboard

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/** Keyboard layout settings screen. */
class keyboardConfigActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context, fromGuide: Boolean) {
            TODO("GAP")
        }
    }
}
