/*
 * Shows live e-bike readings for the motor, the primary battery, an optional secondary battery, a
 * summary card and device serial numbers, and resets them to a placeholder when the bike
 * disconnects. Two view models taken from the hosting activity supply LiveData streams. Each
 * stream gets its own observer, which looks up list items by id and writes text formatted by the
 * shared measures manager. A metadata flag, read with a default of true, decides which extra rows
 * configureMode shows and whether the observers fill them. Setup runs from onViewCreated because
 * every step calls requireView() and observes on the view lifecycle; onResume then shows or
 * requests the VIN, or clears the screen, based on the global connection state.
 */
package com.dalrarel.common.ui.features.main.engineering_mode

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.dalrarel.common.domain.core.extension.command
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.common.domain.interactor.preferences.GetPreferencesInteract
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.diagnosis.DataTypeEnum
import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.diagnosis.DeviceVinStatusEnum
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.MeasuresManager
import com.dalrarel.common.ui.core.extension.isVisible
import com.dalrarel.common.ui.core.extension.isAlphanumeric
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.common.ui.core.platform.component.material.MaterialCardHeader
import com.dalrarel.common.ui.core.platform.component.material.MaterialListItem
import com.dalrarel.common.ui.viewmodels.ebike.EbikeConnectionViewModel
import com.dalrarel.common.ui.viewmodels.ebike.EbikeDataViewModel

/**
 * Fragment whose layout holds a summary card, a motor card and two battery cards; the battery
 * cards are found through the battPrimary and battSecondary containers, and both contain list
 * items with the same child ids.
 */
class EngineeringModeDataFragment : SupportFragment() {

    /**
     * Scoped to the activity, so any fragment of the same activity that asks ViewModelProvider for
     * this class gets this same instance and connection stream. It is created lazily on first
     * access, which must come after the fragment is attached because requireActivity() throws
     * before that.
     */
    val connectionViewModel by lazy {
        ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(
            EbikeConnectionViewModel::class.java
        )
    }

    /**
     * Uses the same activity-scoped lookup as the connection model and provides the motor,
     * battery, summary and diagnosis streams observed below.
     */
    val ebikeDataViewModel by lazy {
        ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(
            EbikeDataViewModel::class.java
        )
    }

    /**
     * Looked up by the string form of the interface's KClass and used here only to read the
     * feature-flag metadata.
     */
    private val serviceLocator: IApplicationAware by lazy { ServiceLocator.get<IApplicationAware>(IApplicationAware::class.toString()) }

    /**
     * Built lazily from the user and preferences repositories. Most formatters it offers return a
     * pair, which the callers render as the second element, a space, then the first.
     */
    private val measureManager: MeasuresManager by lazy { MeasuresManager.getInstance(GetPreferencesInteract.getInstance(ServiceLocator.get<IUserRepo>(), ServiceLocator.get<IPreferencesRepo>())) }

    companion object {
        /**
         * Placeholder written into value fields while the bike is disconnected.
         */
        const val DEFAULT_DISCONNECT_VALUE = "--"
    }

