/*
 * Mutable logger state, where recordedFile stays null until setRecordedFile assigns it.
 */
package com.dalrarel.sbs_dealer.models.logger

data class LoggerData(
    var isStarted: Boolean = false,
    var recordedFile: String? = null
)
