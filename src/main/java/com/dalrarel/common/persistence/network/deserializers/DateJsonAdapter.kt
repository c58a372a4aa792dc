package com.dalrarel.common.persistence.network.deserializers

import com.dalrarel.common.persistence.api.ApiCancellableValues
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * JsonAdapter for a date string parsed with a [SimpleDateFormat] set to UTC+0
 *
 * @property dateFormat Basic format used to parse date
 * @property dateFormatBirthday Format used to parse birthday to json
 */
class DateJsonAdapter {
    private val dateFormat = "yyyy-MM-dd HH:mm:ss"
    private val dateFormatBirthday = "yyyy-MM-dd 00:00:00"

    /**
     * Date format with UTC+0 time zone
     */
    private val dateFormatUTC0 by lazy {
        // Formatting and parsing both use UTC, so the same text gives the same instant whatever
        // the device time zone is.
        SimpleDateFormat(dateFormat).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    /**
     * Date format for birthdays with UTC+0 time zone
     */
    private val dateFormatBirthdayUTC0 by lazy {
        SimpleDateFormat(dateFormatBirthday).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }


    /**
     * Birthdays keep only the UTC calendar day. The digits in "00:00:00" are not pattern letters,
     * so the time is always written as that literal text. The cancel marker date is sent as the
     * marker string and is not formatted.
     */
    fun birthdayToJson(date: Date): String = if (date != ApiCancellableValues.DATE_CANCELLABLE_IN_API) synchronized(dateFormatBirthdayUTC0) { dateFormatBirthdayUTC0.format(date) } else ApiCancellableValues.STRING_CANCELLABLE_IN_API

    /**
     * @see [com.squareup.moshi.ToJson]
     */
    @ToJson
    fun toJson(date: Date): String =
        if (date != ApiCancellableValues.DATE_CANCELLABLE_IN_API) synchronized(dateFormatUTC0) { dateFormatUTC0.format(date) } else ApiCancellableValues.STRING_CANCELLABLE_IN_API

    /**
     * @see [com.squareup.moshi.FromJson]
     */
    @FromJson
    fun fromJson(dateString: String): Date = synchronized(dateFormatUTC0) { dateFormatUTC0.parse(dateString) }
}
