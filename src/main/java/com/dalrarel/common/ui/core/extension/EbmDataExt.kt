/*
 * Decides whether e-bike error data should be shown, hiding codes that are not positive and any
 * code in ERRORS_FILTERED.
 */
package com.dalrarel.common.ui.core.extension

import com.dalrarel.common.models.objects.ebike.EbmData
import com.dalrarel.common.models.objects.ebike.EbmStatusData

private const val ERROR_CODE_1 = 1
private const val ERROR_CODE_2 = 2
private const val ERROR_CODE_3 = 3
private const val ERROR_CODE_20 = 20
private const val ERROR_CODE_81 = 81
private const val ERROR_CODE_139 = 139
private const val ERROR_CODE_140 = 140
private const val ERROR_CODE_141 = 141
private const val ERROR_CODE_144 = 144
private const val ERROR_CODE_145 = 145
private const val ERROR_CODE_175 = 175
val ERRORS_FILTERED = listOf(
    ERROR_CODE_1,
    ERROR_CODE_2,
    ERROR_CODE_3,
    ERROR_CODE_20,
    ERROR_CODE_81,
    ERROR_CODE_139,
    ERROR_CODE_140,
    ERROR_CODE_141,
    ERROR_CODE_144,
    ERROR_CODE_145,
    ERROR_CODE_175,
)

/**
 * A null receiver is hidden. For example, status 5 shows, while 0 or 20 is hidden.
 */
fun EbmData?.isVisible(): Boolean =
    this != null && status > 0 && !ERRORS_FILTERED.contains(status)

/**
 * Visible when any unresolved error is positive and unfiltered. A null receiver or null list gives
 * true, but an empty list gives false.
 */
fun EbmStatusData?.isVisible(): Boolean =
    this?.unresolvedErrorsInSession?.any { error ->
        error > 0 && !ERRORS_FILTERED.contains(error)
    } ?: true
