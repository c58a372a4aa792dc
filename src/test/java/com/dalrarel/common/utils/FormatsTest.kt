/*
 * Checks the date texts Formats builds from one fixed instant: both complete 24-hour forms, and
 * the short form in two locales.
 */
package com.dalrarel.common.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar
import java.util.Locale

/** The date texts of the log rows and of the object details. */
class FormatsTest {

    private val date = Calendar.getInstance().apply {
        // clear() empties every field, so nothing of the current time is left in the instant; the
        // milliseconds are set on their own because this set overload takes none.
        clear()
        set(2024, Calendar.MARCH, 5, 14, 7, 9)
        set(Calendar.MILLISECOND, 42)
    }.time

    @Test
    fun completeFormatsUseA24HourClockAndPaddedFields() {
        assertEquals("2024-03-05 14:07:09", Formats.formatDateToComplete24h(date))
        // The 42 milliseconds print as 042, padded to three digits.
        assertEquals("2024-03-05 14:07:09.042", Formats.formatDateToComplete24hWithMillis(date))
    }

    @Test
    fun shortFormatFollowsTheLocale() {
        assertEquals("3/5/24", Formats.formatDateToShortFormat(date, Locale.US))
        assertEquals("05/03/2024", Formats.formatDateToShortFormat(date, Locale.FRANCE))
    }
}
