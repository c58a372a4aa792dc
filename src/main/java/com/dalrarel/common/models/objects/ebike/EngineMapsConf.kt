/*
 * Runs one engine map exchange at a time. Each onSending call wipes the collected maps and records
 * which command went out. addEngineMap then gathers incoming entries into engineMapConfData, and
 * ackOkEngineMap checks how many were gathered for the current map type before publishing an event
 * on RxBus. The hasJustSent queries expose the recorded command, and getPercentageValue reads the
 * gathered maps to find a power percentage. The onSending call must come before the entries it
 * expects, since it clears anything already collected.
 */
package com.dalrarel.common.models.objects.ebike

import android.util.Log
import com.dalrarel.common.utils.RxBus

class EngineMapsConf {
    enum class EventsData {
        UPDATE_DATA,
        UPDATE_DATA_READONLY
    }

    enum class SingleCommandResponse {
        CMD_ENGINE_MAP_OK,
        CMD_ENGINE_MAP_ER
    }

    enum class LastCommandSent {
        NO_COMMAND,
        WRITE_MAP_VALUE_TYPE_COMMAND,
        WRITE_MAP_POINTS_TYPE_COMMAND,
        READ_COMMAND
    }

    enum class WriteResult {
        OK,
        ERROR
    }

    /**
     * Shared holder, filled by addEngineMap and read by the event and lookup methods. reset clears
     * only its map list, so type and isOnlyRead carry over between exchanges.
     */
    var engineMapConfData = EngineMapConfData()
    private var lastCommandSent = LastCommandSent.NO_COMMAND

    companion object {
        const val EXPECTED_NUMBER_OF_MAPS_FOR_POINTS_MAP_TYPE = 4
        const val EXPECTED_NUMBER_OF_MAPS_FOR_4MAP_TYPE = 4
        const val EXPECTED_NUMBER_OF_MAPS_FOR_3MAP_TYPE = 3
        const val EXPECTED_NUMBER_OF_POINTS_FOR_POINTS_MAP = 5
        const val EXPECTED_NUMBER_OF_SPEED_MAPS_NO_EDITABLE = 3
    }

    /**
     * Clears the collected maps and the recorded command. Each onSending method calls it first, so
     * entries from an earlier exchange are not counted in the next one.
     */
    fun reset() {
        Log.i("MOTOR_MAPS", "EngineMapsConf :: reset()")
        engineMapConfData.dataMaps.clear()
        lastCommandSent = LastCommandSent.NO_COMMAND
    }

    fun hasJustSentWriteMapValueTypeCommand(): Boolean {
        return lastCommandSent == LastCommandSent.WRITE_MAP_VALUE_TYPE_COMMAND
    }

    fun hasJustSentReadCommand(): Boolean {
        return lastCommandSent == LastCommandSent.READ_COMMAND
    }

    fun hasJustSentWriteMapPointsTypeCommand(): Boolean {
        return lastCommandSent == LastCommandSent.WRITE_MAP_POINTS_TYPE_COMMAND
    }

    fun onSendingReadCommand() {
        Log.i("MOTOR_MAPS", "onSendingReadCommand() incluying reset")
        reset()
        lastCommandSent = LastCommandSent.READ_COMMAND
    }

    fun onSendingWriteMapValueTypeCommand() {
        Log.i("MOTOR_MAPS", "onSendingWriteMapValueTypeCommand")
        reset()
        lastCommandSent = LastCommandSent.WRITE_MAP_VALUE_TYPE_COMMAND
    }

    fun onSendingWriteMapPointsTypeCommand() {
        Log.i("MOTOR_MAPS", "onSendingWriteMapPointsTypeCommand")
        reset()
        lastCommandSent = LastCommandSent.WRITE_MAP_POINTS_TYPE_COMMAND
    }

    fun ackOkEngineMap() {
        Log.i("UPDATEMAP", "UPDATE MAP")
        updateEngineMapEvent()
    }

    fun ackErrEngineMap() {
        Log.i("MOTOR_MAPS", "CMD_ENGINE_MAP_ER")
        RxBus.publish(SingleCommandResponse.CMD_ENGINE_MAP_ER)
    }

