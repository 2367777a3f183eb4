package com.lorrelix.gifts

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The coins screen: balance and the tasks that earn coins. */
class VipDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TODO("GAP")
    }
}