    /**
     * Layout that the SupportFragment base class inflates.
     */
    override fun layoutId(): Int = R.layout.engineering_mode_data_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Flag-controlled rows are shown or hidden first, and the observers then fill in whatever
        // data the view models deliver.
        configureMode()
        // Observers are bound to viewLifecycleOwner, so they are registered for each view instance
        // and removed when that view is destroyed; this is why registration belongs in
        // onViewCreated and not earlier.
        observerLiveData()
    }

    override fun onResume() {
        super.onResume()

        // Each return to the foreground rechecks the global connection. When connected, the serial
        // number is shown or requested; when disconnected or failed, the fields revert to the
        // placeholder even if no DISCONNECTED event was observed.
        if (Ebike.connection.isDisconnectedOrConnectionFailed().not()) {
            updateVinNumber()
        } else stateDisconnected()
    }

    /**
     * Shows or hides the rows used only by the full engineering mode; both branches touch the same
     * seven rows and differ only in VISIBLE versus GONE.
     */
    private fun configureMode() {
        // Read from application metadata with a default of true, so a missing key shows every
        // full-mode row; the observers read the same key with the same default.
        if (serviceLocator.getMetaDataByKey("ENABLE_FEATURE_ENGINEERING_FULL_MODE", true)) {
            requireView().findViewById<MaterialListItem>(R.id.eidvMotorCurrentMax).visibility =
                View.VISIBLE
            // An unscoped findViewById returns the first view with this id found in a depth-first
            // search of the hierarchy, whereas the lookups through battSecondary below reach that
            // card's rows explicitly.
            requireView().findViewById<MaterialListItem>(R.id.eidvBatteryRemainingCapacity).visibility =
                View.VISIBLE
            requireView().findViewById<MaterialListItem>(R.id.eidvBatteryNominalCapacity).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.battSecondary)
                .findViewById<MaterialListItem>(R.id.eidvBatteryRemainingCapacity).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.battSecondary)
                .findViewById<MaterialListItem>(R.id.eidvBatteryNominalCapacity).visibility =
                View.VISIBLE
            requireView().findViewById<MaterialListItem>(R.id.eidvSummaryLightsState).visibility =
                View.VISIBLE
            requireView().findViewById<MaterialListItem>(R.id.eidvSummaryStatus).visibility =
                View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden rows take no space in their cards.
            requireView().findViewById<MaterialListItem>(R.id.eidvMotorCurrentMax).visibility =
                View.GONE
            requireView().findViewById<MaterialListItem>(R.id.eidvBatteryRemainingCapacity).visibility =
                View.GONE
            requireView().findViewById<MaterialListItem>(R.id.eidvBatteryNominalCapacity).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.battSecondary)
                .findViewById<MaterialListItem>(R.id.eidvBatteryRemainingCapacity).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.battSecondary)
                .findViewById<MaterialListItem>(R.id.eidvBatteryNominalCapacity).visibility =
                View.GONE
            requireView().findViewById<MaterialListItem>(R.id.eidvSummaryLightsState).visibility =
                View.GONE
            requireView().findViewById<MaterialListItem>(R.id.eidvSummaryStatus).visibility =
                View.GONE
        }
    }

    /**
     * Registers every observer in a fixed order inside one try block. If a registration throws,
     * the exception is only printed, and the observers after it in this list stay unregistered for
     * this view.
     */
    private fun observerLiveData() {
        try {
            observerConnection()
            observerMotor(ebikeDataViewModel)
            observerBattPrimaryData(ebikeDataViewModel)
            observerBattSecondaryData(ebikeDataViewModel)
            observerEbmData(ebikeDataViewModel)
            observerDiagnosisData(ebikeDataViewModel)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Writes the VIN into the summary serial row when the diagnosis data is valid and carries a
     * VIN. Invalid data or a null VIN leaves the row's previous text as it was, and a VIN that
     * fails isAlphanumeric is replaced by the translated error string.
     */
    private fun observerDiagnosisData(viewModel: EbikeDataViewModel) {
        viewModel.diagnosisData.observe(viewLifecycleOwner, { diagnosisData ->
            if (diagnosisData.isValid()) {
                diagnosisData.vinNumber?.let { vin ->
                    requireView().findViewById<MaterialListItem>(R.id.eidvSummarySn)
                        .setValueText(
                            if (vin.isAlphanumeric()) vin
                            else requireContext().getTranslation(R.id.generic_error_vin_not_alphanumeric)
                        )
                }
            }
        })
    }

    /**
     * On each summary emission, refreshes the summary header (icon, joystick VIN and its colour),
     * range and odometry, the flag-gated lights and status rows, and the optional trip and
     * accelerometer rows.
     */
    private fun observerEbmData(viewModel: EbikeDataViewModel) {
        viewModel.ebmData.observe(viewLifecycleOwner, { ebm ->
            requireView().findViewById<MaterialCardHeader>(R.id.tvSummaryTitle).let { root ->
                root.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_summary_engineering_mode)
                )
                // The header reads the global Ebike.diagnosis state, not the diagnosis LiveData,
                // so it changes only when a summary emission arrives; with no diagnosis data, the
                // subtitle and its colour stay as they were.
                with(root) {
                    Ebike.diagnosis.diagnosisData?.let { diagnosisData ->
                        val color = when (diagnosisData.getVinNumberStatusForDevice(DeviceTypeEnum.JOYSTICK)) {
                            // Colour mapping: no VIN gives the error colour, an invalid VIN the
                            // warning colour, and any other status the success colour.
                            DeviceVinStatusEnum.NO_VIN -> R.color.colorAppError
                            DeviceVinStatusEnum.INVALID_VIN -> R.color.colorAppWarning
                            else -> R.color.colorAppSuccess
                        }
                        setSubtitleColor(ColorStateList.valueOf(ContextCompat.getColor(root.context, color)))
                        // Subtitle text comes from the joystick entry of the devices tree, keyed
                        // by the VIN_NUMBER enum name; if the tree, the device entry or the key is
                        // missing, only the colour changes.
                        diagnosisData.devicesTree?.let { diagnosisDataTree ->
                            diagnosisDataTree[DeviceTypeEnum.JOYSTICK]?.let { joystickDiagnosisData ->
                                joystickDiagnosisData[DataTypeEnum.VIN_NUMBER.name]?.let { vin ->
                                    setSubtitle(
                                        if (vin.isAlphanumeric()) vin
                                        else requireContext().getTranslation(R.id.generic_error_vin_not_alphanumeric)
                                    )
                                }
                            }
                        }
                    }
                }
            }


            // Autonomy and odometry are converted with toInt() before formatting, so the range and
            // distance formatters receive whole meters; the formatter's second value is printed
            // first.
            requireView().findViewById<MaterialListItem>(R.id.eidvSummaryRange)
                .setValueText(measureManager.formatRangeFromMeters(ebm.autonomy.toInt()).let { "${it.second} ${it.first}" })
            requireView().findViewById<MaterialListItem>(R.id.eidvSummaryOdometryCurrent)
                .setValueText(
                    measureManager.formatDistanceFromMeters(ebm.odometry.toInt()).let { "${it.second} ${it.first}" }
                )

            // Lights show as 1 or 0, and status shows its value only when ebm.isVisible() is true,
            // otherwise 0. Both rows are written only under the full-mode flag, matching the rows
            // configureMode shows.
            if (serviceLocator.getMetaDataByKey("ENABLE_FEATURE_ENGINEERING_FULL_MODE", true)) {
                requireView().findViewById<MaterialListItem>(R.id.eidvSummaryLightsState)
                    .setValueText(if (ebm.lights) "1" else "0")

                requireView().findViewById<MaterialListItem>(R.id.eidvSummaryStatus)
                    .setValueText(if(ebm.isVisible()) "${ebm.status}" else "0")
            }


            // Copied to a local val so the null check smart-casts it for the calls below.
            val trip = ebm.trip
            // Trip rows appear only while the summary carries trip data. A null trip hides both,
            // and the next non-null trip makes them visible again before their values are set.
            if (trip != null) {
                if (requireView().findViewById<MaterialListItem>(R.id.eidvSummaryRangeTrip).visibility != View.VISIBLE) {
                    requireView().findViewById<MaterialListItem>(R.id.eidvSummaryRangeTrip).visibility =
                        View.VISIBLE
                }

                if (requireView().findViewById<MaterialListItem>(R.id.eidvSummaryOdometryTrip).visibility != View.VISIBLE)
                    requireView().findViewById<MaterialListItem>(R.id.eidvSummaryOdometryTrip).visibility =
                        View.VISIBLE

                requireView().findViewById<MaterialListItem>(R.id.eidvSummaryRangeTrip)
                    .setValueText(measureManager.formatRangeFromMeters(trip.autonomy.toInt()).let { "${it.second} ${it.first}" })
                requireView().findViewById<MaterialListItem>(R.id.eidvSummaryOdometryTrip)
                    .setValueText(measureManager.formatDistanceFromMeters(trip.odometry.toInt()).let { "${it.second} ${it.first}" })
            } else {
                // Hidden rows keep their last text; stateDisconnected overwrites that text with
                // the placeholder but does not change visibility.
                requireView().findViewById<MaterialListItem>(R.id.eidvSummaryOdometryTrip).visibility =
                    View.GONE
                requireView().findViewById<MaterialListItem>(R.id.eidvSummaryRangeTrip).visibility =
                    View.GONE
            }

            // Each accelerometer axis follows the trip pattern: shown and filled when present,
            // hidden when null. toInt() truncates toward zero, so a floating reading of -2.9 shows
            // as -2.
            val accelerometerY = ebm.accelerometerY
            if (accelerometerY != null) {
                if (requireView().findViewById<MaterialListItem>(R.id.eidvSummaryAccelerometerY).visibility != View.VISIBLE)
                    requireView().findViewById<MaterialListItem>(R.id.eidvSummaryAccelerometerY).visibility =
                        View.VISIBLE

                requireView().findViewById<MaterialListItem>(R.id.eidvSummaryAccelerometerY)
                    .setValueText(
                        accelerometerY.toInt().toString()
                    )
            } else requireView().findViewById<MaterialListItem>(R.id.eidvSummaryAccelerometerY).visibility =
                View.GONE

            val accelerometerZ = ebm.accelerometerZ
            if (accelerometerZ != null) {
                if (requireView().findViewById<MaterialListItem>(R.id.eidvSummaryAccelerometerZ).visibility != View.VISIBLE)
                    requireView().findViewById<MaterialListItem>(R.id.eidvSummaryAccelerometerZ).visibility =
                        View.VISIBLE

                requireView().findViewById<MaterialListItem>(R.id.eidvSummaryAccelerometerZ)
                    .setValueText(
                        accelerometerZ.toInt().toString()
                    )
            } else requireView().findViewById<MaterialListItem>(R.id.eidvSummaryAccelerometerZ).visibility =
                View.GONE
        })
    }

    /**
     * Fills the secondary card only while battery.turnOn is true, and every lookup goes through
     * the battSecondary container so the shared child ids resolve inside that card. When turnOn is
     * false, the whole card is hidden and its rows keep their last text.
     */
    private fun observerBattSecondaryData(viewModel: EbikeDataViewModel) {
        viewModel.battSecondaryData.observe(viewLifecycleOwner) { battery ->
            if (battery.turnOn) {
                // Title and icon are set on every emission, replacing any title left from a
                // previous state.
                requireView().findViewById<View>(R.id.battSecondary)
                    .findViewById<MaterialCardHeader>(R.id.tvBatteryTitle).let { root ->
                        root.setImageDrawable(
                            ContextCompat.getDrawable(root.context, R.drawable.ic_menu_install_battery)
                        )
                        root.setTitle(
                            requireContext().getTranslation(R.id.engineering_mode_textview_battery_external_title_text)
                        )
                    }

                requireView().findViewById<View>(R.id.battSecondary)
                    .findViewById<MaterialListItem>(R.id.eidvBatteryVoltage)
                    .setValueText(measureManager.formatBattVoltage(battery.voltage).let { "${it.second} ${it.first}" })
                requireView().findViewById<View>(R.id.battSecondary)
                    .findViewById<MaterialListItem>(R.id.eidvBatteryCharge).setValueText(
                        measureManager.formatPercentage(battery.chargePercentage.toInt())
                            .let { "${it.second} ${it.first}" }
                    )
                requireView().findViewById<View>(R.id.battSecondary)
                    .findViewById<MaterialListItem>(R.id.eidvBatteryTemperature).setValueText(
                        measureManager.formatTemperatureFromCelsius(battery.temperature.toFloat())
                            .let { "${it.second} ${it.first}" }
                    )

                // The MOS temperature row is shown and filled when the reading is present and
                // hidden when it is null. The value is cut to an integer and back to a float
                // before formatting, so fractional degrees are dropped; a floating 41.8 is
                // formatted as 41.0.
                val temperatureMos = battery.temperatureMos
                if (temperatureMos != null) {
                    if (requireView().findViewById<View>(R.id.battSecondary)
                            .findViewById<MaterialListItem>(R.id.eidvBatteryTemperatureMos).visibility != View.VISIBLE
                    )
                        requireView().findViewById<View>(R.id.battSecondary)
                            .findViewById<MaterialListItem>(R.id.eidvBatteryTemperatureMos).visibility =
                            View.VISIBLE

                    requireView().findViewById<View>(R.id.battSecondary)
                        .findViewById<MaterialListItem>(R.id.eidvBatteryTemperatureMos)
                        .setValueText(
                            measureManager.formatTemperatureFromCelsius(temperatureMos.toInt().toFloat())
                                .let { "${it.second} ${it.first}" }
                        )
                } else requireView().findViewById<View>(R.id.battSecondary)
                    .findViewById<MaterialListItem>(R.id.eidvBatteryTemperatureMos).visibility =
                    View.GONE

                // Battery current uses the same formatter as motor current.
                requireView().findViewById<View>(R.id.battSecondary)
                    .findViewById<MaterialListItem>(R.id.eidvBatteryCurrent)
                    .setValueText(measureManager.formatBattCurrentAmp(battery.currentBatteryAmp).let { "${it.second} ${it.first}" })


                // Capacity rows in this card are filled only under the full-mode flag; otherwise
                // configureMode has hidden them.
                if (serviceLocator.getMetaDataByKey("ENABLE_FEATURE_ENGINEERING_FULL_MODE", true)) {
                    requireView().findViewById<View>(R.id.battSecondary)
                        .findViewById<MaterialListItem>(R.id.eidvBatteryRemainingCapacity)
                        .setValueText(measureManager.formatWatts(battery.remainingWh).let { "${it.second} ${it.first}" })
                    requireView().findViewById<View>(R.id.battSecondary)
                        .findViewById<MaterialListItem>(R.id.eidvBatteryNominalCapacity)
                        .setValueText(measureManager.formatWatts(battery.nominalCapacity).let { "${it.second} ${it.first}" })
                }

                // A null cycle count leaves the row as last written, which may be the placeholder.
                // The result of formatCycles goes straight to setValueText, with no pair
                // reordering.
                val cycles = battery.cycles
                if (cycles != null) requireView().findViewById<View>(R.id.battSecondary)
                    .findViewById<MaterialListItem>(R.id.eidvBatteryCycles)
                    .setValueText(measureManager.formatCycles(cycles.toInt()))

                // The card is made visible only after all its rows are filled.
                requireView().findViewById<View>(R.id.battSecondary).visibility = View.VISIBLE
            } else requireView().findViewById<View>(R.id.battSecondary).visibility = View.GONE
        }
    }

    /**
     * Fills the primary card on every emission, with no on/off check. The header colour and
     * subtitle come from the battery device's VIN, in the same way the summary uses the
     * joystick's.
     */
    private fun observerBattPrimaryData(viewModel: EbikeDataViewModel) {
        viewModel.battPrimaryData.observe(viewLifecycleOwner) { battery ->
            requireView().findViewById<View>(R.id.battPrimary)
                .findViewById<MaterialCardHeader>(R.id.tvBatteryTitle).let { root ->
                    root.setImageDrawable(
                        ContextCompat.getDrawable(root.context, R.drawable.ic_menu_install_battery)
                    )
                    // The title is reset each time because stateDisconnected also writes it.
                    root.setTitle(
                        requireContext().getTranslation(R.id.engineering_mode_textview_battery_title_text)
                    )
                    with(root) {
                        // Read from the global Ebike state; when no diagnosis data exists, the
                        // subtitle and colour stay unchanged.
                        Ebike.diagnosis.diagnosisData?.let { diagnosisData ->
                            val color = when (diagnosisData.getVinNumberStatusForDevice(DeviceTypeEnum.BATTERY)) {
                                DeviceVinStatusEnum.NO_VIN -> R.color.colorAppError
                                DeviceVinStatusEnum.INVALID_VIN -> R.color.colorAppWarning
                                else -> R.color.colorAppSuccess
                            }

                            setSubtitleColor(ColorStateList.valueOf(ContextCompat.getColor(root.context, color)))
                            diagnosisData.devicesTree?.let { diagnosisDataTree ->
                                diagnosisDataTree[DeviceTypeEnum.BATTERY]?.let { batteryDiagnosisData ->
                                    batteryDiagnosisData[DataTypeEnum.VIN_NUMBER.name]?.let { vin ->
                                        setSubtitle(if (vin.isAlphanumeric()) vin else requireContext().getTranslation(R.id.generic_error_vin_not_alphanumeric))
                                    }
                                }
                            }
                        }
                    }

                }
            // Row lookups go through battPrimary so the ids shared with the secondary card resolve
            // in this card.
            requireView().findViewById<View>(R.id.battPrimary)
                .findViewById<MaterialListItem>(R.id.eidvBatteryVoltage)
                .setValueText(measureManager.formatBattVoltage(battery.voltage).let { "${it.second} ${it.first}" })
            requireView().findViewById<View>(R.id.battPrimary)
                .findViewById<MaterialListItem>(R.id.eidvBatteryCharge).setValueText(
                    measureManager.formatPercentage(battery.chargePercentage.toInt())
                        .let { "${it.second} ${it.first}" }
                )
            requireView().findViewById<View>(R.id.battPrimary)
                .findViewById<MaterialListItem>(R.id.eidvBatteryTemperature).setValueText(
                    measureManager.formatTemperatureFromCelsius(battery.temperature.toFloat()).let { "${it.second} ${it.first}" }
                )

            // Same present-or-hidden rule and integer truncation as the secondary card's MOS
            // temperature.
            val temperatureMos = battery.temperatureMos
            if (temperatureMos != null) {
                if (requireView().findViewById<View>(R.id.battPrimary)
                        .findViewById<MaterialListItem>(R.id.eidvBatteryTemperatureMos).visibility != View.VISIBLE
                )
                    requireView().findViewById<View>(R.id.battPrimary)
                        .findViewById<MaterialListItem>(R.id.eidvBatteryTemperatureMos).visibility =
                        View.VISIBLE

                requireView().findViewById<View>(R.id.battPrimary)
                    .findViewById<MaterialListItem>(R.id.eidvBatteryTemperatureMos)
                    .setValueText(
                        measureManager.formatTemperatureFromCelsius(temperatureMos.toInt().toFloat())
                            .let { "${it.second} ${it.first}" }
                    )
            } else requireView().findViewById<View>(R.id.battPrimary)
                .findViewById<MaterialListItem>(R.id.eidvBatteryTemperatureMos).visibility =
                View.GONE

            requireView().findViewById<View>(R.id.battPrimary)
                .findViewById<MaterialListItem>(R.id.eidvBatteryCurrent)
                .setValueText(measureManager.formatBattCurrentAmp(battery.currentBatteryAmp).let { "${it.second} ${it.first}" })

            // These two lookups are unscoped, unlike the rest of this observer, so each reaches
            // the first row with that id in the whole hierarchy.
            if (serviceLocator.getMetaDataByKey("ENABLE_FEATURE_ENGINEERING_FULL_MODE", true)) {
                requireView().findViewById<MaterialListItem>(R.id.eidvBatteryRemainingCapacity)
                    .setValueText(measureManager.formatWatts(battery.remainingWh).let { "${it.second} ${it.first}" })
                requireView().findViewById<MaterialListItem>(R.id.eidvBatteryNominalCapacity)
                    .setValueText(measureManager.formatWatts(battery.nominalCapacity).let { "${it.second} ${it.first}" })
            }

            // Same rule as the secondary card: a null count leaves the row's previous text.
            val cycles = battery.cycles
            if (cycles != null) requireView().findViewById<View>(R.id.battPrimary)
                .findViewById<MaterialListItem>(R.id.eidvBatteryCycles)
                .setValueText(measureManager.formatCycles(cycles.toInt()))
        }
    }

    /**
     * Updates the motor card header from the controller's VIN status and fills the motor rows. The
     * summary speed and assistance rows are also written here, so they follow motor emissions, not
     * summary ones.
     */
    private fun observerMotor(viewModel: EbikeDataViewModel) {
        viewModel.motorData.observe(viewLifecycleOwner) { motor ->
            requireView().findViewById<MaterialCardHeader>(R.id.tvMotorTitle).let { root ->
                root.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu_install_motor)
                )
                with(root) {
                    Ebike.diagnosis.diagnosisData?.let { diagnosisData ->
                        val color = when (diagnosisData.getVinNumberStatusForDevice(DeviceTypeEnum.CONTROLLER)) {
                            DeviceVinStatusEnum.NO_VIN -> R.color.colorAppError
                            DeviceVinStatusEnum.INVALID_VIN -> R.color.colorAppWarning
                            else -> R.color.colorAppSuccess
                        }
                        // The colour is applied before the subtitle lookup, so it changes even
                        // when the devices tree has no controller VIN.
                        setSubtitleColor(ColorStateList.valueOf(ContextCompat.getColor(root.context, color)))
                        diagnosisData.devicesTree?.let { diagnosisDataTree ->
                            diagnosisDataTree[DeviceTypeEnum.CONTROLLER]?.let { joystickDiagnosisData ->
                                joystickDiagnosisData[DataTypeEnum.VIN_NUMBER.name]?.let { vin ->
                                    setSubtitle(
                                        if (vin.isAlphanumeric()) vin
                                        else requireContext().getTranslation(R.id.generic_error_vin_not_alphanumeric)
                                    )
                                }
                            }
                        }

                    }
                }
            }

            // RPM is written through plain string interpolation, with no formatter or unit.
            requireView().findViewById<MaterialListItem>(R.id.eidvMotorRpm)
                .setValueText("${motor.wheelSpeedOrCadencePedalsRPM}")
            // Torque and maximum torque both use the percentage formatter; maximum torque is
            // written on every emission, not only under the flag.
            requireView().findViewById<MaterialListItem>(R.id.eidvMotorTorque)
                .setValueText(measureManager.formatPercentage(motor.torqueMotorOrPedalPct).let { "${it.second} ${it.first}" })
            requireView().findViewById<MaterialListItem>(R.id.eidvMotorTorqueMax)
                .setValueText(measureManager.formatPercentage(motor.maxTorqueMotorOrPedalPct).let { "${it.second} ${it.first}" })
            requireView().findViewById<MaterialListItem>(R.id.eidvSummarySpeed)
                .setValueText(measureManager.formatSpeedFromKmH(motor.speedKmH).let { "${it.second} ${it.first}" })
            requireView().findViewById<MaterialListItem>(R.id.eidvMotorTemperature)
                .setValueText(
                    measureManager.formatTemperatureFromCelsius(motor.temperatureCelsius.toFloat())
                        .let { "${it.second} ${it.first}" }
                )
            // Motor current and its maximum both use the battery current formatter, and the
            // maximum is written only under the full-mode flag.
            requireView().findViewById<MaterialListItem>(R.id.eidvMotorCurrent)
                .setValueText(measureManager.formatBattCurrentAmp(motor.powerAmp).let { "${it.second} ${it.first}" })

            if (serviceLocator.getMetaDataByKey("ENABLE_FEATURE_ENGINEERING_FULL_MODE", true)) {
                requireView().findViewById<MaterialListItem>(R.id.eidvMotorCurrentMax)
                    .setValueText(measureManager.formatBattCurrentAmp(motor.powerMaxAmp).let { "${it.second} ${it.first}" })

            }

            // Assist level is shown as its raw interpolated value.
            requireView().findViewById<MaterialListItem>(R.id.eidvSummaryAssistance)
                .setValueText("${motor.assistLevel}")
        }
    }

    /**
     * Reacts only to DISCONNECTED, by clearing the screen; every other state is ignored here, and
     * values come back as the data streams emit again.
     */
    private fun observerConnection() {
        connectionViewModel.ebikeConnectionData.observe(viewLifecycleOwner) { dataConnection ->
            when (dataConnection.connectionState) {
                ConnectionState.DISCONNECTED -> stateDisconnected()
                else -> {
                }
            }
        }
    }

    /**
     * Without diagnosis data, this only sends a VIN read command through the Ebike command
     * extension and shows nothing. With data, a valid record's VIN is shown at once, and a
     * non-alphanumeric VIN is replaced by the error text.
     */
    private fun updateVinNumber() {
        if (Ebike.diagnosis.hasData().not()) Ebike.command().readVin()
        else {
            // Invalid or absent diagnosis data leaves the serial row unchanged.
            Ebike.diagnosis.diagnosisData?.let { data ->
                if (data.isValid()) {
                    requireView().findViewById<MaterialListItem>(R.id.eidvSummarySn).setValueText(
                        if (data.vinNumber.isAlphanumeric()) data.vinNumber
                        else requireContext().getTranslation(R.id.generic_error_vin_not_alphanumeric)
                    )
                }
            }
        }
    }

    /**
     * Resets the summary, motor and battery value rows to the placeholder, restores the primary
     * battery title and hides the secondary card. Rows not listed here, such as summary speed,
     * maximum torque, maximum current, lights, status and capacities, keep their last values, and
     * row visibility is left as it is.
     */
    private fun stateDisconnected() {
        requireView().findViewById<MaterialListItem>(R.id.eidvSummaryAssistance)
            .setValueText(DEFAULT_DISCONNECT_VALUE)
        requireView().findViewById<MaterialListItem>(R.id.eidvSummaryRange)
            .setValueText(DEFAULT_DISCONNECT_VALUE)
        requireView().findViewById<MaterialListItem>(R.id.eidvSummaryOdometryCurrent)
            .setValueText(DEFAULT_DISCONNECT_VALUE)
        requireView().findViewById<MaterialListItem>(R.id.eidvSummarySn)
            .setValueText(DEFAULT_DISCONNECT_VALUE)

        requireView().findViewById<MaterialListItem>(R.id.eidvSummaryAccelerometerY)
            .setValueText(DEFAULT_DISCONNECT_VALUE)
        requireView().findViewById<MaterialListItem>(R.id.eidvSummaryAccelerometerZ)
            .setValueText(DEFAULT_DISCONNECT_VALUE)

        requireView().findViewById<MaterialListItem>(R.id.eidvSummaryOdometryTrip)
            .setValueText(DEFAULT_DISCONNECT_VALUE)
        requireView().findViewById<MaterialListItem>(R.id.eidvSummaryRangeTrip)
            .setValueText(DEFAULT_DISCONNECT_VALUE)

        requireView().findViewById<MaterialListItem>(R.id.eidvMotorRpm)
            .setValueText(DEFAULT_DISCONNECT_VALUE)
        requireView().findViewById<MaterialListItem>(R.id.eidvMotorTorque)
            .setValueText(DEFAULT_DISCONNECT_VALUE)
        requireView().findViewById<MaterialListItem>(R.id.eidvMotorTemperature)
            .setValueText(DEFAULT_DISCONNECT_VALUE)
        requireView().findViewById<MaterialListItem>(R.id.eidvMotorCurrent)
            .setValueText(DEFAULT_DISCONNECT_VALUE)

        // Only the primary card's title is restored; its subtitle, subtitle colour and icon are
        // not touched.
        requireView().findViewById<View>(R.id.battPrimary)
            .findViewById<MaterialCardHeader>(R.id.tvBatteryTitle)
            .setTitle(requireContext().getTranslation(R.id.engineering_mode_textview_battery_title_text))
        // From here on the battery lookups are unscoped, so each reaches the first row with that
        // id in the hierarchy rather than a specific card.
        requireView().findViewById<MaterialListItem>(R.id.eidvBatteryVoltage)
            .setValueText(DEFAULT_DISCONNECT_VALUE)
        requireView().findViewById<MaterialListItem>(R.id.eidvBatteryCharge)
            .setValueText(DEFAULT_DISCONNECT_VALUE)
        requireView().findViewById<MaterialListItem>(R.id.eidvBatteryTemperature)
            .setValueText(DEFAULT_DISCONNECT_VALUE)
        requireView().findViewById<MaterialListItem>(R.id.eidvBatteryTemperatureMos)
            .setValueText(DEFAULT_DISCONNECT_VALUE)
        requireView().findViewById<MaterialListItem>(R.id.eidvBatteryCurrent)
            .setValueText(DEFAULT_DISCONNECT_VALUE)
        requireView().findViewById<MaterialListItem>(R.id.eidvBatteryCycles)
            .setValueText(DEFAULT_DISCONNECT_VALUE)

        // The secondary card is hidden rather than reset; the next emission with turnOn true fills
        // it and shows it again.
        requireView().findViewById<View>(R.id.battSecondary).visibility = View.GONE
    }
}
