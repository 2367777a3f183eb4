/*
 * Room entity GifInfo stored in table GifRecord; an id of 0 lets Room assign the key on insert.
 */
package com.lorrelix.api.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A recently sent GIF. */
@Entity(tableName = "GifRecord")
class GifInfo {
    @PrimaryKey(autoGenerate = true)
    var id = 0
    var url: String? = null
    var width = 0
    var height = 0
    var tenorId: String? = null
    var timeStamp = 0L
}
