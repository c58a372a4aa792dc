/*
 * Shows the bike's engine map power percentages, lets the user pick a preset or edit custom
 * values, and writes them to the bike. Preset data from the object-detail observer leads to
 * onPresetsLoaded, which rebuilds the mode selector and calls updateUI with the maps read from
 * Ebike.engineMapsConf. updateUI infers the matching preset through getSelectedMode and builds a
 * 3- or 4-value editor via createView. Save checks the connection and the 30% threshold, then
 * calls writeEngineMaps, and the write-result observer moves the baseline in lastEngineMapsSaved.
 * Comparing that baseline with the editor's values drives the Save button and the discard-changes
 * prompt, while the connection observer swaps the edit and disconnected layouts.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.enginemap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.exception.diagnosis.ForbiddenBySecurityException
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.Preset.PresetMode
import com.dalrarel.common.models.objects.Preset.PresetMode.CUSTOM
import com.dalrarel.common.models.objects.Presets
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.EngineMapValue
import com.dalrarel.common.models.objects.ebike.EngineMapsConf
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.extension.snackError
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.common.ui.core.platform.utils.IOnBackPressed
import com.dalrarel.common.ui.features.main.enginemap.values.EngineMap3ValuesView
import com.dalrarel.common.ui.features.main.enginemap.values.EngineMap4ValuesView
import com.dalrarel.common.ui.features.main.enginemap.values.EngineMapValuesView
import com.dalrarel.common.ui.features.main.enginemap.values.ModesForValuesView
import com.dalrarel.common.ui.viewmodels.ebike.EbikeConnectionViewModel
import com.dalrarel.common.ui.viewmodels.ebike.EbikeDataViewModel
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.ui.viewmodels.ObjectsManagementViewModel
import java.text.DecimalFormat

class EngineMapValuesFragment : SupportFragment(), IOnBackPressed {

    companion object {
        /**
         * Power percentage below which saving asks for confirmation, so a map at 25 prompts while
         * a map at 30 passes straight through.
         */
        const val MIN_POWER_VALUE_PERCENTAGE_RECOMMENDED = 30
    }

    /**
     * Formats whole numbers with grouping separators and no decimals, so 12345 becomes "12,345"
     * with the locale's separator.
     */
    val format = DecimalFormat("###,##0")
    lateinit var rootView: View
    /**
     * The single modal loading dialog held while saving; showLock dismisses any previous one
     * before creating another, and hideLock clears the reference.
     */
    private var lockDialog: AlertDialog? = null

    /**
     * Current editor, null until updateUI builds one; while null, areCurrentAndLastSavedEquals
     * reports no pending changes.
     */
    var valuesView:EngineMapValuesView? = null
    /**
     * Baseline for change detection, taken from the bike data when the view is created and
     * replaced after every successful write.
     */
    var lastEngineMapsSaved:List<EngineMapValue>? = null
    var objectPresets :Presets? = null
    /**
     * Reused buffer, cleared and refilled on each save before it is handed to the view model.
     */
    private val engineMapsListToSave = mutableListOf<EngineMapValue>()

    private var modesView: ModesForValuesView?= null

    /**
     * Scoped to this fragment, while the two below are scoped to the activity and so share object
     * and connection data with other screens.
     */
    private val ebikeDataViewModel by lazy { ViewModelProvider(this).get(EbikeDataViewModel::class.java) }
    private val objectsManagementViewModel by lazy { ViewModelProvider(requireActivity()).get(
        ObjectsManagementViewModel::class.java)}
    private val ebikeConnViewModel by lazy { ViewModelProvider(requireActivity()).get(
        EbikeConnectionViewModel::class.java)}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads presets from the Ebike singleton rather than from the emitted value; LiveData only
        // delivers once the fragment is started, which is after onViewCreated has set rootView.
        objectsManagementViewModel.objectDetail.observe(this) {

            val presets = Ebike.objectModel.model?.objectModel?.presets

            onPresetsLoaded(presets)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass inflates layoutId(); the result is kept so later lookups can go through
        // rootView.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar =requireView().findViewById<Toolbar>(R.id.appToolbar)
        // Toolbar navigation goes through the same pending-changes check as the back button.
        toolbar.setDefault { checkIfThereAreChangesPendingToSave() }
        setHasOptionsMenu(true)
        observeLiveData()
        initializeOnViewCreated()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.engine_maps_menu, menu)

    }

    override fun layoutId() = R.layout.engine_map_values_fragment

    override fun onDestroyView() {
        hideLock()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Refreshes objectPresets from the singleton on every resume, without rebuilding the mode
        // selector.
        initializedOnResume()
    }

    override fun onBackPressed(): Boolean {

        checkIfThereAreChangesPendingToSave()

        // Always consumes the back press; leaving happens only through
        // checkIfThereAreChangesPendingToSave.
        return true
    }

    private fun checkIfThereAreChangesPendingToSave() {
        // With unsaved differences, Discard pops the screen and Cancel stays; with none, the
        // screen pops at once.
        if (!areCurrentAndLastSavedEquals()) {

            Dialogs.showDialogTwoOptions(
                context = requireContext(),
                message = getTranslation(requireContext(),R.id.settings_dialog_pending_changes_message_text),
                positiveText = getTranslation(requireContext(),R.id.settings_dialog_pending_changes_discard_button_text),
                negativeText = getTranslation(requireContext(),R.id.settings_dialog_pending_changes_cancel_button_text),
                onPositive = { this@EngineMapValuesFragment.popBackStack() },
                onNegative = {  })
        }else{
            this.popBackStack()
        }
    }

    private fun areCurrentAndLastSavedEquals() : Boolean {

        // Compares power percentages pairwise. zip stops at the shorter list, so extra entries are
        // ignored. For example, current [40,60,100] against saved [40,50,100] gives differences
        // [0,10,0], which means unsaved changes. A missing view or missing baseline counts as
        // equal.
        return valuesView?.let{view ->

            val differences = view.getEngineMaps().zip(lastEngineMapsSaved?: return true) { engineMap1, engineMap2 -> engineMap1.powerPercentage - engineMap2.powerPercentage }

            differences.all { it == 0 }

        }?: true
    }

    /**
     * Called by the editor on each manual edit, so Save is enabled only while the values differ
     * from the baseline.
     */
    private fun notifyManualChange() {
        requireView().findViewById<Button>(R.id.buttonSave).apply {

            isEnabled = !areCurrentAndLastSavedEquals()

        }
    }

    private fun initializedOnResume() {
        objectPresets = Ebike.objectModel.model?.objectModel?.presets
    }

    private fun initializeOnViewCreated() {

        rootView.findViewById<Button>(R.id.buttonSave).setOnClickListener {

            // Clicks are ignored unless the connection is validated.
            if (Ebike.connection.connectionData.connectionState == ConnectionState.CONNECTED_VALIDATED) {
                onClickSaveButton()
            }

        }

        // Each dataMaps element is cast to EngineMapValue, so any other element type throws a
        // ClassCastException here.
        lastEngineMapsSaved = Ebike.engineMapsConf.engineMapConfData.dataMaps.map { it as EngineMapValue }

        objectPresets = Ebike.objectModel.model?.objectModel?.presets
        // Picking a mode redraws with that mode's data and passes the mode explicitly, so it is
        // not inferred again.
        modesView = ModesForValuesView(
            modesLayout = rootView.findViewById(R.id.modes_layout),
            context = requireContext(),
            objectPresets = objectPresets){

                engineMapConfData,
                presetMode -> updateUI(engineMapConfData, presetMode)
        }
    }

    private fun onPresetsLoaded(presets : Presets? = null) {
        objectPresets = presets
        // Rebuilt with the newly loaded presets, then redrawn from the bike's current maps with
        // the mode inferred by getSelectedMode.
        modesView = ModesForValuesView(
            modesLayout = rootView.findViewById(R.id.modes_layout),
            context = requireContext(),
            objectPresets = presets){

                engineMapConfData,
                presetMode -> updateUI(engineMapConfData, presetMode)
        }
        val dataList: List<EngineMapValue> = Ebike.engineMapsConf.engineMapConfData.dataMaps.map { it as EngineMapValue }
        updateUI(dataList)
    }


    /**
     * Hides both spinners, shows the editor and Save, and enables Save only when the values differ
     * from the baseline.
     */
    internal fun showEdit(){

        rootView.findViewById<CircularProgressIndicator>(R.id.loadingBars).visibility = View.INVISIBLE
        valuesView?.visible()

        rootView.findViewById<CircularProgressIndicator>(R.id.progressSaving).visibility = View.INVISIBLE
        rootView.findViewById<Button>(R.id.buttonSave).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.buttonSave).isEnabled = !areCurrentAndLastSavedEquals()

        hideLock()
    }

    private fun showSaving(){

        // Disables Save and shows the modal lock until a write result or a security error arrives.
        rootView.findViewById<Button>(R.id.buttonSave).isEnabled = false
        rootView.findViewById<CircularProgressIndicator>(R.id.progressSaving).visibility = View.VISIBLE
        showLock()
    }

    internal fun hideSaving(){

        // Undoes showSaving; used on the security-error path, where no write result follows.
        rootView.findViewById<Button>(R.id.buttonSave).isEnabled = true
        rootView.findViewById<CircularProgressIndicator>(R.id.progressSaving).visibility = View.GONE

        hideLock()
    }

    private fun showDisconnected(){

        rootView.findViewById<Button>(R.id.buttonSave).visibility = View.INVISIBLE
        rootView.findViewById<CircularProgressIndicator>(R.id.progressSaving).visibility = View.INVISIBLE
        rootView.findViewById<CircularProgressIndicator>(R.id.loadingBars).visibility = View.INVISIBLE

        hideLock()
    }

    private fun showLock() {

        lockDialog?.dismiss()
        lockDialog = Dialogs.showDialogLoading(requireContext(), false)
    }

    private fun hideLock() {

        lockDialog?.dismiss()
        lockDialog = null
    }

    private fun observeLiveData() {

        try{

            // Observers are bound to viewLifecycleOwner, so they are removed with the view; any
            // exception during registration is only printed.
            ebikeDataViewModel.engineMapsWriteResult.observe(viewLifecycleOwner, Observer {

                if(it == EngineMapsConf.WriteResult.OK){

                    // The values just written become the new baseline, so the pending-changes
                    // check sees nothing to discard; toList takes a separate list rather than the
                    // editor's.
                    lastEngineMapsSaved = valuesView?.getEngineMaps()?.toList()

                    // The title names the preset the saved values match, and confirming leaves the
                    // screen.
                    Dialogs.showDialogButtonPositive(
                        requireContext(),
                        getTitleDialogSave(getSelectedMode(lastEngineMapsSaved, objectPresets)),
                        getTranslation(requireContext(), R.id.motor_maps_popup_modeactive_body),
                        getTranslation(requireContext(), R.id.motor_maps_popup_ok_button),
                        { this@EngineMapValuesFragment.popBackStack() })

                    showEdit()

                }else{

                    // On a failed write, an error snackbar is posted on the UI thread and the
                    // editor is re-enabled.
                    activity?.runOnUiThread {
                        requireView().snackError(getTranslation(
                            requireContext(),
                            R.id.motor_maps_textview_error_saving_text))
                    }

                    showEdit()
                }
            })

            ebikeConnViewModel.ebikeConnectionData.observe(viewLifecycleOwner) { ebikeConnectionData ->

                when (ebikeConnectionData.connectionState) {
                    // Only a validated connection shows the editor; every other state hides Save
                    // and the spinners.
                    ConnectionState.CONNECTED_VALIDATED -> {
                        showEdit()
                    }
                    else -> {
                        showDisconnected()
                    }
                }
            }

            ebikeDataViewModel.error.observe(viewLifecycleOwner, Observer {

                // Only security refusals are handled here; other errors leave the saving state as
                // it is.
                if (it is ForbiddenBySecurityException){

                    activity?.runOnUiThread {
                        requireView().snackError(getTranslation(requireContext(),R.id.generic_error_operation_not_completed_lvl_0))
                    }

                    hideSaving()
                }
            })
        }catch(ex: Exception){ ex.printStackTrace() }
    }

    private fun onClickSaveButton() {

        valuesView?.let {

            // A hidden editor (loading or disconnected) means there is nothing to save.
            if(!it.isVisible()) return

            val engineMaps = it.getEngineMaps()

            // Values such as [25,60,100] fail the threshold and need confirmation; accepting saves
            // the same list anyway.
            if (areAllValuesAboveMinRecommended(engineMaps)) {

                saveMapsAndUpdateUI(engineMaps)

            } else {

                Dialogs.showDialogTwoOptions(
                    context = requireContext(),
                    message = getTranslation(
                        requireContext(),
                        R.id.alert_motor_maps_warning_min_recommended_message
                    ),
                    positiveText = getTranslation(
                        requireContext(),
                        R.id.alert_motor_maps_warning_min_recommended_accept_button_text
                    ),
                    negativeText = getTranslation(
                        requireContext(),
                        R.id.alert_motor_maps_warning_min_recommended_cancel_button_text
                    ),
                    onPositive = { saveMapsAndUpdateUI(engineMaps) },
                    onNegative = { }
                )
            }
        }

    }

    private fun areAllValuesAboveMinRecommended(engineMaps: List<EngineMapValue>) =
        engineMaps.all { engineMapValue -> engineMapValue.powerPercentage >= MIN_POWER_VALUE_PERCENTAGE_RECOMMENDED }

    /**
     * A null list does nothing; otherwise the outcome arrives later through engineMapsWriteResult.
     */
    internal fun saveMapsAndUpdateUI(engineMaps: List<EngineMapValue>?){

        engineMaps?.let {
            showSaving()

            engineMapsListToSave.clear()
            engineMapsListToSave.addAll(it)
            ebikeDataViewModel.writeEngineMaps(engineMapsListToSave)
        }
    }

    private fun showEngineMapsConf(valueMaps: List<EngineMapValue>) {

        // An empty read is treated as a bad map reading: a dialog is shown and the screen pops. A
        // non-empty list becomes the baseline and is drawn.
        if (valueMaps.isNotEmpty()) {

            lastEngineMapsSaved = valueMaps

            updateUI(valueMaps)

        } else {

            Dialogs.showDialogButtonPositive(
                context = requireContext(),
                message = getTranslation(requireContext(), R.id.alert_incorrect_map_reading_message_text),
                positiveText = getTranslation(requireContext(), R.id.alert_incorrect_map_reading_button_text)
            ) { this@EngineMapValuesFragment.popBackStack() }
        }
    }

    private fun updateUI(engineMapsConst: List<EngineMapValue>?, selectedMode: PresetMode? = null) {

        // An explicit mode from the selector wins over the mode inferred from the values.
        val selected = selectedMode ?: getSelectedMode(engineMapsConst, objectPresets)

        // Without presets or a selector, preset choice is disabled instead of highlighted.
        if(objectPresets != null && modesView != null){

            modesView?.updatePresetSelected(selected)
        }else{

            modesView?.disabledPreset()
        }

        // The manual-configuration hint appears only in CUSTOM mode.
        requireView().findViewById<TextView>(R.id.configureManually).visibility = if (selected == CUSTOM) View.VISIBLE else View.INVISIBLE

        engineMapsConst?.let {
            // Three values use values3View and four use values4View; any other size builds nothing
            // and keeps the previous editor.
            when (engineMapsConst.size) {
                3 -> {
                    val layout = rootView.findViewById<View>(R.id.values3View)

                    // Values are editable only in CUSTOM; preset values are shown read-only.
                    createView(EngineMap3ValuesView(
                        {notifyManualChange()},
                        rootView = layout,
                        engineMaps = engineMapsConst,
                        isEditable = selected == CUSTOM
                    ))
                }
                4 -> {
                    val layout = rootView.findViewById<View>(R.id.values4View)
                    createView(EngineMap4ValuesView(
                        {notifyManualChange()},
                        rootView = layout,
                        engineMaps = engineMapsConst,
                        isEditable = selected == CUSTOM
                    ))
                }
            }
        }
    }

    // An existing values view is only replaced while it is visible
    private fun createView(view: EngineMapValuesView) {
        val current = valuesView
        if (current != null) {
            if (current.isVisible()) {
                valuesView = view
            }
        } else {
            valuesView = view
        }
        // Runs even when the new view was not adopted, refreshing visibility and the Save state.
        showEdit()
    }

    /**
     * Checks presets in the order URBAN, SPORT, ECO and returns the first full match. For example,
     * maps [20,50,100] with urban eco=20, power=50, boost=100 give URBAN. Four-value maps must
     * also match custom. Null arguments or no match give CUSTOM.
     */
    internal fun getSelectedMode(engineMaps: List<EngineMapValue>?, objectPresets: Presets?): PresetMode {

        if(objectPresets == null || engineMaps == null) return PresetMode.CUSTOM

        val presets = listOf(
            PresetMode.URBAN to objectPresets.urban,
            PresetMode.SPORT to objectPresets.sport,
            PresetMode.ECO to objectPresets.efficient
        )

        presets.forEach { (mode, preset) ->
            if(preset == null) return@forEach

            val match = when(engineMaps.size){
                3 ->       ((engineMaps[0].powerPercentage == preset.eco) &&
                                (engineMaps[1].powerPercentage == preset.power) &&
                                (engineMaps[2].powerPercentage == preset.boost))
                4 -> ((engineMaps[0].powerPercentage == preset.eco) &&
                        (engineMaps[1].powerPercentage == preset.power) &&
                        (engineMaps[2].powerPercentage == preset.boost) &&
                        (engineMaps[3].powerPercentage == preset.custom))
                else -> false
            }
            // The return leaves getSelectedMode itself, not just the forEach lambda.
            if(match)
                return mode
        }

        return PresetMode.CUSTOM
    }

    internal fun getTitleDialogSave(preset: PresetMode): String {
        // The when covers every PresetMode value, so no else branch is needed.
        return when(preset)
        {
            PresetMode.URBAN -> getTranslation(requireContext(), R.id.motor_maps_popup_urban_title)
            PresetMode.SPORT -> getTranslation(requireContext(), R.id.motor_maps_popup_sport_title)
            PresetMode.ECO -> getTranslation(requireContext(), R.id.motor_maps_popup_eco_title)
            PresetMode.CUSTOM -> getTranslation(requireContext(), R.id.motor_maps_popup_custom_title)
        }
    }
}
