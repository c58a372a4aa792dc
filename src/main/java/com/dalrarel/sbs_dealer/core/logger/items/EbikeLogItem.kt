/*
 * Turns one EbikeLogData snapshot into a flat row of strings. The row holds a timestamp, then
 * summary, motor, internal battery and external battery columns, in the same order and count (27
 * entries) as the titles HeaderLogItem produces. Each prepare method returns its own block and
 * prepareDataToLog joins them, so adding or reordering a field here must be mirrored in
 * HeaderLogItem to keep the columns aligned. Each MeasuresManager pair is written as its second
 * element, a space, then its first element, wrapped in literal double quotes. The no-value text is
 * left unquoted.
 */
package com.dalrarel.sbs_dealer.core.logger.items

import com.dalrarel.common.models.objects.ebike.BatteryData
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.ui.core.MeasuresManager
import com.dalrarel.common.utils.Formats
import com.dalrarel.sbs_dealer.core.logger.core.ILogItem
import com.dalrarel.sbs_dealer.core.logger.format.IFormatStrategy
import com.dalrarel.sbs_dealer.models.logger.EbikeLogData
import java.util.Date

class EbikeLogItem(date: Date, formatStrategy: IFormatStrategy, private val measuresManager : MeasuresManager,
                   private val ebikeLogData: EbikeLogData) : ILogItem(date, formatStrategy) {

    /**
     * Builds the full row; the first entry is the item's date with milliseconds, which sits under
     * the header's TIME column.
     */
    override fun prepareDataToLog(): List<String> {
        val dataToLog = mutableListOf<String>()

        dataToLog.add(Formats.formatDateToComplete24hWithMillis(date))
        dataToLog.addAll(prepareSummaryData())
        dataToLog.addAll(prepareMotorData())
        dataToLog.addAll(prepareBatteryData())
        dataToLog.addAll(prepareExternalBatteryData())

        return dataToLog
    }

    private fun prepareSummaryData(): List<String> {
        val summaryData = mutableListOf<String>()

        // The serial comes from the global Ebike diagnosis state, not from ebikeLogData, so it
        // reflects whatever diagnosis is current when the row is built; a null diagnosisData or
        // vinNumber gives the no-value text.
        val serialNumber = Ebike.diagnosis.diagnosisData?.vinNumber ?: measuresManager.formatWhenNoValue()

        summaryData.add(serialNumber)
        // The assist level here and the status below are written with toString() and without
        // quotes, unlike the formatted measurements.
        summaryData.add(ebikeLogData.motorData.assistLevel.toString())

        val speed = measuresManager.formatSpeedFromKmH(ebikeLogData.motorData.speedKmH)
        summaryData.add("\"${speed.second} ${speed.first}\"")

        // Odometry and autonomy are passed to the formatters as meters, after toInt().
        val odometry = measuresManager.formatDistanceFromMeters(ebikeLogData.data.odometry.toInt())
        summaryData.add("\"${odometry.second} ${odometry.first}\"")

        val autonomy = measuresManager.formatRangeFromMeters(ebikeLogData.data.autonomy.toInt())
        summaryData.add("\"${autonomy.second} ${autonomy.first}\"")

        summaryData.add(measuresManager.formatEbmLightsState(ebikeLogData.data.lights))

        summaryData.add(ebikeLogData.data.status.toString())

        return summaryData
    }

    private fun prepareMotorData(): List<String> {
        val motorData = mutableListOf<String>()

        // RPM is quoted as the raw value with no MeasuresManager formatting, so it carries no unit
        // pair.
        motorData.add("\"${ebikeLogData.motorData.wheelSpeedOrCadencePedalsRPM}\"")

        val torque = measuresManager.formatPercentage(ebikeLogData.motorData.torqueMotorOrPedalPct)
        motorData.add("\"${torque.second} ${torque.first}\"")

        // The motor temperature is converted to Float before it is passed to
        // formatTemperatureFromCelsius.
        val temperature = measuresManager.formatTemperatureFromCelsius(ebikeLogData.motorData.temperatureCelsius.toFloat())
        motorData.add("\"${temperature.second} ${temperature.first}\"")

        val batteryCurrent = measuresManager.formatBattCurrentAmp(ebikeLogData.motorData.powerAmp)
        motorData.add("\"${batteryCurrent.second} ${batteryCurrent.first}\"")

        // Current and max current both go through formatBattCurrentAmp, so the two columns are
        // formatted the same way.
        val batteryMaxCurrent = measuresManager.formatBattCurrentAmp(ebikeLogData.motorData.powerMaxAmp)
        motorData.add("\"${batteryMaxCurrent.second} ${batteryMaxCurrent.first}\"")

        return motorData
    }

    /**
     * The internal and external batteries share superPrepareBatteryData, which keeps both blocks
     * at seven entries in the same order.
     */
    private fun prepareBatteryData(): List<String> {
        return superPrepareBatteryData(ebikeLogData.internalBatteryData)
    }

    private fun prepareExternalBatteryData(): List<String> {
        return superPrepareBatteryData(ebikeLogData.externalBatteryData)
    }

    /**
     * Always returns exactly seven entries: voltage, current, charge, remaining Wh, nominal
     * capacity, cycles and temperature. When turnOn is false, every entry is the no-value text, so
     * the row keeps its column count.
     */
    private fun superPrepareBatteryData(batteryData: BatteryData): MutableList<String>{
        val data = mutableListOf<String>()

        data.add(if (batteryData.turnOn) {
            val batteryVoltage = measuresManager.formatBattVoltage(batteryData.voltage)
            "\"${batteryVoltage.second} ${batteryVoltage.first}\""
        } else {
            measuresManager.formatWhenNoValue()
        })

        data.add(if (batteryData.turnOn) {
            val current = measuresManager.formatBattCurrentAmp(batteryData.currentBatteryAmp)
            "\"${current.second} ${current.first}\""
        } else {
            measuresManager.formatWhenNoValue()
        })

        data.add(if (batteryData.turnOn) {
            val charge = measuresManager.formatPercentage(batteryData.chargePercentage.toInt())
            "\"${charge.second} ${charge.first}\""
        } else {
            measuresManager.formatWhenNoValue()
        })

        data.add(if (batteryData.turnOn) {
            val remainingCapacity = measuresManager.formatWatts(batteryData.remainingWh)
            "\"${remainingCapacity.second} ${remainingCapacity.first}\""
        } else {
            measuresManager.formatWhenNoValue()
        })

        data.add(if (batteryData.turnOn) {
            val nominalCapacity = measuresManager.formatWatts(batteryData.nominalCapacity)
            "\"${nominalCapacity.second} ${nominalCapacity.first}\""
        } else {
            measuresManager.formatWhenNoValue()
        })

        data.add(if (batteryData.turnOn) {
            // cycles is nullable, so a powered battery with no cycle count still gives the
            // no-value text; a present count is quoted but not split into a pair.
            val cycles = batteryData.cycles?.let { cycles ->
                "\"${measuresManager.formatCycles(cycles.toInt())}\""
            }
            cycles ?: measuresManager.formatWhenNoValue()
        } else {
            measuresManager.formatWhenNoValue()
        })

        data.add(if (batteryData.turnOn) {
            val temperature = measuresManager.formatTemperatureFromCelsius(batteryData.temperature.toFloat())
            "\"${temperature.second} ${temperature.first}\""
        } else {
            measuresManager.formatWhenNoValue()
        })

        return data
    }

}