    /**
     * Skips an entry that equals one already held, so a repeated entry does not count twice toward
     * the expected size.
     */
    fun addEngineMap(data: IEngineMapData) {
        if (engineMapConfData.dataMaps.indexOf(data) == -1) {
            engineMapConfData.dataMaps.add(data)
        }
    }

    fun isCustomMapSpeedEditable(): Boolean {
        return engineMapConfData.dataMaps.any { it.editable }
    }

    /**
     * assistLevel is 1-based, so level 1 reads the first map. A level outside the list, or an
     * entry of the other map class, throws; the exception is caught and null is returned.
     */
    fun getPercentageValue(assistLevel: Int, speedKmH: Float): Int? {
        try {
            // Si estamos en modo puntos hablamos con ellos
            // Cojo los puntos del nivel de asistencia y compruebo entorno qué punto del speed estoy
            if (engineMapConfData.type == TypeMaps.OTHERS && !engineMapConfData.isOnlyRead) {
                val maps = engineMapConfData.dataMaps.map { it as EngineMapPoints }
                val currentAssistPoint = maps[assistLevel - 1]
                // Returns the percentage of the first point, in list order, whose speed is at or
                // above the current speed. With points at 10 and 20 km/h and a speed of 15, the 20
                // km/h point is used. A speed above every point falls through to null.
                for (point in currentAssistPoint.speedPoints) {
                    if (point.speedKmH >= speedKmH) {
                        return point.powerPercent
                    }
                }
            }
            if (engineMapConfData.type == TypeMaps.X35) {
                val maps = engineMapConfData.dataMaps.map { it as EngineMapValue }
                // Only a full set of three maps is read; any other count gives null.
                if (maps.size == EXPECTED_NUMBER_OF_MAPS_FOR_3MAP_TYPE) {
                    val mapForThisAssist = maps[assistLevel - 1]
                    return mapForThisAssist.powerPercentage
                }
            }
        } catch (e: java.lang.Exception) {
            return null
        }
        return null
    }

    /**
     * Publishes only when the count matches. X20 or X35 need three or four maps. OTHERS needs
     * four, or three when read-only. An ack with any other count publishes nothing. Any other type
     * gets CMD_ENGINE_MAP_OK with no count check.
     */
    private fun updateEngineMapEvent() {
        when (engineMapConfData.type) {
            TypeMaps.X20, TypeMaps.X35 -> {
                if (engineMapConfData.dataMaps.size == EXPECTED_NUMBER_OF_MAPS_FOR_3MAP_TYPE || engineMapConfData.dataMaps.size == EXPECTED_NUMBER_OF_MAPS_FOR_4MAP_TYPE) {
                    Log.i(
                        "MOTOR_MAPS",
                        "EngineMapsConf EngineMapValues  size: ${engineMapConfData.dataMaps.size} EventsData.UPDATE_DATA"
                    )
                    RxBus.publish(EventsData.UPDATE_DATA)
                }
            }
            TypeMaps.OTHERS -> {
                if (engineMapConfData.dataMaps.size == EXPECTED_NUMBER_OF_MAPS_FOR_POINTS_MAP_TYPE) {
                    Log.i(
                        "MOTOR_MAPS",
                        "EngineMapsConf EngineMapPoints  size: ${engineMapConfData.dataMaps.size} EventsData.UPDATE_DATA"
                    )
                    RxBus.publish(EventsData.UPDATE_DATA)
                } else if (engineMapConfData.dataMaps.size == EXPECTED_NUMBER_OF_SPEED_MAPS_NO_EDITABLE && engineMapConfData.isOnlyRead) {
                    Log.i(
                        "MOTOR_MAPS",
                        "EngineMapsConf EngineMapPoints READONLY"
                    )
                    RxBus.publish(EventsData.UPDATE_DATA_READONLY)
                }
            }
            else -> {
                Log.i("MOTOR_MAPS", "CMD_ENGINE_MAP_OK")
                RxBus.publish(SingleCommandResponse.CMD_ENGINE_MAP_OK)
            }
        }
    }


}
