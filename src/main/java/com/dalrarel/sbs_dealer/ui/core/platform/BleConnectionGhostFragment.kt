package com.dalrarel.sbs_dealer.ui.core.platform

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.common.ui.viewmodels.ebike.EbikeConnectionViewModel
import com.dalrarel.sbs_dealer.R

/**
 * Shown while the e-bike BLE connection is lost.
 * Leaves itself as soon as the connection is validated again.
 */
class BleConnectionGhostFragment: SupportFragment()
{
	/**
	 * This is scoped to the activity, so it sees the same connection state as the SupportBCD
	 * fragments that navigate here.
	 */
	private val ebikeConnViewModel: EbikeConnectionViewModel by lazy { ViewModelProvider(requireActivity())[EbikeConnectionViewModel::class.java] }

	override fun layoutId() = R.layout.ble_connection_ghost_fragment

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)

		// Observe connection state and go back if connected and valid
		ebikeConnViewModel.ebikeConnectionData.observe(viewLifecycleOwner) {
			// LiveData delivers the current value on observe, so a connection that is already
			// validated pops this screen at once.
			if (it.connectionState == ConnectionState.CONNECTED_VALIDATED) {
				findNavController().popBackStack()
			}
		}

		requireView().findViewById<TextView>(R.id.connectionLostText).text = requireContext().getTranslation(R.id.connection_ghost_textview_connection_lost_text)
		requireView().findViewById<TextView>(R.id.connectAgainText).text = requireContext().getTranslation(R.id.connection_ghost_textview_please_connect_text)

		// Set action for button to navigate to the home screen
		requireView().findViewById<Button>(R.id.buttonGoToMenu).setOnClickListener {
			// This leaves the screen without waiting for a reconnect.
			navigate(R.id.action_global_to_homeFragment)
		}

	}
}
