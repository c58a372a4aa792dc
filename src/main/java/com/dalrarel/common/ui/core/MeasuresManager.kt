/*
 * Turns raw readings (meters, m/s, Celsius, kg, cm, seconds, W per meter) into strings for the
 * screen, each paired with a unit label chosen from the user's unit preferences, or from the
 * DEFAULT_* constants while no preferences are loaded. One instance is built through the
 * companion. Its init first builds locale-aware DecimalFormat objects, then subscribes to RxBus
 * preference events so that each event reloads the preferences, then blocks once to load them.
 * Most formatters read userPreferences, switch on the relevant unit enum, convert with the
 * transform helpers at the end, and format with one of the shared DecimalFormat fields.
 */
package com.dalrarel.common.ui.core

import com.dalrarel.common.domain.core.extension.round
import com.dalrarel.common.domain.interactor.preferences.GetPreferencesInteract
import com.dalrarel.common.models.user.DEFAULT_UNIT_DISTANCE_VALUE
import com.dalrarel.common.models.user.DEFAULT_UNIT_ELEVATION_VALUE
import com.dalrarel.common.models.user.DEFAULT_UNIT_HEIGHT_VALUE
import com.dalrarel.common.models.user.DEFAULT_UNIT_TEMPERATURE_VALUE
import com.dalrarel.common.models.user.DEFAULT_UNIT_WEIGHT_VALUE
import com.dalrarel.common.models.user.PreferenceEvents
import com.dalrarel.common.models.user.UnitConsumptionEnum
import com.dalrarel.common.models.user.UnitConsumptionPerDistanceEnum
import com.dalrarel.common.models.user.UnitDistanceEnum
import com.dalrarel.common.models.user.UnitElevationEnum
import com.dalrarel.common.models.user.UnitHeightEnum
import com.dalrarel.common.models.user.UnitSpeedEnum
import com.dalrarel.common.models.user.UnitTemperatureEnum
import com.dalrarel.common.models.user.UnitWeightEnum
import com.dalrarel.common.models.user.UserPreference
import com.dalrarel.common.ui.core.extension.getMobileLocale
import com.dalrarel.common.utils.RxBus

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlinx.coroutines.runBlocking

/**
 * The methods should be used to show distance, speed, among other measures, on the app screens;
 * The return type is an [Pair] of two possible values.
 * The left one refer to the correct unit to be shown on the screen, based on the user preferences;
 * The right one refer to the correct value to be shown on the screen, based on the user preferences;
 */
class MeasuresManager private constructor(private val getPreferencesInteract: GetPreferencesInteract) {

    /**
     * Null means every formatter falls back to the DEFAULT_* unit constants. It is written by the
     * initial blocking load in init and again on the RxBus subscriber thread after each preference
     * event, and read by every unit-dependent method.
     */
    var userPreferences: UserPreference? = null

    /**
     * The lateinit format fields below have no initializers, so the values that
     * updateDecimalFormats sets here are not overwritten later in construction.
     */
    init {
        updateDecimalFormats()

        // Every PreferenceEvents.NEW_VALUE event on the bus triggers a fresh preference load on an
        // IO thread, and the subscriber stores the result, so unit changes show up without
        // recreating the singleton.
        RxBus.listen(PreferenceEvents.NEW_VALUE.javaClass)
            .subscribeOn(Schedulers.io())
            .flatMap {
                // runBlocking lets the suspending execute() run inside a Callable. A failed load
                // becomes an empty Observable, so the previous preferences stay and the event
                // stream is not terminated.
                Observable.fromCallable {
                    runBlocking { getPreferencesInteract.execute() }
                }.onErrorResumeNext(Observable.empty())
            }
            .subscribe {
                // This no-argument execute() overload returns the UserPreference directly, unlike
                // the callback overload used for the initial load.
                userPreferences = it
            }

        // Blocks the constructing thread until the first load finishes, so formatters called right
        // after getInstance already see saved units. On failure the field is cleared and the
        // defaults apply.
        runBlocking {
            getPreferencesInteract.execute(
                null,
                { userPreference ->
                    userPreferences = userPreference
                },
                {
                    userPreferences = null
                }
            )
        }
    }

