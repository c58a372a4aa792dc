/*
 * Holds one language's id and local name, whether it is the default, and its date, time,
 * first-weekday and number formatting settings.
 */
package com.dalrarel.common.models.language

data class Language(
    val id: String,
    val localName: String,
    val isDefault: Boolean,
    val dateFormat: String,
    val timeFormat: String,
    val fullTimeFormat: String,
    val firstDayWeek: Int,
    val decimalSeparator: String,
    val digitGrouping: String
)
