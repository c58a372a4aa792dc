package com.dalrarel.common.persistence.db.room.converters

import androidx.room.TypeConverter
import java.util.Date

/**
 * Dates are stored as their milliseconds since the epoch; null stays null.
 */
class DateConverter {

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
