/*
 * Room data access for PasteInfo rows in the pastes table. Writes are suspend functions, while
 * observeAll gives LiveData that Room re-queries whenever pastes changes, newest timeStamp first.
 * Updates by id change only the named columns and do nothing if no row has that id.
 */
package com.lorrelix.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lorrelix.api.model.PasteInfo

@Dao
interface PasteDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(pastes: List<PasteInfo>)

    @Query("update pastes SET timeStamp=:timeStamp WHERE id = :infoId")
    suspend fun updateTimeStamp(infoId: Int, timeStamp: Long)

    @Query("update pastes SET lock=:lock,timeStamp=:time WHERE id = :infoId")
    suspend fun updateLockAndTime(infoId: Int, lock: Boolean, time: Long)

    @Query("update pastes SET lock=:lock WHERE id = :infoId")
    suspend fun updateLock(infoId: Int, lock: Boolean)

    /**
     * Also sets isEdit to 1 so the row stays marked as edited; no query here clears that flag.
     */
    @Query("update pastes SET content=:content,timeStamp=:time,isEdit=1 WHERE id = :infoId")
    suspend fun updateContent(infoId: Int, content: String, time: Long)

    @Query("SELECT * FROM pastes ORDER BY timeStamp DESC")
    suspend fun getAll(): List<PasteInfo>

    @Query("SELECT * FROM pastes WHERE lock=1")
    suspend fun getLocked(): List<PasteInfo>


    @Query("SELECT COUNT(*) FROM pastes")
    suspend fun count(): Int

    /**
     * Returns null when nothing matches; if several rows share the content, Room returns the first
     * row the query yields.
     */
    @Query("SELECT * FROM pastes WHERE content=:content")
    suspend fun findByContent(content: String): PasteInfo?


    @Delete
    suspend fun delete(paste: PasteInfo): Int

    @Delete
    suspend fun deleteAll(pastes: List<PasteInfo>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(paste: PasteInfo)


    @Query("SELECT * FROM pastes ORDER BY timeStamp DESC")
    fun observeAll(): LiveData<List<PasteInfo>>

    @Query("delete from pastes WHERE id = :infoId")
    suspend fun deleteById(infoId: Int)

}