    lateinit var decimalFormatSymbols: DecimalFormatSymbols
    lateinit var decimalFormat0: DecimalFormat
    lateinit var decimalFormat1: DecimalFormat
    lateinit var decimalFormat2: DecimalFormat
    lateinit var currentSpeedFormat: DecimalFormat
    lateinit var currentDistanceFormat: DecimalFormat

    /**
     * Can be called again to pick up a new default locale. The symbols supply the locale's decimal
     * separator, for example a comma instead of a point. "###.##" drops trailing zeros, so 2.5
     * becomes "2.5" and 3.456 becomes "3.46". "#00.0" and "#00.00" force at least two integer
     * digits and a fixed number of fraction digits, so 5.3 becomes "05.30". "###" rounds to a
     * whole number, so 21.6 becomes "22".
     */
    fun updateDecimalFormats() {
        val locale = Locale.getDefault().getMobileLocale()
        decimalFormatSymbols = DecimalFormatSymbols.getInstance(locale)
        decimalFormat0 = DecimalFormat("###", decimalFormatSymbols)
        decimalFormat1 = DecimalFormat("###.#", decimalFormatSymbols)
        decimalFormat2 = DecimalFormat("###.##", decimalFormatSymbols)
        currentSpeedFormat = DecimalFormat("#00.0", decimalFormatSymbols)
        currentDistanceFormat = DecimalFormat("#00.00", decimalFormatSymbols)
    }

    /**
     * Builds the text by plain string interpolation with a space before the sign, so the value is
     * not locale formatted.
     */
    fun formatPercentageEngineMapValue(value: Int): String {
        return "$value %"
    }

    fun getUnitPercentage(): String {
        return "%"
    }

    fun formatPercentageWhenNoValue(): Pair<String, String> {
        return Pair("%", "---")
    }

    /**
     * Keeps at most one decimal, so 12.34f gives "12.3". The Int overload below uses toString()
     * instead.
     */
    fun formatPercentage(percentage: Float): Pair<String, String> {
        return Pair("%", decimalFormat1.format(percentage))
    }

    fun formatPercentage(percentage: Int): Pair<String, String> {
        return Pair("%", percentage.toString())
    }

    fun formatRating(rating: Float): String {
        return decimalFormat2.format(rating)
    }

    fun formatWindSpeed(windSpeed: Float): Pair<String, String> {
        return Pair("m/s", decimalFormat2.format(windSpeed))
    }

    fun formatWindSpeedWhenNoValue(): Pair<String, String> {
        return Pair("m/s", "---")
    }

    fun formatAvgConsumed(value: Float): Pair<String, String> {
        return Pair("Wh", decimalFormat2.format(value))
    }

    /**
     * The input is watts per meter. KM multiplies by 1000, so 0.012 gives "12". MI multiplies by
     * 1609.34, so 0.012 gives "19.31".
     */
    fun formatAvgConsumedPerDistance(consumptionInMeters: Float): Pair<String, String> {
        val prefs = userPreferences?.unitDistance ?: DEFAULT_UNIT_DISTANCE_VALUE
        return when (prefs) {
            UnitDistanceEnum.KM -> {
                val unit = UnitConsumptionPerDistanceEnum.W_KM.text
                val value = transformFromWMetersToWKm(consumptionInMeters)
                Pair(unit, decimalFormat2.format(value))
            }
            UnitDistanceEnum.MI -> {
                val unit = UnitConsumptionPerDistanceEnum.W_MI.text
                val value = transformFromWMetersToWMi(consumptionInMeters)
                Pair(unit, decimalFormat2.format(value))
            }
        }
    }

    fun formatWatts(value: Float): Pair<String, String> {
        return Pair("W", decimalFormat2.format(value))
    }

    /**
     * The label comes from the enum constant's name, not from a text property as in the
     * per-distance variant.
     */
    fun formatConsumed(value: Float): Pair<String, String> {
        return Pair(UnitConsumptionEnum.W.name, decimalFormat2.format(value))
    }

