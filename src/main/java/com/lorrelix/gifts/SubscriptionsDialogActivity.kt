package com.lorrelix.gifts

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The subscription offer screen. */
class SubscriptionsDialogActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TODO("GAP")
    }
}
