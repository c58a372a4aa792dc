package com.dalrarel.sbs_dealer.ui.core.platform

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.core.platform.SupportLCEFragment
import com.dalrarel.common.ui.viewmodels.ebike.EbikeConnectionViewModel
import com.dalrarel.sbs_dealer.R

/**
 * Base LCE fragment that requires a validated BLE connection to the e-bike
 */
abstract class SupportBCDLCEFragment: SupportLCEFragment()
{
	private val ebikeConnViewModel: EbikeConnectionViewModel by lazy { ViewModelProvider(requireActivity())[EbikeConnectionViewModel::class.java] }

	private var mIsRestoredFromBackStack = false

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)

		// The observer is bound to the fragment lifecycle, so the latest state is delivered again
		// when the fragment returns from the back stack.
		ebikeConnViewModel.ebikeConnectionData.observe(this) { data ->
			val connState = data.connectionState
			if (connState == ConnectionState.CONNECTED_VALIDATED)
			{
				if (mIsRestoredFromBackStack) {
					mIsRestoredFromBackStack = false
					// Navigate to the default destination after a successful reconnect
					onNewConnectionNavigateTo()?.let {
						navigate(it)
					}
				}
			}
			else if (connState == ConnectionState.DISCONNECTED)
			{
				// Unlike SupportBCDFragment, there is no onDisconnect hook here.
				navigate(R.id.action_global_to_bleConnectionGhostFragment)
			}
		}
		// A new instance always starts false, so only a re-created view enables the reconnect
		// navigation.
		mIsRestoredFromBackStack = false
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		// The comparison with != true makes null data or a null state count as disconnected.
		val isDisconnected = ebikeConnViewModel.ebikeConnectionData.value?.connectionState?.equals(
			ConnectionState.CONNECTED_VALIDATED
		) != true
		if (isDisconnected)
		{
			navigate(R.id.action_global_to_bleConnectionGhostFragment)
		}

		super.onViewCreated(view, savedInstanceState)
	}

	override fun onDestroyView()
	{
		super.onDestroyView()

		// Set only when the view goes while the connection is not validated, so only a later
		// reconnect calls onNewConnectionNavigateTo.
		mIsRestoredFromBackStack = ebikeConnViewModel.ebikeConnectionData.value?.connectionState != ConnectionState.CONNECTED_VALIDATED
	}

	/**
	 * Default navigation when a connection has been reestablished.
	 * If not used, return null.
	 */
	open fun onNewConnectionNavigateTo(): Int? = null

}
