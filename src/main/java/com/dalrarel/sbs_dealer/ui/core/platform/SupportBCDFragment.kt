package com.dalrarel.sbs_dealer.ui.core.platform

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.common.ui.viewmodels.ebike.EbikeConnectionViewModel
import com.dalrarel.sbs_dealer.R

/**
 * Base fragment that requires a validated BLE connection to the e-bike
 */
abstract class SupportBCDFragment: SupportFragment()
{
	private val ebikeConnViewModel: EbikeConnectionViewModel by lazy { ViewModelProvider(requireActivity())[EbikeConnectionViewModel::class.java] }

	/**
	 * This becomes true once the view has been destroyed while the connection was not validated and
	 * the instance survives, which is the case when it is returned from the back stack after a reconnect.
	 */
	private var mIsRestoredFromBackStack = false

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		// The observer is bound to the fragment lifecycle, so on return to the started state it
		// gets the latest value. That value can trigger the reconnect navigation below.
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
				// Subclass cleanup runs before leaving for the ghost screen.
				onDisconnect()
				navigate(R.id.action_global_to_bleConnectionGhostFragment)
			}
		}
		// A new instance always starts false, so a first validated value does not redirect.
		mIsRestoredFromBackStack = false
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		// A null value, meaning no data yet, counts as not connected and leads to the ghost
		// screen.
		val isConnected = ebikeConnViewModel.ebikeConnectionData.value?.connectionState == ConnectionState.CONNECTED_VALIDATED
		if (!isConnected)
		{
			navigate(R.id.action_global_to_bleConnectionGhostFragment)
		}

		super.onViewCreated(view, savedInstanceState)
	}

	override fun onDestroyView()
	{
		super.onDestroyView()

		mIsRestoredFromBackStack = ebikeConnViewModel.ebikeConnectionData.value?.connectionState != ConnectionState.CONNECTED_VALIDATED
	}

	/**
	 * Default navigation when a connection has been reestablished.
	 * If not used, return null.
	 */
	open fun onNewConnectionNavigateTo(): Int? = null

	/**
	 * Do something on local disconnect
	 */
	open fun onDisconnect() {}
}
