/*
 * Holds the latest auto-assist operation request; getTimeInMillis returns the mutable ts, so time
 * comparisons see later updates to it.
 */
package com.dalrarel.common.models.autoassist

import com.dalrarel.common.models.ITimeComparator

data class LastOperationData(
    var ts: Long = 0L,
    var isConfirmed: Boolean = false,
    val type: AutoAssistOperationTypeEnum,
    val assistLevelRequested: Int
    ): ITimeComparator {
        override fun getTimeInMillis(): Long {
            return ts
        }
}
