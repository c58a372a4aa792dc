/*
 * Runs a non-cancellable dialog that starts a Bluetooth LE scan as soon as its view exists, lists
 * the devices found, and connects to the one the user taps. The view model drives the screen: its
 * scan results, connection data and connection error LiveData each switch the dialog between four
 * states (scanning, results, connecting, error). Each state is shown by setting the visibility and
 * text of the same views. A tap on a device checks connection preconditions, shows the connecting
 * state and asks the view model to connect by MAC. The dialog pops itself once the connection
 * reaches CONNECTED_VALIDATED.
 */
package com.dalrarel.sbs_dealer.ui.features.main

import android.app.Dialog
import android.bluetooth.le.ScanResult
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.dalrarel.common.android.permissions.PermissionsManager
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.ui.core.adapters.AdapterBleDevices
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.viewmodels.ebike.ConnectionError
import com.dalrarel.common.ui.viewmodels.ebike.EbikeConnectionViewModel
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.ui.DalrarelDealerApp

class ScanAndConnectDialogFragment : DialogFragment() {

    /**
     * Scoped to this fragment through ViewModelProvider(this), so each dialog instance gets its
     * own view model.
     */
    private val ebikeConnViewModel: EbikeConnectionViewModel by lazy {
        ViewModelProvider(this)[EbikeConnectionViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            R.layout.scan_and_connect_dialog_fragment,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Together with the empty onBackPressed below, this leaves the close button and a
        // validated connection as the only ways out of the dialog.
        dialog?.setCancelable(false)
        requireView().findViewById<ImageButton>(R.id.closeButton).setOnClickListener {

            popBackStack()
        }
        requireView().findViewById<Button>(R.id.searchAgainBtn).setOnClickListener {

            scanDevices()
        }
        requireView().findViewById<RecyclerView>(R.id.resultList)
            .apply {
                setHasFixedSize(true)
                // Relies on the host activity being a MainActivity; the cast throws a
                // ClassCastException if it is not.
                layoutManager = LinearLayoutManager(activity as MainActivity)
                // Starts with an empty adapter; updateResultScanDevices replaces it when results
                // arrive.
                adapter = AdapterBleDevices(emptyArray<ScanResult>()) { mac ->
                    onClickBleDevice(mac)
                }

            }
        // Observers are registered before the first scan is started on the next line.
        observeLiveData()
        scanDevices()
    }

    override fun getTheme(): Int {
        return R.style.AppAlertDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                // Do nothing, prevent back press from dismissing the dialog
            }
        }
    }

    private fun observeLiveData() {
        // Only CONNECTED_VALIDATED triggers any action; every other state leaves the UI unchanged.
        ebikeConnViewModel.ebikeConnectionData.observe(this) { connectionData ->
            val connectionState = connectionData.connectionState
            when (connectionState) {
                ConnectionState.CONNECTED_VALIDATED -> {
                    popBackStack()

                }

                else -> {
                }
            }

        }
        // A null error is ignored, and error values not listed below also leave the screen as it
        // is.
        ebikeConnViewModel.ebikeConnectionError.observe(this) { connectionError ->
            connectionError?.let {
                when (it) {
                    ConnectionError.NO_SCAN_RESULT -> {
                        showErrors(R.id.scan_and_connect_textview_message_not_found)
                    }

                    ConnectionError.NO_SCAN_RESULTS_MAC_STRATEGY,
                    ConnectionError.ERROR_DURING_SCAN_MAC_STRATEGY -> {
                        showErrors(R.id.scan_and_connect_textview_message_error_to_connect)
                    }

                    else -> {}
                }
            }
        }
        // An empty result list shows the same not-found message as ConnectionError.NO_SCAN_RESULT.
        ebikeConnViewModel.scanResults.observe(this)
        { scanResultList ->
            if (scanResultList.isEmpty()) {
                showErrors(R.id.scan_and_connect_textview_message_not_found)
            } else {
                // Passes a copy, so the sort in updateResultScanDevices does not reorder the list
                // held by the LiveData.
                updateResultScanDevices(scanResultList.toMutableList())
            }

        }
    }

    private fun updateResultScanDevices(bleDevices: MutableList<ScanResult>) {
        showResults()

        // Sorts the strongest signal first, because RSSI values are negative dBm. For example, -40
        // comes before -70. Equal RSSI is ordered by name descending, and a null name sorts after
        // named devices.
        bleDevices.sortWith(
            compareByDescending<ScanResult> { it.rssi }
                .thenByDescending { it.device.name }
        )
        requireView().findViewById<RecyclerView>(R.id.resultList)
            .apply {
                // A new adapter is built for every update instead of changing the existing one.
                adapter = AdapterBleDevices(bleDevices.toTypedArray()) { mac ->
                    onClickBleDevice(mac)
                }
            }
    }

    private fun onClickBleDevice(mac: String) {
        try {
            // The connecting state is shown and the connection started only when this returns
            // true. Otherwise the dialog stays as it is.
            if (PermissionsManager.checkConnectionPreconditionsAndRequestIfNotGranted(
                    requireActivity(),
                    requireActivity() as MainActivity,
                    requireActivity() as MainActivity
                )
            ) {
                showConnecting()
                ebikeConnViewModel.connectToEbikeWithMac(mac, DalrarelDealerApp.INSTANCE)

            }
        } catch (e: java.lang.Exception) {
            Log.e("ScanAndConnectDialog", "onClickBleDevice : " + e.message)
        }
    }

    /**
     * Unlike the other state helpers, this one does not set the title, so the previous title text
     * stays.
     */
    private fun showErrors(errorIdText: Int) {

        requireView().findViewById<ImageButton>(R.id.closeButton).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.resultList).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.message).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.message).text =
            requireContext().getTranslation(errorIdText)
        requireView().findViewById<Button>(R.id.searchAgainBtn).visibility = View.VISIBLE
        requireView().findViewById<CircularProgressIndicator>(R.id.progressBar).visibility =
            View.INVISIBLE
        requireView().findViewById<Button>(R.id.help).visibility = View.VISIBLE
    }

    /**
     * The message becomes INVISIBLE rather than GONE, so it keeps its layout space, and its old
     * text is left untouched.
     */
    private fun showResults() {

        requireView().findViewById<ImageButton>(R.id.closeButton).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.resultList).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.message).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.title).text =
            requireContext().getTranslation(R.id.scan_and_connect_title_select_device_text)
        requireView().findViewById<Button>(R.id.searchAgainBtn).visibility = View.VISIBLE
        requireView().findViewById<CircularProgressIndicator>(R.id.progressBar).visibility =
            View.INVISIBLE
        requireView().findViewById<Button>(R.id.help).visibility = View.VISIBLE
    }

    /**
     * Hides the close and search-again buttons, so the user cannot leave or rescan while a
     * connection is in progress. The help button stays visible here, as it does in all four
     * states.
     */
    private fun showConnecting() {

        requireView().findViewById<ImageButton>(R.id.closeButton).visibility = View.INVISIBLE
        requireView().findViewById<RecyclerView>(R.id.resultList).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.message).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.message).text =
            requireContext().getTranslation(R.id.scan_and_connect_textview_message_connecting_to_ebike)
        requireView().findViewById<TextView>(R.id.title).text =
            requireContext().getTranslation(R.id.scan_and_connect_title_connecting_text)
        requireView().findViewById<Button>(R.id.searchAgainBtn).visibility = View.INVISIBLE
        requireView().findViewById<CircularProgressIndicator>(R.id.progressBar).visibility =
            View.VISIBLE
        requireView().findViewById<Button>(R.id.help).visibility = View.VISIBLE
    }

    /**
     * Uses the same layout as the connecting state, with scan-specific title and message texts.
     */
    private fun showScan() {

        requireView().findViewById<ImageButton>(R.id.closeButton).visibility = View.INVISIBLE
        requireView().findViewById<RecyclerView>(R.id.resultList).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.message).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.message).text =
            requireContext().getTranslation(R.id.scan_and_connect_textview_message_scan_bikes)
        requireView().findViewById<TextView>(R.id.title).text =
            requireContext().getTranslation(R.id.scan_and_connect_title_scan_bikes_text)
        requireView().findViewById<Button>(R.id.searchAgainBtn).visibility = View.INVISIBLE
        requireView().findViewById<CircularProgressIndicator>(R.id.progressBar).visibility =
            View.VISIBLE
        requireView().findViewById<Button>(R.id.help).visibility = View.VISIBLE
    }


    /**
     * Shows the scanning state before calling the view model. This is run when the view is created
     * and when search-again is pressed.
     */
    private fun scanDevices() {
        showScan()
        ebikeConnViewModel.scanOrDisconnect()
    }


}
