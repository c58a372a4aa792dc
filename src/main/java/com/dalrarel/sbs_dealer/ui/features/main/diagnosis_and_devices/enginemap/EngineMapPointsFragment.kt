/*
 * Shows the fourth engine map of the bike's map configuration as a points chart, lets the user
 * pick a preset mode or edit the points by hand, and writes the result back to the bike. The
 * shared singleton Ebike supplies both the map configuration and the presets. updateUI builds the
 * chart and highlights the matching mode. lastEngineMapSaved holds a snapshot of the points, and
 * comparing the chart against it decides whether saving is enabled and whether leaving asks for
 * confirmation. A save goes through EbikeDataViewModel, and the write result comes back through a
 * LiveData observer that refreshes the snapshot and unlocks the screen.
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
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.progressindicator.CircularProgressIndicator
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.exception.diagnosis.ForbiddenBySecurityException
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.Preset
import com.dalrarel.common.models.objects.Presets
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.EngineMapPoint
import com.dalrarel.common.models.objects.ebike.EngineMapPoints
import com.dalrarel.common.models.objects.ebike.EngineMapsConf
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.extension.snackError
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.common.ui.core.platform.utils.IOnBackPressed
import com.dalrarel.common.ui.features.main.enginemap.points.EngineMapPointsView
import com.dalrarel.common.ui.features.main.enginemap.points.ModesForPointsView
import com.dalrarel.common.ui.viewmodels.ebike.EbikeConnectionViewModel
import com.dalrarel.common.ui.viewmodels.ebike.EbikeDataViewModel
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.ui.viewmodels.ObjectsManagementViewModel

import java.text.DecimalFormat

class EngineMapPointsFragment : SupportFragment(),IOnBackPressed {
    companion object{
        /**
         * Any point below this percentage makes the save ask for confirmation. The check uses >=,
         * so a point at exactly 30 passes and 29 triggers the dialog.
         */
        const val MIN_POWER_VALUE_PERCENTAGE_RECOMMENDED = 30
    }

    private lateinit var rootView: View
    private var modesView: ModesForPointsView? = null
    private var pointsView: EngineMapPointsView? = null
    /**
     * Snapshot of the points as last read or written. While it is null,
     * areCurrentAndLastSavedEquals reports no pending changes.
     */
    private var lastEngineMapSaved: List<EngineMapPoint>? = null
    /**
     * Set by updateUI to the mode that was passed in or detected. It picks the title of the dialog
     * shown after a successful save.
     */
    private var selectedMode: Preset.PresetMode? = null
    private var objectPresets: Presets? = null
    val format = DecimalFormat("###,##0")
    /**
     * At most one loading dialog is referenced at a time, because showLock dismisses the previous
     * one before opening another.
     */
    private var lockDialog: AlertDialog? = null
    /**
     * Scoped to this fragment, while the other two view models are scoped to the activity and so
     * are shared with the activity's other fragments.
     */
    private val ebikeDataViewModel: EbikeDataViewModel by lazy {
        ViewModelProvider(this)[EbikeDataViewModel::class.java]
    }

    //observe when read object detail
    private val objectsManagementViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ObjectsManagementViewModel::class.java)
    }

    private val ebikeConnViewModel : EbikeConnectionViewModel by lazy {
        ViewModelProvider(requireActivity())[EbikeConnectionViewModel::class.java]
    }

    override fun layoutId(): Int = R.layout.engine_map_points_fragment

    /**
     * Dismisses any open loading dialog so that it does not outlive the view.
     */
    override fun onDestroyView() {
        hideLock()
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The owner is the fragment, not viewLifecycleOwner, and the emitted value is ignored:
        // presets are re-read from Ebike. LiveData delivers only to started owners, so rootView is
        // already set when onPresetsLoaded runs.
        objectsManagementViewModel.objectDetail.observe(this){
            val p = Ebike.objectModel.model?.objectModel?.presets
            onPresetsLoaded(p)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Every later findViewById call goes through rootView. The !! throws if the superclass
        // returns no view.
        rootView =  super.onCreateView(inflater, container, savedInstanceState)!!
        return rootView
    }

    /**
     * Order matters here: observers first, then modesView and a first snapshot, then
     * showEngineMapsConf, which builds the chart and replaces the snapshot with the chart's own
     * points.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar: Toolbar = view.findViewById(R.id.appToolbar)
        // The toolbar's navigation goes through the same pending-changes check as the back button.
        toolbar.setDefault {
            checkIfThereAreChangesPendingToSave()
        }
        setHasOptionsMenu(true)
        observeLiveData()
        initializeOnViewCreated()
        showEngineMapsConf()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater){
        inflater.inflate(R.menu.engine_maps_menu,menu)
    }

    override fun onResume() {
        super.onResume()
        initializedOnResume()
    }

    /**
     * Always reports the back press as handled; whether to leave is decided in
     * checkIfThereAreChangesPendingToSave, which calls popBackStack itself.
     */
    override fun onBackPressed(): Boolean {
        checkIfThereAreChangesPendingToSave()
        return true
    }

    /**
     * When the points differ from the snapshot, a two-option dialog appears: the first action
     * discards the changes and pops, the second does nothing.
     */
    private fun checkIfThereAreChangesPendingToSave() {
        if(!areCurrentAndLastSavedEquals()){
            Dialogs.showDialogTwoOptions(
                requireContext(),
                null,
                getTranslation(requireContext(), R.id.settings_dialog_pending_changes_message_text),
                getTranslation(requireContext(), R.id.settings_dialog_pending_changes_discard_button_text),
                getTranslation(requireContext(), R.id.settings_dialog_pending_changes_cancel_button_text),
                { popBackStack() },{})
        }else
            popBackStack()
    }

    /**
     * Treats a missing chart, missing points or missing snapshot as equal. zip stops at the
     * shorter list, so extra points on either side are ignored, and only powerPercent is compared.
     * Example: chart [40, 60] against saved [40, 65] gives differences 0 and -5, so the result is
     * false.
     */
    private fun areCurrentAndLastSavedEquals(): Boolean {
        pointsView ?: return true
        pointsView!!.engineMapPoints ?: return true
        lastEngineMapSaved ?: return true

        return pointsView!!.engineMapPoints.zip(lastEngineMapSaved!!).all {(e1,e2) ->
            e1.powerPercent - e2.powerPercent == 0
        }
    }

    /**
     * Passed to EngineMapPointsView as its change callback, so each manual edit re-checks whether
     * saving is worth enabling.
     */
    private fun notifyManualChange() {
        rootView.findViewById<Button>(R.id.buttonSave).apply {
            isEnabled = !areCurrentAndLastSavedEquals()
        }
    }

    /**
     * Only refreshes the presets field; modesView keeps the presets it was built with.
     */
    private fun initializedOnResume(){
        objectPresets = Ebike.objectModel.model?.objectModel?.presets
    }

    private fun initializeOnViewCreated(){
        // Clicks are silently ignored unless the connection state is CONNECTED_VALIDATED.
        rootView.findViewById<Button>(R.id.buttonSave).setOnClickListener {
            if( Ebike.connection.connectionData.connectionState == ConnectionState.CONNECTED_VALIDATED)
                onClickSaveButton()
        }
        // The data maps are only used when every one of them is a points map
        val engineMapConfData = Ebike.engineMapsConf.engineMapConfData
        // getOrNull(3) yields null when fewer than four maps exist. This early snapshot is
        // replaced in showEngineMapsConf once the chart exists.
        lastEngineMapSaved = (if (engineMapConfData.dataMaps.all { it is EngineMapPoints })
            engineMapConfData.dataMaps as MutableList<EngineMapPoints> else null)
            ?.getOrNull(3)?.speedPoints
        objectPresets = Ebike.objectModel.model?.objectModel?.presets
        // Choosing a mode in the modes view calls updateUI with that mode's map and the mode
        // itself, which rebuilds the chart.
        modesView = ModesForPointsView(
            rootView.findViewById(R.id.modes_layout),
            requireContext(),
            objectPresets,
            { modes,mode ->
                updateUI(modes, mode)
            }
        )
    }

    /**
     * Rebuilds the modes view with the newly loaded presets, then redraws the fourth map so that
     * the detected mode reflects those presets.
     */
    private fun onPresetsLoaded(presets: Presets? = null){
        objectPresets = presets
        modesView = ModesForPointsView(
            rootView.findViewById(R.id.modes_layout),
            requireContext(),
            presets,
            { modes,mode ->
                updateUI(modes,mode)
            }
        )
        val engineMapConfData = Ebike.engineMapsConf.engineMapConfData
        val ebikeCurrentMapConfData = if (engineMapConfData.dataMaps.all { it is EngineMapPoints })
            engineMapConfData.dataMaps as MutableList<EngineMapPoints> else null
        // Exactly four points maps are required; any other count leaves the chart as it is.
        if(ebikeCurrentMapConfData != null && ebikeCurrentMapConfData.size == 4) {
            updateUI(ebikeCurrentMapConfData[3])
        }
    }

    /**
     * Returns the screen to its editing state: the loading indicators are hidden, the save button
     * is shown, and the button is enabled only while the chart differs from the snapshot.
     */
    private fun showEdit(){
        rootView.findViewById<CircularProgressIndicator>(R.id.loadingBars).visibility = View.INVISIBLE
        pointsView?.visible()
        rootView.findViewById<CircularProgressIndicator>(R.id.progressSaving).visibility = View.INVISIBLE
        rootView.findViewById<Button>(R.id.buttonSave).visibility = View.VISIBLE
        rootView.findViewById<Button>(R.id.buttonSave).apply {
            isEnabled = !areCurrentAndLastSavedEquals()
        }
        hideLock()
    }

    /**
     * The loading dialog keeps the user from changing anything while the write is in progress.
     */
    private fun showSaving(){
        rootView.findViewById<Button>(R.id.buttonSave).isEnabled = false
        rootView.findViewById<CircularProgressIndicator>(R.id.progressSaving).visibility = View.VISIBLE
        showLock()
    }

    /**
     * Re-enables the save button whether or not the points differ from the snapshot, so the user
     * can retry after an error.
     */
    private fun hideSaving(){
        rootView.findViewById<Button>(R.id.buttonSave).isEnabled = true
        rootView.findViewById<CircularProgressIndicator>(R.id.progressSaving).visibility = View.GONE
        hideLock()
    }

    /**
     * Hides the save controls and loading indicators but leaves the chart on screen.
     */
    private fun showDisconnected(){
        rootView.findViewById<Button>(R.id.buttonSave).visibility = View.INVISIBLE
        rootView.findViewById<CircularProgressIndicator>(R.id.progressSaving).visibility = View.INVISIBLE
        rootView.findViewById<CircularProgressIndicator>(R.id.loadingBars).visibility = View.INVISIBLE
        hideLock()
    }

    /**
     * The previous dialog is dismissed first so it cannot be orphaned when the reference is
     * overwritten.
     */
    private fun showLock(){
        lockDialog?.dismiss()
        lockDialog = Dialogs.showDialogLoading(requireContext(),false)
    }

    // Oculta el diálogo de bloqueo
    private fun hideLock(){
        lockDialog?.dismiss()
        lockDialog = null
    }


    /**
     * All three observers are bound to viewLifecycleOwner, so they are removed together with the
     * view.
     */
    private fun observeLiveData() {
        try {
            ebikeDataViewModel.engineMapsWriteResult.observe(viewLifecycleOwner){ result ->
                if(result == EngineMapsConf.WriteResult.OK) {
                    // The snapshot is refreshed before showEdit runs, so the save button ends up
                    // disabled and a back press no longer sees pending changes. toList takes a
                    // copy, so later edits on the chart do not alter the snapshot.
                    lastEngineMapSaved = pointsView?.engineMapPoints?.toList()
                    val mode = selectedMode
                    Dialogs.showDialogButtonPositive(
                        requireContext(),
                        if (mode != null) getTitleDialogSave(mode) else "",
                        getTranslation(
                            requireContext(),
                            R.id.motor_maps_popup_modeactive_body
                        ),
                        getTranslation(
                            requireContext(),
                            R.id.motor_maps_popup_ok_button
                        )
                    ) {
                        // Confirming the success dialog leaves the screen directly, skipping the
                        // pending-changes check.
                        popBackStack()
                    }
                    // The dialog does not block, so this runs immediately, clearing the loading
                    // dialog and indicator behind the popup.
                    showEdit()
                }
                else
                {
                    // Any result other than OK shows an error snackbar and returns to editing,
                    // keeping the unsaved points on the chart.
                    activity?.runOnUiThread {
                        requireView().snackError(
                            getTranslation(
                                requireContext(),
                                R.id.motor_maps_textview_error_saving_text
                            )
                        )
                    }
                    showEdit()
                }
            }

            // Any emission of a validated connection calls showEdit, which also dismisses the
            // loading dialog.
            ebikeConnViewModel.ebikeConnectionData.observe (viewLifecycleOwner){
                if (it.connectionState == ConnectionState.CONNECTED_VALIDATED)
                    showEdit()
                else
                    showDisconnected()

            }

            // Only ForbiddenBySecurityException is handled here; other errors emitted by the view
            // model get no reaction from this observer.
            ebikeDataViewModel.error.observe(viewLifecycleOwner){
                if(it is ForbiddenBySecurityException){
                    activity?.runOnUiThread {
                        requireView().snackError(
                            getTranslation(requireContext(), R.id.generic_error_operation_not_completed_lvl_0))
                    }
                    hideSaving()
                }

            }
        }catch (e: Exception) {
            // A failure while registering observers is only printed, leaving the screen without
            // those updates.
            e.printStackTrace()
        }
    }

    /**
     * Acts only when the chart exists and is visible. The points are packaged first, and then
     * either saved directly or saved after a warning when any point is under the recommended
     * minimum. When packaging returns null, nothing is written in either branch, even after the
     * user accepts the warning.
     */
    private fun onClickSaveButton(){
        if(pointsView != null && pointsView!!.isVisible){
            val pointsFromUI = pointsView!!.engineMapPoints
            val points = createEngineMapPointsFromUI(pointsFromUI)
            if(areAllPointsAboveMinRecommended(pointsFromUI))
                points?.let { saveMapsAndUpdateUI(it) }
            else{
                Dialogs.showDialogTwoOptions(
                    requireContext(),
                    null,
                    getTranslation(requireContext(), R.id.alert_motor_maps_warning_min_recommended_message),
                    getTranslation(requireContext(), R.id.alert_motor_maps_warning_min_recommended_accept_button_text),
                    getTranslation(requireContext(), R.id.alert_motor_maps_warning_min_recommended_cancel_button_text),
                    { points?.let { saveMapsAndUpdateUI(it) } },{}
                )
            }
        }
    }

    /**
     * Returns null unless the configuration holds exactly four points maps and at least one of
     * them is editable. Otherwise the result carries the editable map's number and flag, with a
     * copy of the chart's points.
     */
    private fun createEngineMapPointsFromUI(pointsFromUI: List<EngineMapPoint>): EngineMapPoints? {
        val engineMapConfData = Ebike.engineMapsConf.engineMapConfData
        val ebikeCurrentMapConfData = if (engineMapConfData.dataMaps.all { it is EngineMapPoints })
            engineMapConfData.dataMaps as MutableList<EngineMapPoints> else null
        return if(ebikeCurrentMapConfData!= null && ebikeCurrentMapConfData.size == 4){
            // Get an editable Map from EngineMapConf
            val editableMap = getEditableMap()
            // Create the new EngineMapPoints
            editableMap?.let { EngineMapPoints(it.mapNumber, it.editable, pointsFromUI.toMutableList()) }
        }else{
            null
        }
    }

    // Get an editable engine map points model, numbering each editable map by its position
    private fun getEditableMap(): EngineMapPoints? {
        // mapNumber is written onto the configuration's own map objects, so the numbering persists
        // in Ebike.engineMapsConf. Example: with editable flags [false, false, false, true], only
        // the fourth map is collected; it gets mapNumber 4 and is returned. The result is null
        // when no map is editable or when not every map is a points map.
        val editableMaps = mutableListOf<EngineMapPoints>()
        val engineMapConfData = Ebike.engineMapsConf.engineMapConfData
        (if (engineMapConfData.dataMaps.all { it is EngineMapPoints })
            engineMapConfData.dataMaps as MutableList<EngineMapPoints> else null)
            ?.forEachIndexed{ i, map ->
                if(map.editable){
                    map.mapNumber = i + 1
                    editableMaps.add(map)
                }
            }
        //Select the first map
        return editableMaps.firstOrNull()
    }

    // Check if all points are above the minimum recommended value
    private fun areAllPointsAboveMinRecommended(pointsFromUI: List<EngineMapPoint>): Boolean {
        return pointsFromUI.all{ it.powerPercent >= MIN_POWER_VALUE_PERCENTAGE_RECOMMENDED }
    }

    /**
     * The write result arrives later through the engineMapsWriteResult observer, which ends the
     * saving state.
     */
    private fun saveMapsAndUpdateUI(engineMapEditable : EngineMapPoints) {
        showSaving()
        ebikeDataViewModel.writeEngineMapPoints(engineMapEditable)
    }

    /**
     * When the configuration is valid, the fourth map is shown and its chart points become the
     * snapshot, so the save button starts disabled. Otherwise a dialog reports an incorrect
     * reading and leaves the screen once confirmed.
     */
    private fun showEngineMapsConf(){
        val engineMapConfData = Ebike.engineMapsConf.engineMapConfData
        val ebikeCurrentMapConfData = if (engineMapConfData.dataMaps.all { it is EngineMapPoints })
            engineMapConfData.dataMaps as MutableList<EngineMapPoints> else null
        if(ebikeCurrentMapConfData != null && ebikeCurrentMapConfData.size == 4){
            updateUI(ebikeCurrentMapConfData[3])
            lastEngineMapSaved = pointsView?.engineMapPoints?.toList()
        }else{
            Dialogs.showDialogButtonPositive(
                requireContext(),
                "",
                getTranslation(requireContext(), R.id.alert_incorrect_map_reading_message_text),
                getTranslation(requireContext(), R.id.alert_incorrect_map_reading_button_text)
            ) {
                popBackStack()
            }
        }
    }

    /**
     * A null selectedMode means the mode is detected from the points. The manual-configuration
     * label shows only when CUSTOM is passed in explicitly; a detected CUSTOM keeps it hidden,
     * although the chart is still editable.
     */
    private fun updateUI(engineMapEditable : EngineMapPoints,selectedMode: Preset.PresetMode? = null){
        rootView.findViewById<TextView>(R.id.configureManually).visibility = if(selectedMode == Preset.PresetMode.CUSTOM) View.VISIBLE else View.INVISIBLE
        this.selectedMode = selectedMode?: getSelectedMode(engineMapEditable,objectPresets)
        // The modes view highlights a preset only when presets were loaded; otherwise its presets
        // are disabled.
        if(objectPresets != null && modesView != null){
            modesView!!.updatePresetSelected(selectedMode ?: this.selectedMode ?: Preset.PresetMode.CUSTOM)
        }else{
            modesView?.disabledPreset()
        }
        // A new chart is built when none exists or the current one is visible. A chart that exists
        // but is hidden is kept, and the new map is not shown. Points can be edited only when the
        // mode is CUSTOM.
        if(pointsView == null || pointsView!!.isVisible) {
            pointsView = EngineMapPointsView(
                notifyManualChange = { notifyManualChange() },
                chartLayout = rootView.findViewById(R.id.pointsChart),
                rangeXAxis = Pair(10f, 30f),
                appContext = requireContext(),
                engineMap = engineMapEditable,
                isEditable = this.selectedMode == Preset.PresetMode.CUSTOM
            )
        }
        showEdit()
    }

    /**
     * Compares powerPercent of the first four speed points against a preset's eco, power, boost
     * and custom values, trying urban, then sport, then efficient, and the first full match wins.
     * The map must therefore hold at least four points. Example: points [20, 40, 60, 80] against
     * an urban preset of 20, 40, 60, 80 give URBAN. Missing inputs or no match give CUSTOM.
     */
    private fun getSelectedMode(engineMapEditable: EngineMapPoints?, objectPresets: Presets?): Preset.PresetMode{
        if(engineMapEditable == null || objectPresets == null){
            return Preset.PresetMode.CUSTOM
        }else{
            val points = engineMapEditable.speedPoints
            val urbanMap = objectPresets.urban
            val sportMap = objectPresets.sport
            val ecoMap = objectPresets.efficient

            return when {
                // If two presets share identical values, this order decides the result, with urban
                // taking precedence over sport and sport over eco.
                urbanMap != null && points[0].powerPercent == urbanMap.eco && points[1].powerPercent == urbanMap.power && points[2].powerPercent == urbanMap.boost && points[3].powerPercent == urbanMap.custom -> {
                    Preset.PresetMode.URBAN
                }
                sportMap != null && points[0].powerPercent == sportMap.eco && points[1].powerPercent == sportMap.power && points[2].powerPercent == sportMap.boost && points[3].powerPercent == sportMap.custom -> {
                    Preset.PresetMode.SPORT
                }
                ecoMap != null && points[0].powerPercent == ecoMap.eco && points[1].powerPercent == ecoMap.power && points[2].powerPercent == ecoMap.boost && points[3].powerPercent == ecoMap.custom -> {
                    Preset.PresetMode.ECO
                }
                else -> Preset.PresetMode.CUSTOM
            }
        }
    }

    /**
     * Maps each mode to the translated title of the success popup shown after a save.
     */
    private fun getTitleDialogSave(preset: Preset.PresetMode): String{
        return when(preset){
            Preset.PresetMode.URBAN -> getTranslation(requireContext(),R.id.motor_maps_popup_urban_title)
            Preset.PresetMode.SPORT -> getTranslation(requireContext(),R.id.motor_maps_popup_sport_title)
            Preset.PresetMode.ECO -> getTranslation(requireContext(),R.id.motor_maps_popup_eco_title)
            Preset.PresetMode.CUSTOM -> getTranslation(requireContext(),R.id.motor_maps_popup_custom_title)
        }
    }

}
