package com.dalrarel.sbs_dealer.ui.viewmodels.devices.installation

import com.dalrarel.sbs_dealer.models.devices.InstallationConfigurationDetail

/**
 * Outcome of loading the installation configuration of the connected bike.
 */
sealed class InstallationConfigurationDetailState {
    data class OnLoadSuccess(val installationConfigurationDetail: InstallationConfigurationDetail) :
        InstallationConfigurationDetailState()

    data class OnErrorOccurred(val ex: Exception) : InstallationConfigurationDetailState()
}
