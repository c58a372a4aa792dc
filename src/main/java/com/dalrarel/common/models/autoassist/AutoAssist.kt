/*
 * Singleton holding the shared auto-assist state in one AutoAssistData and announcing changes as
 * Events on RxBus. setState, updateLastOperation and updateAssistLevels always publish an event,
 * and onLastOperationResult publishes only on success; sample additions and reset publish nothing.
 */
package com.dalrarel.common.models.autoassist

import com.dalrarel.common.utils.RxBus

object AutoAssist {

    private const val TAG = "AUTO_ASSIST_LOG"
    var autoAssistData = AutoAssistData()

    enum class Events {
        STATE_CHANGED,
        ASSIST_LEVEL_CHANGED,
        ASSIST_LEVELS_UPDATE
    }

    fun setState(isEnable: Boolean) {
        autoAssistData.isEnable = isEnable
        RxBus.publish(Events.STATE_CHANGED)
    }

    fun updateLastOperation(
        operationType: AutoAssistOperationTypeEnum,
        assistLevelRequested: Int
    ) {
        autoAssistData.lastOperation =
            LastOperationData(type = operationType, assistLevelRequested = assistLevelRequested)
        RxBus.publish(Events.ASSIST_LEVEL_CHANGED)
    }

    fun updateAssistLevels(
        assistLevelsData: AssistLevelsData
    ) {
        autoAssistData.assistLevels = assistLevelsData
        RxBus.publish(Events.ASSIST_LEVELS_UPDATE)
    }

    /**
     * Only a success with a pending operation confirms and timestamps it and publishes; otherwise
     * nothing changes.
     */
    fun onLastOperationResult(isSuccess: Boolean) {
        if (autoAssistData.lastOperation != null && isSuccess) {
            autoAssistData.lastOperation?.apply {
                isConfirmed = true
                ts = System.currentTimeMillis()
            }
            RxBus.publish(Events.ASSIST_LEVEL_CHANGED)
        }
    }

    fun addSample(sample: HealthSample) {
        autoAssistData.healthSamplesList.add(sample)
    }

    /**
     * Adds a sample unless it comes less than diffTimeInMillis after the last one: with diff 1000
     * and last at 5000, a sample at 5600 is dropped and one at 6000 is kept.
     */
    fun addSample(sample: HealthSample, diffTimeInMillis: Long, maxSizeSample: Int) {
        val lastSample = autoAssistData.healthSamplesList.lastOrNull()
        if (lastSample != null) {
            if (sample.timeInMillis - lastSample.timeInMillis >= diffTimeInMillis) {
                // At capacity the oldest sample is removed before appending, so the list does not
                // grow.
                if (autoAssistData.healthSamplesList.size >= maxSizeSample) {
                    autoAssistData.healthSamplesList.removeFirst()
                    autoAssistData.healthSamplesList.add(
                        autoAssistData.healthSamplesList.size, sample
                    )
                } else {
                    addSample(sample)
                }
            }
        } else {
            addSample(sample)
        }
    }

    /**
     * Replaces the whole state object; no event is published.
     */
    fun reset() {
        autoAssistData = AutoAssistData()
    }
}
