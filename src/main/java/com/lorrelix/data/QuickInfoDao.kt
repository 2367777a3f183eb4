/*
 * Room access to the QuickInfo table: read every row, insert a batch, delete one row matched by
 * its primary key, or empty the table.
 */
package com.lorrelix.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.lorrelix.api.model.QuickInfo

@Dao
interface QuickInfoDao {
    @Query("SELECT * FROM QuickInfo")
    fun getAll(): MutableList<QuickInfo>

    @Insert
    fun insertAll(infos: List<QuickInfo>)

    @Delete
    fun delete(info: QuickInfo)

    @Query("DELETE FROM QuickInfo")
    fun clear()
}
