/*
 * Shows the bike's non-editable engine maps as a read-only chart, with a three-button toggle group
 * to pick one map. It reads the maps from the shared Ebike.engineMapsConf object and the
 * connection state from an activity-scoped ViewModel. Both the connection observer and the initial
 * setup call verifyMaps. That check enables the controls only when every map is an EngineMapPoints
 * and the count matches the expected number; otherwise it disables them and shows a read-error
 * dialog. Picking a button rebuilds the chart for that map, and dismissing the dialog leaves the
 * screen.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.enginemap

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.EngineMapPoints
import com.dalrarel.common.models.objects.ebike.EngineMapsConf
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.common.ui.features.main.enginemap.points.EngineMapPointsView
import com.dalrarel.common.ui.viewmodels.ebike.EbikeConnectionViewModel
import com.dalrarel.sbs_dealer.R
import kotlin.Pair

class EngineMapPointsReadOnlyFragment : SupportFragment() {
    /**
     * Scoped to the activity, so this fragment shares connection state with other fragments of the
     * same activity; it is created on first access, which needs the fragment attached.
     */
    private val ebikeConnViewModel by lazy {
        ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(EbikeConnectionViewModel::class.java)
    }
    /**
     * Null until the first map is drawn, so showEnabled and showDisabled leave the chart alone
     * until then; each map selection replaces it.
     */
    private var pointsView: EngineMapPointsView? = null
    /**
     * The read-error dialog on screen, or null; kept so at most one is shown and it can be
     * dismissed later.
     */
    private var dialog: AlertDialog? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.appToolbar)
        toolbar.setDefault {
            popBackStack()
        }


        observeLiveData()
        initializeOnViewCreated()
    }


    private fun observeLiveData() {
        ebikeConnViewModel.ebikeConnectionData.observe(viewLifecycleOwner, Observer {
            // Any state other than CONNECTED_VALIDATED disables the controls and shows the read
            // error; a validated connection still needs valid map data.
            if (it.connectionState == ConnectionState.CONNECTED_VALIDATED)
                verifyMaps()
            else {
                showDisabled()
                showDialogErrorRead()
            }
        })
    }

    private fun initializeOnViewCreated() {
        val toggle =
            requireView().findViewById<MaterialButtonToggleGroup>(R.id.toggleButton)

        // Only the newly checked button loads its map; unchecking a button is ignored.
        toggle.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) onClickButtonMap(checkedId)
        }
        // The listener is registered before this call so that checking the first button fires it
        // and draws map 1 (index 0).
        toggle.check(R.id.btnMap1)

        // Checks the data already held right away rather than waiting for a connection update.
        verifyMaps()
    }

    private fun verifyMaps() {
        // Verification of data
        val mapsForVerification = Ebike.engineMapsConf.engineMapConfData.dataMaps
            .takeIf { it.all { m -> m is EngineMapPoints } }
        // All entries must be EngineMapPoints and their count must equal the expected constant; an
        // empty list passes the type check but fails the count unless that constant is zero.
        if (mapsForVerification != null && mapsForVerification.size == EngineMapsConf.EXPECTED_NUMBER_OF_SPEED_MAPS_NO_EDITABLE)
            showEnabled()
        else {
            showDisabled()
            showDialogErrorRead()
        }
    }

    private fun onClickButtonMap(id: Int) {
        // Unknown ids fall back to index 0, the first map.
        val index = when (id) {
            R.id.btnMap1 -> 0
            R.id.btnMap2 -> 1
            R.id.btnMap3 -> 2
            else -> 0
        }

        // Chequeo
        val maps = Ebike.engineMapsConf.engineMapConfData.dataMaps
            .takeIf { it.all { m -> m is EngineMapPoints } }
        // Guards the cast and the index: with only two maps, pressing the third button (index 2)
        // does nothing.
        if (maps != null && maps.size <= 3 && index < maps.size) {
            val map = maps[index] as EngineMapPoints
            updateUI(map)
        }
    }

    private fun showEnabled() {
        requireView().findViewById<MaterialButtonToggleGroup>(R.id.toggleButton)
            .children.forEach { it.isEnabled = true }
        pointsView?.visible()
        requireView().findViewById<CircularProgressIndicator>(R.id.loadingBars).visibility =
            View.INVISIBLE
        hideDialogErrorRead()
    }

    private fun showDisabled() {
        requireView().findViewById<MaterialButtonToggleGroup>(R.id.toggleButton)
            .children.forEach { it.isEnabled = false }
        pointsView?.invisible()
        requireView().findViewById<CircularProgressIndicator>(R.id.loadingBars).visibility =
            View.VISIBLE
    }

    private fun showDialogErrorRead() {
        // A new dialog is built only when none exists or the last one is no longer showing, so
        // repeated errors do not stack dialogs.
        if (dialog == null || (dialog != null && !dialog!!.isShowing)) {
            dialog = Dialogs.showDialogButtonPositive(
                requireContext(),
                "",
                requireContext().getTranslation(R.id.alert_incorrect_map_reading_message_text),
                requireContext().getTranslation(R.id.alert_incorrect_map_reading_button_text)
            ) {
                hideDialogErrorRead()
                popBackStack()
            }
        }
    }

    private fun hideDialogErrorRead() {
        if (dialog != null) {
            dialog!!.dismiss()
            // Clearing the field lets showDialogErrorRead build a new dialog next time.
            dialog = null
        }
    }

    private fun updateUI(map: EngineMapPoints) {
        // A new chart view is built on each selection, bound to the same LineChart and the chosen
        // map.
        pointsView = EngineMapPointsView(
            {
            },
            requireView().findViewById<LineChart>(R.id.pointsChart),
            Pair(
                5f,
                25f
            ),
            map,
            requireContext(),
            false
        )
        // Drawing a map enables the buttons and hides the spinner and any error dialog.
        showEnabled()
    }

    override fun layoutId(): Int = R.layout.engine_map_points_only_read_fragment

    override fun onDestroyView() {
        // Dismisses the dialog so it does not remain after the fragment's view is gone.
        hideDialogErrorRead()
        super.onDestroyView()
    }
}
