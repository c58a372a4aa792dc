package com.dalrarel.common.models.objects.ebike

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Holds the ebm status data.
 * @property last the last status reported
 * @property unresolvedErrorsInSession List of unresolved errors in the session
 * @property statusChangedPendingToReportQueue Queue of status changes pending to be reported
 *
 */
data class EbmStatusData(
    var last: Int? = null,
    val unresolvedErrorsInSession: MutableList<Int> = mutableListOf(),
    val statusChangedPendingToReportQueue: ConcurrentLinkedQueue<Int> = ConcurrentLinkedQueue<Int>()
)
