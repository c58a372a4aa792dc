/*
 * Keeps one shared logger state and announces each change on RxBus. Events carry only their type,
 * so subscribers read loggerData, which each setter updates before publishing.
 */
package com.dalrarel.sbs_dealer.models.logger

import com.dalrarel.common.utils.RxBus

object Logger {
    enum class Events {
        STATE_CHANGED,
        NEW_RECORDED_FILE,
        NEW_MARKER_ADDED
    }

    var loggerData = LoggerData()

    fun setState(isStarted: Boolean) {
        loggerData.isStarted = isStarted
        RxBus.publish(Events.STATE_CHANGED)
    }

    fun setRecordedFile(recordedFile: String) {
        loggerData.recordedFile = recordedFile
        RxBus.publish(Events.NEW_RECORDED_FILE)
    }
}