    fun formatBattCurrentAmp(value: Float): Pair<String, String> {
        return Pair("A", decimalFormat2.format(value))
    }

    fun formatBattVoltage(value: Float): Pair<String, String> {
        return Pair("V", decimalFormat2.format(value))
    }

    /**
     * Returns the unit, then the current and maximum values, both with up to two decimals.
     */
    fun formatMotorPowerAmp(value: Float, valueMax: Float): Triple<String, String, String> {
        return Triple("A", decimalFormat2.format(value), decimalFormat2.format(valueMax))
    }

    /**
     * The feet branch converts before formatting with one decimal, so 100 m gives "328.1" with
     * label "ft".
     */
    fun formatElevationFromMeters(value: Float): Pair<String, String> {
        val prefs = userPreferences?.unitElevation ?: DEFAULT_UNIT_ELEVATION_VALUE
        return when (prefs) {
            UnitElevationEnum.M -> {
                Pair(UnitElevationEnum.M.name.lowercase(Locale.getDefault()), decimalFormat1.format(value))
            }
            UnitElevationEnum.FT -> {
                Pair(
                    UnitElevationEnum.FT.name.lowercase(Locale.getDefault()),
                    decimalFormat1.format(transformFromMetersToFeet(value))
                )
            }
        }
    }

    /**
     * The placeholder uses the locale's separator, for example "--,--", so it lines up with real
     * values.
     */
    fun formatElevationWhenNoValue(): Pair<String, String> {
        val unit = getUnitElevation()
        val symbol = decimalFormatSymbols.decimalSeparator
        val value = "--${symbol}--"
        return Pair(unit, value)
    }

    /**
     * With isCurrentDistance, 1234 m gives "01.23" through currentDistanceFormat. Otherwise it
     * gives "1.23".
     */
    private fun formatDistanceKm(distanceInMeters: Int, isCurrentDistance: Boolean = false): String {
        return if (isCurrentDistance) {
            currentDistanceFormat.format(transformFromMetersToKm(distanceInMeters))
        } else {
            decimalFormat2.format(transformFromMetersToKm(distanceInMeters))
        }
    }

    /**
     * 1609 m × 0.00062137 ≈ 0.9998 mi, which gives "01.00" for current distance and "1" otherwise.
     */
    private fun formatDistanceMi(distanceInMeters: Int, isCurrentDistance: Boolean = false): String {
        return if (isCurrentDistance) {
            currentDistanceFormat.format(transformFromMetersToMi(distanceInMeters))
        } else {
            decimalFormat2.format(transformFromMetersToMi(distanceInMeters))
        }
    }

    /**
     * 5 m/s × 3.6 = 18 km/h, which gives "18.0" with isCurrentSpeed and "18" otherwise.
     */
    private fun formatSpeedInKmH(
        speedInMetersPerSeconds: Float,
        isCurrentSpeed: Boolean = false
    ): String {
        return if (isCurrentSpeed) {
            currentSpeedFormat.format(transformFromMSToKmH(speedInMetersPerSeconds))
        } else {
            decimalFormat2.format(transformFromMSToKmH(speedInMetersPerSeconds))
        }
    }

    /**
     * 5 m/s × 2.23694 ≈ 11.18 mi/h, which gives "11.2" with isCurrentSpeed and "11.18" otherwise.
     */
    private fun formatSpeedInMiH(
        speedInMetersPerSeconds: Float,
        isCurrentSpeed: Boolean = false
    ): String {
        return if (isCurrentSpeed) {
            currentSpeedFormat.format(transformFromMSToMiH(speedInMetersPerSeconds))
        } else {
            decimalFormat2.format(transformFromMSToMiH(speedInMetersPerSeconds))
        }
    }

    /**
     * toInt() truncates toward zero instead of rounding, so 1999 m gives "1".
     */
    private fun formatDistanceKmInteger(distanceInMeters: Int): String {
        return transformFromMetersToKm(distanceInMeters).toInt().toString()
    }

    private fun formatDistanceMiInteger(distanceInMeters: Int): String {
        return transformFromMetersToMi(distanceInMeters).toInt().toString()
    }

