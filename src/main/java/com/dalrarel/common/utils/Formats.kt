package com.dalrarel.common.utils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats.kt
 *
 * Date texts shown in the app and written to the log files. The complete formats are fixed
 * (24 h clock, no locale names) so log rows sort and parse the same on every device.
 */
object Formats {

    private const val COMPLETE_24H = "yyyy-MM-dd HH:mm:ss"
    private const val COMPLETE_24H_WITH_MILLIS = "yyyy-MM-dd HH:mm:ss.SSS"

    /**
     * e.g. "2024-03-05 14:07:09"
     */
    fun formatDateToComplete24h(date: Date): String =
        SimpleDateFormat(COMPLETE_24H, Locale.US).format(date)

    /**
     * e.g. "2024-03-05 14:07:09.042"
     */
    fun formatDateToComplete24hWithMillis(date: Date): String =
        SimpleDateFormat(COMPLETE_24H_WITH_MILLIS, Locale.US).format(date)

    /**
     * The locale's short date, e.g. "3/5/24" in Locale.US, "05/03/2024" in Locale.FRANCE.
     */
    fun formatDateToShortFormat(date: Date, locale: Locale = Locale.getDefault()): String =
        DateFormat.getDateInstance(DateFormat.SHORT, locale).format(date)
}
