package com.dalrarel.common.domain.core.extension

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

const val HOURS_IN_A_DAY = 24
/**
 * 24 * 60 * 60 * 1000.
 */
const val MILLIS_IN_A_DAY = 86400000L

/**
 * This extension function is responsible for converting the date to its string format
 *
 * @param dateFormat the desired date format
 * @param locale the desired locale, the default is [Locale.getDefault]
 * @return the date formatted according to the parameters
 */
@Suppress("unused")
fun Date.toStringFormat(dateFormat: String, locale: Locale = Locale.getDefault(), dateTimeZone: TimeZone? = null) =
    SimpleDateFormat(dateFormat, locale).apply {
        // Without a zone the formatter uses the device default zone.
        if(dateTimeZone != null) timeZone = dateTimeZone
    }.format(this)

/**
 * @param formattedDateWithHHPrefix a formatted date starting with the hours (HH). The completed days of the date are added to it as 24h increments
 * @return the date formatted with the completed days summed in the HH part
 */
fun Date.sumHoursInDaysToHH(formattedDateWithHHPrefix: String) =
    completedDaysInDate(this).let { completedDays ->
        if (completedDays != 0) {
            // The first two characters must be digits or this throws; e.g. "05:30" with 1
            // completed day gives "29:30". Days are counted from the epoch, so this fits a Date
            // holding a duration.
            val hh = formattedDateWithHHPrefix.substring(0, 2).toInt() + (completedDays * HOURS_IN_A_DAY)
            val mm = formattedDateWithHHPrefix.substring(2)

            "$hh$mm"
        } else
            formattedDateWithHHPrefix
    }

/**
 * This extension function is responsible for converting the date to the string format long.
 * For example: May 4, 2020
 *
 * @param locale the desired locale, the default is [Locale.getDefault]
 * @return the date formatted according to the parameters
 */
fun Date.toStringFormatLong(locale: Locale = Locale.getDefault()) =
    DateFormat.getDateInstance(DateFormat.LONG, locale).format(this)

/**
 * This extension function is responsible for converting the date to the string format time short.
 * For example this date: 9:00 AM
 *
 * @param locale the desired locale, the default is [Locale.getDefault]
 * @return the date formatted according to the parameters
 */
@Suppress("unused")
fun Date.toTimeStringFormatShort(locale: Locale = Locale.getDefault()) =
    DateFormat.getTimeInstance(DateFormat.SHORT, locale).format(this)

/**
 * This extension function is responsible for parsing the date when it is the string
 * @param dateString date to be parsed
 * @return the parsed date, if something goes wrong, the value returned would be null
 */
fun SimpleDateFormat.tryParse(dateString: String): Date? {
    return try {
        // Returns null on any exception; parse may also stop before the end of the string without
        // failing.
        this.parse(dateString)
    }
    catch (e: Exception){
        null
    }
}

/**
 * This extension function allows to break a date in its components that are separated by Year, Month and Day
 *
 * @return the result object with the components separated by Year, Month and Day
 */
fun Date.toYearMonthDay(): Triple<Int, Int, Int> =
    Calendar.getInstance().let {
        // The default Calendar zone decides which day the date falls on.
        it.time = this
        Triple(
            first = it.get(Calendar.YEAR),
            second = it.get(Calendar.MONTH),
            third = it.get(Calendar.DAY_OF_MONTH)
        )
    }

/**
 * This extension function calculate the age of the date
 *
 * @return the age from the date
 */
fun Date.getAge(): Int {
    val (year, month, day) = this.toYearMonthDay()

    return calculateAge(year, month, day)
}

/**
 * Calculates the age of a day, month, and year
 *
 * @return the calculated age
 */
private fun calculateAge(year: Int, month: Int, day: Int): Int {
    val dob: Calendar = Calendar.getInstance()
    val today: Calendar = Calendar.getInstance()

    // Month is zero-based, as returned by toYearMonthDay; the time of day stays at the current
    // time.
    dob.set(year, month, day)

    var age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)

    // Subtracts one when the birthday has not been reached this year; e.g. born on 10 August and
    // today is 5 June.
    if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) ||
        (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) &&
            today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
        age--
    }

    return age
}

/**
 * Calculates the completed days from a [Date]
 *
 * @return number of completed days from the date
 */
private fun completedDaysInDate(date: Date) = (date.time / MILLIS_IN_A_DAY).toInt()

/**
 * This extension function converts seconds to a HH:mm:ss format
 *
 * @return the time formatted according to parameters
 */
fun Int.secondsToHHmmss(): String =
    String.format(
        "%02d:%02d:%02d",
        this / 3600,
        (this % 3600) / 60,
        this % 60
    )