    /**
     * The unit label is the enum name in lower case, "km" or "mi".
     */
    fun formatDistanceFromMeters(
        distanceInMeters: Int,
        isCurrentDistance: Boolean = false
    ): Pair<String, String> {
        val prefs = userPreferences?.unitDistance ?: DEFAULT_UNIT_DISTANCE_VALUE
        return when (prefs) {
            UnitDistanceEnum.KM -> {
                Pair(
                    UnitDistanceEnum.KM.name.lowercase(Locale.getDefault()),
                    formatDistanceKm(distanceInMeters, isCurrentDistance)
                )
            }
            UnitDistanceEnum.MI -> {
                Pair(
                    UnitDistanceEnum.MI.name.lowercase(Locale.getDefault()),
                    formatDistanceMi(distanceInMeters, isCurrentDistance)
                )
            }
        }
    }

    fun formatCurrentDistanceFromMeters(distanceInMeters: Int): Pair<String, String> {
        return formatDistanceFromMeters(distanceInMeters, true)
    }

    /**
     * Returns the converted number without formatting, for callers that do their own formatting or
     * math.
     */
    fun getDistanceFromMeters(distanceInMeters: Int): Float {
        val prefs = userPreferences?.unitDistance ?: DEFAULT_UNIT_DISTANCE_VALUE
        return when (prefs) {
            UnitDistanceEnum.KM -> transformFromMetersToKm(distanceInMeters)
            UnitDistanceEnum.MI -> transformFromMetersToMi(distanceInMeters)
        }
    }

    /**
     * Keys on the distance preference, not on unitElevation. KM returns meters unchanged and MI
     * returns feet.
     */
    fun getAltitudeFromMeters(altitudeInMeters: Float): Float {
        val prefs = userPreferences?.unitDistance ?: DEFAULT_UNIT_DISTANCE_VALUE
        return when (prefs) {
            UnitDistanceEnum.KM -> altitudeInMeters
            UnitDistanceEnum.MI -> transformFromMetersToFeet(altitudeInMeters)
        }
    }

    /**
     * This Float overload divides by 1.60934, so 100 km/h gives about 62.14 mi/h.
     */
    fun getSpeedFromKmH(speedInKmH: Float): Float {
        val prefs = userPreferences?.unitDistance ?: DEFAULT_UNIT_DISTANCE_VALUE
        return when (prefs) {
            UnitDistanceEnum.KM -> speedInKmH
            UnitDistanceEnum.MI -> transformFromKmToMi(speedInKmH)
        }
    }

    /**
     * Converts through whole meters and reuses the non-current distance formatting. The Int
     * multiplication overflows above Int.MAX_VALUE / 1000 km.
     */
    fun formatDistanceFromKm(distanceInKm: Int): Pair<String, String> {
        return formatDistanceFromMeters(transformFromKmToMeters(distanceInKm))
    }

    /**
     * Range is shown as a truncated whole number, for example 15999 m gives "15" km.
     */
    fun formatRangeFromMeters(distanceInMeters: Int): Pair<String, String> {
        val prefs = userPreferences?.unitDistance ?: DEFAULT_UNIT_DISTANCE_VALUE
        return when (prefs) {
            UnitDistanceEnum.KM -> {
                Pair(
                    UnitDistanceEnum.KM.name.lowercase(Locale.getDefault()),
                    formatDistanceKmInteger(distanceInMeters)
                )
            }
            UnitDistanceEnum.MI -> {
                Pair(
                    UnitDistanceEnum.MI.name.lowercase(Locale.getDefault()), formatDistanceMiInteger(
                        distanceInMeters
                    )
                )
            }
        }
    }

    /**
     * Unlike the distance placeholder, this one has no decimal separator.
     */
    fun formatRangeWhenNoValue(): Pair<String, String> {
        val unit = getUnitDistance()
        val value = "---"
        return Pair(unit, value)
    }

