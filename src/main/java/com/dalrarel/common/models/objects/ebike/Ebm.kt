/*
 * Keeps the latest EbmData and a status history for it, and publishes RxBus events for listeners.
 * update stores the data, runs the status logic, then announces NEW_VALUES.
 */
package com.dalrarel.common.models.objects.ebike

import android.util.Log
import com.dalrarel.common.utils.RxBus

class Ebm {
    var ebmData : EbmData? = null
    var ebmStatus : EbmStatusData = EbmStatusData()

    fun reset() {
        ebmData = null
        ebmStatus = EbmStatusData()
    }

    fun update(ebmData: EbmData) {
        this.ebmData = ebmData
        updateStatus(ebmData.status)

        RxBus.publish(Events.NEW_VALUES)
    }

    private fun updateStatus(status: Int){
        val diagnosisData = Ebike.diagnosis.diagnosisData
        // Without valid diagnosis data, nothing is tracked and no STATUS_CHANGED event is sent.
        if (diagnosisData==null || !diagnosisData.isValid())
            return

        if (ebmStatus.last == status) {
            RxBus.publish(Events.STATUS_CHANGED)
            return
        }

        // last is set before the session check, so the statuses 5, 7, 5 queue 5 and 7 once each; a
        // 0 status clears the set and is queued.
        ebmStatus.last = status

        // An error already reported in this session is not queued again
        if (status!=0 && ebmStatus.unresolvedErrorsInSession.contains(status)) {
            RxBus.publish(Events.STATUS_CHANGED)
            return
        }

        Log.d("AEA-955", "Status Changed -> $status")

        if (status==0)
            ebmStatus.unresolvedErrorsInSession.clear()
        else
            ebmStatus.unresolvedErrorsInSession.add(status)

        ebmStatus.statusChangedPendingToReportQueue.offer(status)

        RxBus.publish(Events.STATUS_CHANGED)
    }

    enum class Events {
        NEW_VALUES,
        STATUS_CHANGED
    }
}
