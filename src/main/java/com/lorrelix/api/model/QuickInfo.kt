package com.lorrelix.api.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A quick phrase, shown with its shortcut. */
@Entity
class QuickInfo {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var shortCut: String? = null
    var content = ""
}