    /**
     * The speed unit follows the distance preference. Labels come from UnitSpeedEnum.text.
     */
    fun formatSpeedFromMS(
        speedInMetersPerSeconds: Float,
        isCurrentSpeed: Boolean = false
    ): Pair<String, String> {
        val prefs = userPreferences?.unitDistance ?: DEFAULT_UNIT_DISTANCE_VALUE
        return when (prefs) {
            UnitDistanceEnum.KM -> {
                Pair(
                    UnitSpeedEnum.KM_H.text, formatSpeedInKmH(
                        speedInMetersPerSeconds,
                        isCurrentSpeed
                    )
                )
            }
            UnitDistanceEnum.MI -> {
                Pair(
                    UnitSpeedEnum.MI_H.text, formatSpeedInMiH(
                        speedInMetersPerSeconds,
                        isCurrentSpeed
                    )
                )
            }
        }
    }

    /**
     * The input is already km/h, so only the MI branch converts. Both branches keep one decimal.
     */
    fun formatSpeedFromKmH(speedInKmH: Float): Pair<String, String> {
        val prefs = userPreferences?.unitDistance ?: DEFAULT_UNIT_DISTANCE_VALUE
        return when (prefs) {
            UnitDistanceEnum.KM -> {
                Pair(
                    UnitSpeedEnum.KM_H.text,
                    decimalFormat1.format(speedInKmH)
                )
            }
            UnitDistanceEnum.MI -> {
                Pair(
                    UnitSpeedEnum.MI_H.text, decimalFormat1.format(
                        transformFromKmToMi(
                            speedInKmH
                        )
                    )
                )
            }
        }
    }

    /**
     * Both branches build the same "--.-" shape with the locale separator. Only the unit label
     * differs.
     */
    fun formatSpeedWhenNoValue(): Pair<String, String> {
        val prefs = userPreferences?.unitDistance ?: DEFAULT_UNIT_DISTANCE_VALUE
        return when (prefs) {
            UnitDistanceEnum.KM -> {
                Pair(
                    UnitSpeedEnum.KM_H.text,
                    "${"--"}${decimalFormatSymbols.decimalSeparator.toString() + "-"}"
                )
            }

            UnitDistanceEnum.MI -> {
                Pair(
                    UnitSpeedEnum.MI_H.text,
                    "${"--"}${decimalFormatSymbols.decimalSeparator.toString() + "-"}"
                )
            }
        }
    }

    /**
     * Whole degrees only, so 21.6 gives "22". The F branch formats the Double from
     * transformToFahrenheit, so 20 °C gives "68".
     */
    fun formatTemperatureFromCelsius(temperature: Float): Pair<String, String> {
        val prefs = userPreferences?.unitTemperature ?: DEFAULT_UNIT_TEMPERATURE_VALUE
        return when (prefs) {
            UnitTemperatureEnum.C -> {
                Pair("°" + UnitTemperatureEnum.C.name, decimalFormat0.format(temperature))
            }

            UnitTemperatureEnum.F -> {
                Pair(
                    "°" + UnitTemperatureEnum.F.name,
                    decimalFormat0.format(transformToFahrenheit(temperature))
                )
            }
        }
    }

    /**
     * Uses the same "°" plus enum name label as formatTemperatureFromCelsius, so the unit matches
     * when a value later appears.
     */
    fun formatTemperatureWhenNoValue(): Pair<String, String> {
        val unit = "°" + (userPreferences?.unitTemperature ?: DEFAULT_UNIT_TEMPERATURE_VALUE).name
        val value = "--"
        return Pair(unit, value)
    }

    /**
     * Returns the number unformatted. 70 kg gives 154.32 with label "lb".
     */
    fun formatWeight(weightInKg: Float): Pair<String, Float> {
        val prefs = userPreferences?.unitWeight ?: DEFAULT_UNIT_WEIGHT_VALUE
        return when (prefs) {
            UnitWeightEnum.KG -> {
                Pair(
                    UnitWeightEnum.KG.name.lowercase(Locale.getDefault()),
                    weightInKg
                )
            }
            UnitWeightEnum.LB -> {
                Pair(
                    UnitWeightEnum.LB.name.lowercase(Locale.getDefault()),
                    transformFromKgToLb(weightInKg)
                )
            }
        }
    }

