/*
 * Tracks four installation steps, each in its own mutable holder: the CHAP challenge, the coding
 * write, the VIN write and the status write. Each step moves through an init method, then a
 * success or error method, then a finish method that returns it to NOT_INIT. The init, success and
 * error methods, and the CHAP finish method, publish an RxBus event after changing their holder.
 * The event carries no values, so listeners must read the holders back from this object.
 */
package com.dalrarel.common.models.objects.ebike.installation

import android.util.Log

import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.utils.RxBus

/*
*
* Klasa odpowiedzialna za przechowywaac informacje do przeslania
* oraz przekazywanie dalej ( na zewnatrz modulu) czy bieżasa akcja sie powiodla czy nie
*
* */
class InstallationConfiguration {
    private val TAG = "INSTALL_CONF"

    var chapData: CHAPData = CHAPData()
    var codingData: CodingData = CodingData()

    var vinNumberData: VinNumberData = VinNumberData()
    var statusData: StatusData = StatusData()


    /**
     * Posted on RxBus with one value per holder; an event only says which holder changed, not what
     * it now holds.
     */
    enum class Events {
        CHAP_UPDATE,
        VIN_NUMBER_UPDATE,
        CODING_UPDATE,
        STATUS_UPDATE
    }


    /**
     * Puts fresh default holders in place for CHAP, coding and VIN without publishing, and leaves
     * statusData as it is; code that kept an earlier holder reference still sees the old object.
     */
    fun reset() {
        chapData = CHAPData()
        codingData = CodingData()
        vinNumberData = VinNumberData()
    }

    /**
     * The holder is updated before publishing, so a CHAP_UPDATE listener reading chapData sees
     * RESOLVE_CHALLENGE together with the new challenge.
     */
    fun onInitChallenge(challengeMessage: String) {
        chapData.apply {
            status = CHAPStatusEnum.RESOLVE_CHALLENGE
            challenge = challengeMessage
        }

        RxBus.publish(Events.CHAP_UPDATE)
    }

    /**
     * Once the outcome is known the challenge text is dropped, so listeners see only the SUCCESS
     * status.
     */
    fun onChallengeSuccess() {
        chapData.apply {
            status = CHAPStatusEnum.SUCCESS
            challenge = null
        }

        RxBus.publish(Events.CHAP_UPDATE)
    }

    fun onChallengeError() {
        chapData.apply {
            status = CHAPStatusEnum.FAIL
            challenge = null
        }

        RxBus.publish(Events.CHAP_UPDATE)
    }

    /* Usuwa dane po zakonyzowaniu poprawnym lub niepoprawnym dzialaniu */
    fun onFinishChallenge() {
        chapData.apply {
            status = CHAPStatusEnum.NOT_INIT
            challenge = null
        }
        // This is the only finish method that publishes, so listeners are told the CHAP state is
        // back at NOT_INIT.
        RxBus.publish(Events.CHAP_UPDATE)
    }

    /**
     * The device and coding string stay set through success or error, until onFinishWriteCoding
     * clears them.
     */
    fun onInitWriteCoding(device: DeviceTypeEnum, coding: String) {
        codingData.apply {
            status = WriteCodingStatusEnum.INIT
            deviceType = device
            codingToWrite = coding
        }
        RxBus.publish(Events.CODING_UPDATE)
    }

    /**
     * Only the status changes, so listeners can still read deviceType and codingToWrite.
     */
    fun onWriteCodingSuccess() {
        codingData.apply {
            status = WriteCodingStatusEnum.SUCCESS
        }
        RxBus.publish(Events.CODING_UPDATE)
    }

    fun onWriteCodingError() {
        codingData.apply {
            status = WriteCodingStatusEnum.FAIL
        }
        RxBus.publish(Events.CODING_UPDATE)
    }

    /**
     * Clears the request without publishing CODING_UPDATE, so listeners are not told about the
     * return to NOT_INIT.
     */
    fun onFinishWriteCoding() {
        codingData.apply {
            status = WriteCodingStatusEnum.NOT_INIT
            deviceType = null
            codingToWrite = null
        }
    }

    /**
     * The VIN string stays stored through success or error, until onFinishWriteVinNumber sets it
     * back to null.
     */
    fun onInitWriteVinNumber(vinNumber: String) {
        vinNumberData.apply {
            status = WriteVinNumberStatusEnum.INIT
            vinNumberToWrite = vinNumber
        }
        RxBus.publish(Events.VIN_NUMBER_UPDATE)
    }

    fun onWriteVinNumberSuccess() {
        vinNumberData.apply {
            status = WriteVinNumberStatusEnum.SUCCESS
        }
        RxBus.publish(Events.VIN_NUMBER_UPDATE)
    }

    fun onWriteVinNumberError() {
        Log.d(TAG, "onWriteVinNumberError CALLED")
        vinNumberData.apply {
            status = WriteVinNumberStatusEnum.FAIL
        }
        RxBus.publish(Events.VIN_NUMBER_UPDATE)
    }

    fun onFinishWriteVinNumber() {
        Log.d(TAG, "onFinishWriteVinNumber CALLED")
        vinNumberData.apply {
            status = WriteVinNumberStatusEnum.NOT_INIT
            vinNumberToWrite = null
        }
    }

    /**
     * For example, onInitWriteStatus(3) leaves statusToWrite at 3 and status at INIT before
     * STATUS_UPDATE is published.
     */
    fun onInitWriteStatus(state: Int) {
        Log.d(TAG, "onInitWriteStatus: $state CALLED")
        statusData.apply {
            status = WriteStatusEnum.INIT
            statusToWrite = state
        }
        RxBus.publish(Events.STATUS_UPDATE)
    }

    fun onWriteStatusSuccess() {
        Log.d(TAG, "onWriteStatusSuccess CALLED")
        statusData.apply {
            status = WriteStatusEnum.SUCCESS
        }
        RxBus.publish(Events.STATUS_UPDATE)
    }

    fun onWriteStatusError() {
        Log.d(TAG, "onWriteStatusError CALLED")
        statusData.apply {
            status = WriteStatusEnum.FAIL
        }
        RxBus.publish(Events.STATUS_UPDATE)
    }

    /**
     * Resets the holder without publishing; reset never replaces statusData, so this method is
     * what returns it to NOT_INIT.
     */
    fun onFinishWriteStatus() {
        Log.d(TAG, "onFinishWriteStatus CALLED")
        statusData.apply {
            status = WriteStatusEnum.NOT_INIT
            statusToWrite = null
        }
    }
}
