/*
 * isAlphanumeric is true only for non-empty strings made entirely of letters or digits;
 * toStringOrEmpty maps null to an empty string.
 */
package com.dalrarel.common.ui.core.extension

fun String.isAlphanumeric(): Boolean {
    return asSequence().partition { it.isLetterOrDigit() }.run {
        first.isNotEmpty() && first.size == length
    }
}

fun String?.toStringOrEmpty(): String = this?.toString() ?: ""
