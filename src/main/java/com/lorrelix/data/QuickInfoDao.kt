package com.lorrelix.data

import androidx.room.Dao
import androidx.room.Query
import com.lorrelix.api.model.QuickInfo

@Dao
interface QuickInfoDao {
    @Query("SELECT * FROM QuickInfo")
    fun getAll(): MutableList<QuickInfo>
}