    fun getUnitForWeight(): UnitWeightEnum {
        return userPreferences?.unitWeight ?: DEFAULT_UNIT_WEIGHT_VALUE
    }

    /**
     * Returns the number unformatted. 180 cm × 0.393701 ≈ 70.87 with label "in".
     */
    fun formatHeight(heightInCm: Float): Pair<String, Float> {
        val prefs = userPreferences?.unitHeight ?: DEFAULT_UNIT_HEIGHT_VALUE
        return when (prefs) {
            UnitHeightEnum.CM -> {
                Pair(
                    UnitHeightEnum.CM.name.lowercase(Locale.getDefault()),
                    heightInCm
                )
            }
            UnitHeightEnum.IN -> {
                Pair(
                    UnitHeightEnum.IN.name.lowercase(Locale.getDefault()),
                    transformFromCmToIn(heightInCm)
                )
            }
        }
    }

    fun getUnitForHeight(): UnitHeightEnum {
        return userPreferences?.unitHeight ?: DEFAULT_UNIT_HEIGHT_VALUE
    }

    fun formatCurrentSpeed(speedInMetersPerSeconds: Float): Pair<String, String> {
        return formatSpeedFromMS(speedInMetersPerSeconds, true)
    }

    fun formatCurrentSpeedWhenNoValue(): Pair<String, String> {
        return formatSpeedWhenNoValue()
    }

    /**
     * Milliseconds are truncated to whole seconds, and the chronometer flag forces hours, so
     * 330500 ms gives "00:05:30".
     */
    fun formatPace(millis: Long): String {
        return formatTimeHHMMSS((millis / 1000).toInt(), true)
    }

    fun formatPaceWhenNoValueWithUnit(): Pair<String, String> {
        return Pair(getUnitDistance(), formatPaceWhenNoValue())
    }

    /**
     * Without the chronometer flag, hours appear only at one hour or more, so 330500 ms gives
     * "05:30". The label is the distance unit the pace refers to.
     */
    fun formatPaceWithUnit(millis: Long): Pair<String, String> {
        return Pair(getUnitDistance(), formatTimeHHMMSS((millis / 1000).toInt(), false))
    }

    fun formatWhenNoValue(): String {
        return "--"
    }

    fun formatPaceWhenNoValue(): String {
        return "--:--"
    }

    fun formatTimeWhenNoValue(): String {
        return "--:--:--"
    }

    /**
     * A call with a single Int argument resolves to the overload without defaults below, which
     * always shows hours. This one shows MM:SS when hours are zero and the flag is false. For
     * example, 3725 s splits into hours 1, min 2, sec 5 and gives "01:02:05", while 90 s gives
     * "01:30". Negative input yields negative parts from % and /.
     */
    fun formatTimeHHMMSS(seconds: Int, isChronometer: Boolean = false): String {
        val sec = seconds % 60 // ( < 60 )
        val tempInMin = seconds / 60
        val hours = tempInMin / 60
        val min = tempInMin % 60 // ( < 60 )
        return if (isChronometer || hours > 0) {
            String.format("%02d:%02d:%02d", hours, min, sec)
        } else {
            String.format("%02d:%02d", min, sec)
        }
    }

    /**
     * Always HH:MM:SS, so 90 s gives "00:01:30". Hours are not capped and can exceed two digits.
     */
    fun formatTimeHHMMSS(seconds: Int): String {
        val sec = seconds % 60 // ( < 60 )
        val tempInMin = seconds / 60
        val hours = tempInMin / 60
        val min = tempInMin % 60 // ( < 60 )
        return String.format("%02d:%02d:%02d", hours, min, sec)
    }

