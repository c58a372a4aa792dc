/*
 * Shows the engine-map screen for the connected e-bike. On each start it asks the activity-wide
 * EbikeDataViewModel for the motor's maps and shows a loading dialog. When data arrives, it puts
 * one child fragment into the contentMotorMaps container, chosen by the map type and the read-only
 * flag. Both the read-only and the editable LiveData feed the same handler, so whichever emits
 * first fills the container. Any other type triggers a new request until MAX_CALL_MOTOR_MAPS is
 * reached, and then an error dialog pops the back stack.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.enginemap

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider

import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.objects.ebike.EngineMapConfData
import com.dalrarel.common.models.objects.ebike.TypeMaps
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.viewmodels.ebike.EbikeDataViewModel
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.ui.core.platform.SupportBCDFragment

class EngineMapFragment: SupportBCDFragment() {

    companion object {
        /**
         * Limit on accepted requests. With 2, the first reply of an unrecognised type asks again,
         * and a second one shows the error dialog.
         */
        const val MAX_CALL_MOTOR_MAPS = 2
    }

    override fun layoutId(): Int {
        return R.layout.engine_maps_fragment
    }
    /**
     * Scoped to the activity, so this fragment sees the same map data that other fragments of the
     * activity load or change.
     */
    private val ebikeDataViewModel by lazy {
        ViewModelProvider(requireActivity()).get(EbikeDataViewModel::class.java)
    }

    /**
     * Each dialog field is nulled when it is closed, so the null checks can tell whether one is
     * still held.
     */
    private var progress: AlertDialog? = null
    private var errorDialog: AlertDialog? = null
    private var x20Dialog: AlertDialog? = null

    /**
     * Counts only requests that askForEngineMaps accepted. It is reset to 0 for each new view.
     */
    private var numberAskMaps = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dismisses a loading dialog still held from an earlier view of this same fragment
        // instance.
        progress?.dismiss()
        numberAskMaps = 0

        observers()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, including a return from the background, so the maps are requested
        // again each time.
        callMotorMaps()
    }

    override fun onDestroyView() {
        closeProgressDialog()
        closeErrorDialog()
        // Cleared as well, so that showX20MotorDialog builds a new dialog for the next view
        // instead of reusing one tied to a destroyed view.
        x20Dialog?.dismiss()
        x20Dialog = null
        super.onDestroyView()
    }

    /**
     * Removes all child fragments when the device disconnects.
     */
    override fun onDisconnect() {
        super.onDisconnect()
        childFragmentManager.fragments.forEach {
            // Removes each child synchronously and allows state loss, so this still works after
            // the state has been saved.
            childFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
    }

    private fun observers() {
        // Both sources go to one handler, and its empty-container check keeps only the first
        // result.
        ebikeDataViewModel.engineMapsReadOnlyData.observe(viewLifecycleOwner) { data ->
            processEngineMapsData(data)
        }

        ebikeDataViewModel.engineMapsData.observe(viewLifecycleOwner) { data ->
            processEngineMapsData(data)
        }
    }

    private fun processEngineMapsData(data: EngineMapConfData) {
        closeErrorDialog()
        // Fills the container only while it has no child views. Once content is shown, later
        // emissions just close the loading dialog.
        if (requireView().findViewById<FragmentContainerView>(R.id.contentMotorMaps).childCount == 0) {
            when (data.type) {
                TypeMaps.X35 -> {
                    childFragmentManager.beginTransaction().replace(
                        requireView().findViewById<FragmentContainerView>(R.id.contentMotorMaps).id,
                        EngineMapValuesFragment()
                    ).commitAllowingStateLoss()
                    closeProgressDialog()
                }
                TypeMaps.X20 -> {
                    //Dialog warning: Not implemented
                    closeProgressDialog()
                    // The X20 warning's only button leaves the screen through popBackStack.
                    showX20MotorDialog()
                }
                TypeMaps.OTHERS -> {
                    // The read-only flag picks between the read-only and the editable point
                    // fragments.
                    if (data.isOnlyRead) {
                        childFragmentManager.beginTransaction().replace(
                            requireView().findViewById<FragmentContainerView>(R.id.contentMotorMaps).id,
                            EngineMapPointsReadOnlyFragment()
                        ).commitAllowingStateLoss()

                    } else {
                        childFragmentManager.beginTransaction().replace(
                            requireView().findViewById<FragmentContainerView>(R.id.contentMotorMaps).id,
                            EngineMapPointsFragment()
                        ).commitAllowingStateLoss()
                    }
                    closeProgressDialog()
                }
                else -> {
                    // Example: the request from onStart makes the counter 1, and 1 < 2 asks again
                    // (counter 2). The next unrecognised reply fails 2 < 2 and shows the error.
                    if (numberAskMaps < MAX_CALL_MOTOR_MAPS) {
                        callMotorMaps()
                    } else {
                        closeProgressDialog()
                        // Stored so that closeErrorDialog can dismiss it when new data arrives or
                        // the view is destroyed.
                        errorDialog = Dialogs.showDialogButtonPositive(
                            context = requireContext(),
                            message = requireContext().getTranslation(R.id.alert_incorrect_map_reading_message_text),
                            positiveText = requireContext().getTranslation(R.id.alert_incorrect_map_reading_button_text),
                            onPositive = { popBackStack() }
                        )
                    }
                }
            }
        } else {
            closeProgressDialog()
        }
    }

    private fun showX20MotorDialog() {
        // Reuses the existing dialog and only shows it again if it was hidden, so repeated X20
        // emissions never stack dialogs.
        if (x20Dialog != null) {
            if (!x20Dialog!!.isShowing) {
                x20Dialog!!.show()
            }
        } else {
            x20Dialog = Dialogs.showDialogButtonPositive(
                context = requireContext(),
                message = requireContext().getTranslation(R.id.alert_map_motor_not_enable_x20_message_text),
                positiveText = requireContext().getTranslation(R.id.alert_map_motor_not_enable_x20_button_text),
                onPositive = { popBackStack() }
            )
        }
    }

    private fun closeErrorDialog() {
        errorDialog?.dismiss()
        errorDialog = null
    }

    private fun closeProgressDialog() {
        progress?.dismiss()
        progress = null
    }


    private fun callMotorMaps() {
        if (ebikeDataViewModel.askForEngineMaps()) {
            // Opens a loading dialog only when none is held or the held one is hidden, so retries
            // do not stack spinners.
            if (progress == null || progress?.isShowing == false) {
                progress = Dialogs.showDialogLoading(requireContext(), true)
            }
            // Counts the request only after the view model has accepted it.
            numberAskMaps++
        }
    }
}
