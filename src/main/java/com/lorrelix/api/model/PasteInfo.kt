package com.lorrelix.api.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A clipboard entry kept by the paste board. */
@Entity(tableName = "pastes")
class PasteInfo {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var content = ""
    var timeStamp = 0L
    var lock = false
    var isEdit = false
}