    /**
     * Pads minutes and seconds to two digits only when a larger part is present. Leading parts
     * below it become "0". For example, 3725 s gives ("1","02","05"), 125 s gives ("0","2","05"),
     * and 45 s gives ("0","0","45").
     */
    fun getTimeHMS(seconds: Int): Triple<String, String, String> {
        val sec = seconds % 60 // ( < 60 )
        val tempInMin = seconds / 60
        val hours = tempInMin / 60
        val min = tempInMin % 60 // ( < 60 )
        return when {
            hours > 9 -> {
                Triple(
                    String.format("%02d", hours),
                    String.format("%02d", min),
                    String.format("%02d", sec)
                )
            }
            hours > 0 -> {
                Triple(
                    String.format("%01d", hours),
                    String.format("%02d", min),
                    String.format("%02d", sec)
                )
            }
            min > 9 -> {
                Triple(
                    "0",
                    String.format("%02d", min),
                    String.format("%02d", sec)
                )
            }
            min > 0 -> {
                Triple(
                    "0",
                    String.format("%01d", min),
                    String.format("%02d", sec)
                )
            }
            else -> {
                Triple(
                    "0",
                    "0",
                    String.format("%02d", sec)
                )
            }
        }
    }

    /**
     * Shows only the two largest parts and drops seconds once minutes exist. For example, 3725 s
     * gives "01 hr 02 min", 125 s gives "02 min", and 45 s gives "45 s".
     */
    fun formatTimeHHMMWithUnit(seconds: Int): String {
        val sec = seconds % 60 // ( < 60 )
        val tempInMin = seconds / 60
        val hours = tempInMin / 60
        val min = tempInMin % 60 // ( < 60 )
        return if (hours > 0) {
            String.format("%02d hr %02d min", hours, min)
        } else if (min > 0) {
            String.format("%02d min", min)
        } else {
            String.format("%02d s", sec)
        }
    }

    /**
     * Keeps only the last three digits and then pads to four, so 12345 gives "0345" and 7 gives
     * "0007".
     */
    fun formatCycles(value: Int): String {
        return String.format("%04d", value % 1000)
    }

    fun getUnitMinutes(): String {
        return "min"
    }

    fun getUnitHeartRate(): String {
        return "ppm"
    }

    /**
     * Lets callers build their own placeholders that match the formatted numbers.
     */
    fun getDecimalSeparator(): String {
        return decimalFormatSymbols.decimalSeparator.toString()
    }

    fun getUnitDistance(): String {
        return (userPreferences?.unitDistance ?: DEFAULT_UNIT_DISTANCE_VALUE).name.lowercase(Locale.getDefault())
    }

    fun getUnitTemperature(): String {
        return (userPreferences?.unitTemperature ?: DEFAULT_UNIT_TEMPERATURE_VALUE).name.lowercase(Locale.getDefault())
    }

    fun getUnitElevation(): String {
        return (userPreferences?.unitElevation ?: DEFAULT_UNIT_ELEVATION_VALUE).name.lowercase(Locale.getDefault())
    }

    fun getUnitEnumDistance(): UnitDistanceEnum {
        return userPreferences?.unitDistance ?: DEFAULT_UNIT_DISTANCE_VALUE
    }

    /**
     * Same "--.--" shape as the elevation placeholder, using the locale's decimal separator.
     */
    fun formatDistanceWhenNoValue(): Pair<String, String> {
        return Pair(
            getUnitDistance(),
            ("--${decimalFormatSymbols.decimalSeparator}--")
        )
    }

    fun formatEbmLightsState(lightsState: Boolean) = if (lightsState) "1" else "0"

    /**
     * The input is in the user's distance unit. MI multiplies by 1.609344, so 10 mi gives
     * 16.09344. KM returns the value unchanged.
     */
    fun transformToKm(value: Float): Float {
        var result = value
        val prefs = userPreferences?.unitDistance ?: DEFAULT_UNIT_DISTANCE_VALUE
        when (prefs) {
            UnitDistanceEnum.MI -> {
                result = transformFromMiToKm(value)
            }
            else -> {
            }
        }
        return result
    }

    /**
     * Get the value in Kg depends on the user selected unit.
     */
    fun transformToKg(value: Float, decimals: Int = 2): Float {
        // The input is in the user's weight unit. LB multiplies by 0.45359236, so 150 lb gives
        // about 68.04 before rounding. Both branches pass through round with the requested
        // decimals.
        var convValue = value
        val prefs = userPreferences?.unitWeight ?: DEFAULT_UNIT_WEIGHT_VALUE
        when (prefs) {
            UnitWeightEnum.LB -> {
                convValue = value * 0.45359236f
            }
            else -> {
            }
        }
        return round(convValue, decimals)
    }

