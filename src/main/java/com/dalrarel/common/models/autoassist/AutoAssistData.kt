/*
 * Mutable auto-assist state, starting disabled with an empty synchronized linked sample list and
 * no operation or levels.
 */
package com.dalrarel.common.models.autoassist

import java.util.Collections
import java.util.LinkedList

data class AutoAssistData(
    var isEnable: Boolean = false,
    val healthSamplesList: MutableList<HealthSample> = Collections.synchronizedList(LinkedList()),
    var lastOperation: LastOperationData? = null,
    var assistLevels: AssistLevelsData? = null,
)
