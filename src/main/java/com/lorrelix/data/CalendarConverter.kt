/*
 * Room type converters that store a Calendar as epoch milliseconds and rebuild it in the default
 * time zone.
 */
package com.lorrelix.data

import androidx.room.TypeConverter
import java.util.Calendar

class CalendarConverter {

    @TypeConverter
    fun toMillis(calendar: Calendar): Long {
        return calendar.timeInMillis
    }

    @TypeConverter
    fun toCalendar(value: Long): Calendar {
        val c = Calendar.getInstance()
        c.timeInMillis = value
        return c
    }

}