    /**
     * Get the value in cm depends on the user selected unit.
     */
    fun transformToCm(value: Float, decimals: Int = 2): Float {
        // The input is in the user's height unit. IN multiplies by 2.54, so 70 in gives 177.8.
        // Both branches pass through round with the requested decimals.
        var convValue = value
        val prefs = userPreferences?.unitHeight ?: DEFAULT_UNIT_HEIGHT_VALUE
        when (prefs) {
            UnitHeightEnum.IN -> {
                convValue = value * (2.54f)
            }
            else -> {
            }
        }
        return round(convValue, decimals)
    }

    /**
     * Converts a temperature from Celsius to Fahrenheit.
     */
    fun transformToFahrenheit(celsius: Float) = (celsius * 1.8) + 32.0

    /**
     * Consumption per meter becomes per kilometer by × 1000, for example 0.012 becomes 12.
     */
    fun transformFromWMetersToWKm(consumptionInMeters: Float) = consumptionInMeters * 1000
    fun transformFromWMetersToWMi(consumptionInMeters: Float) = consumptionInMeters * 1609.34f
    /**
     * The Int overload divides by 1.609344 and the Float overload below divides by 1.60934, so
     * results differ slightly with the argument type.
     */
    fun transformFromKmToMi(distanceInKm: Int) = distanceInKm / 1.609344f
    fun transformFromKmToMi(distanceInMi: Float) = distanceInMi / 1.60934f
    fun transformFromMiToKm(distanceInMi: Float) = distanceInMi * 1.609344f
    fun transformFromKmToMeters(distanceInKm: Int) = distanceInKm * 1000
    /**
     * Float division keeps the fraction, so 1500 m gives 1.5 km.
     */
    fun transformFromMetersToKm(distanceInMeters: Int) = distanceInMeters / 1000.0f
    fun transformFromMetersToMi(distanceInMeters: Int) = distanceInMeters * 0.00062137f
    /**
     * Inverse of transformFromMetersToMi, dividing by the same factor.
     */
    fun transformFromMiToMeters(distanceInMi: Float) = distanceInMi / 0.00062137f
    fun transformFromKgToLb(weightInKg: Float) = weightInKg * 2.20462f
    fun transformFromCmToIn(heightInCm: Float) = heightInCm * 0.393701f
    fun transformFromMetersToFeet(distanceInMeters: Float) = distanceInMeters * 3.28084f
    fun transformFromMSToKmH(speedInMetersPerSeconds: Float) = speedInMetersPerSeconds * 3.6f
    fun transformFromMSToMiH(speedInMetersPerSeconds: Float) = speedInMetersPerSeconds * 2.23694f
    /**
     * Returns a Double, so 4184 kJ gives 1000.0 kcal.
     */
    fun transformKilojoulesToKcal(kilojoules: Int) = kilojoules / 4.184

    /**
     * Holds the single shared instance. The first getInstance call fixes the interactor for the
     * process, and later arguments are ignored.
     */
    companion object {

        @Suppress("ObjectPropertyName")
        @Volatile
        private var instance: MeasuresManager? = null

        /**
         * Rechecks under the lock, so concurrent first callers build only one instance. The
         * blocking preference load in init runs while the lock is held.
         */
        @Synchronized
        @JvmStatic
        private fun createInstance(getPreferencesInteract: GetPreferencesInteract) {
            if (instance == null) {
                instance = MeasuresManager(getPreferencesInteract)
            }
        }

        @JvmStatic
        fun getInstance(getPreferencesInteract: GetPreferencesInteract): MeasuresManager {
            // The check outside the lock skips synchronization once the instance exists.
            if (instance == null) {
                createInstance(getPreferencesInteract)
            }
            // Non-null here because createInstance has either just assigned instance or found it
            // set, and nothing clears it.
            return instance!!
        }
    }
}
