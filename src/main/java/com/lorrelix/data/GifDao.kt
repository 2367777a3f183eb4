/*
 * Room data access for GifInfo rows in the GifRecord table. Inserts replace any row with a
 * clashing key, list reads return the newest timeStamp first, and deletes go by entity or by id.
 */
package com.lorrelix.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lorrelix.api.model.GifInfo

@Dao
interface GifDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(infos: List<GifInfo>)

    @Query("SELECT * FROM GifRecord ORDER BY timeStamp DESC")
    fun observeAll(): LiveData<List<GifInfo>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(info: GifInfo)

    /**
     * This is a blocking call, so Room's default main-thread check throws if it runs on the main
     * thread.
     */
    @Query("SELECT COUNT(*) FROM GifRecord")
    fun count(): Int

    @Delete
    suspend fun deleteAll(infos: List<GifInfo>)

    @Query("delete from GifRecord WHERE id = :infoId")
    suspend fun deleteById(infoId: Int)

    /**
     * 同步查询（非 suspend）
     */
    @Query("SELECT * FROM GifRecord ORDER BY timeStamp DESC")
    fun getAllSync(): List<GifInfo>
}
