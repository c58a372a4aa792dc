/*
 * Immutable snapshot of the current, minimum and maximum assist levels.
 */
package com.dalrarel.common.models.autoassist

data class AssistLevelsData(val currentAssistLevel: Int, val minAssistLevel: Int, val maxAssistLevel: Int)
