/*
 * Room database with the GifInfo, PasteInfo and QuickInfo tables and CalendarConverter for type
 * conversion. One shared instance is built lazily and reused by every caller in the process.
 */
package com.lorrelix.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.lorrelix.api.model.GifInfo
import com.lorrelix.api.model.PasteInfo
import com.lorrelix.api.model.QuickInfo

@Database(entities = [GifInfo::class, PasteInfo::class, QuickInfo::class], version = 1, exportSchema = false)
@TypeConverters(CalendarConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun gifDao(): GifDao
    abstract fun pasteDao(): PasteDao
    abstract fun quickInfoDao(): QuickInfoDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // Uses applicationContext so that an Activity passed in is not held for as long as
                // the singleton lives.
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app_database")
                    .build().also { instance = it }
            }
    }
}
