/*
 * Keeps the current diagnosis state and publishes its updates on RxBus. diagnosisData collects the
 * VIN, its validity, the protocol version and the device tree, while lastReadUnitResponse and
 * processEvent follow the unit-by-unit reading process. The VIN and protocol notifiers create
 * diagnosisData when it is null, but the device-tree update is dropped in that case. Data changes
 * go out as Events values, and process steps go out as the ProcessEvent value itself.
 */
package com.dalrarel.common.models.objects.ebike

import android.util.Log
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.diagnosis.response.DiagnosisReadUnitResponse
import com.dalrarel.common.utils.RxBus

class Diagnosis{
    enum class Events {
        NEW_VALUE,
        NEW_DEVICE_TREE,
        NEW_PROTOCOL_VERSION,
        NEW_PROTOCOL_ERROR
    }

    enum class ProcessEvent {
        INIT_OK, INIT_ERROR, READ_UNIT, READ_ERROR, END_OK, END_ERROR
    }

    var diagnosisData : DiagnosisData? = null
    var lastReadUnitResponse : DiagnosisReadUnitResponse? = null
    var processEvent : ProcessEvent? = null

    fun reset(){
        diagnosisData = null
        lastReadUnitResponse = null
        processEvent = null
    }

    fun hasData(): Boolean = diagnosisData != null

    fun update(diagnosisData: DiagnosisData){
        this.diagnosisData = diagnosisData
        RxBus.publish(Events.NEW_VALUE)
    }

    /**
     * Clears only the tree, so the VIN and protocol are kept.
     */
    fun resetDiagnosisDeviceTree(){
        processEvent = null
        diagnosisData?.devicesTree= null
    }

    /**
     * Stores and announces the tree only when diagnosisData already exists, but clears
     * processEvent in either case, which ends the current process step.
     */
    fun update(devicesTree: Map<DeviceTypeEnum, Map<String, String>>){

        Log.d("VMM :: ${this.javaClass.simpleName} => ", "DIAGNOSIS $devicesTree")
        diagnosisData?.let {
            it.devicesTree = devicesTree
            RxBus.publish(Events.NEW_DEVICE_TREE)
        }

        processEvent = null
    }

    fun update(processEvent: ProcessEvent){
        this.processEvent = processEvent
        RxBus.publish(processEvent)
    }

    fun updateVinNumber(vinNumber: String){
        if (diagnosisData != null){
            diagnosisData!!.vinNumber = vinNumber
        }else{
            diagnosisData = DiagnosisData(vinNumber)
        }

        RxBus.publish(Events.NEW_VALUE)
    }

    fun notifyVinNumberInvalid(){
        if (diagnosisData != null){
            diagnosisData!!.valid = false
        }else{
            diagnosisData = DiagnosisData("", valid = false)
        }

        RxBus.publish(Events.NEW_VALUE)
    }

    fun notifyProtocolVersion(version: String){
        Log.d("VMM :: ${this.javaClass.simpleName} => ", "notifyProtocolVersion : $version")
        if (diagnosisData != null){
            diagnosisData!!.protocol = version
        }else{
            diagnosisData = DiagnosisData("", version, true)
        }

        RxBus.publish(Events.NEW_PROTOCOL_VERSION)
    }

    fun notifyProtocolVersionInvalid(){
        // Unlike the other notifiers, this discards all diagnosis data instead of marking it
        // invalid.
        diagnosisData = null
        RxBus.publish(Events.NEW_PROTOCOL_ERROR)
    }

    /**
     * Stores the response before publishing READ_UNIT, so subscribers can read
     * lastReadUnitResponse as soon as they receive the event.
     */
    fun onDiagnosisReadUnit(readUnit: DiagnosisReadUnitResponse) {
        lastReadUnitResponse = readUnit
        processEvent = ProcessEvent.READ_UNIT
        RxBus.publish(ProcessEvent.READ_UNIT)
    }
}
