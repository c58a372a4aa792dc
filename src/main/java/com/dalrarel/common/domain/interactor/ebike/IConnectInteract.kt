package com.dalrarel.common.domain.interactor.ebike

import com.dalrarel.common.models.objects.ConnectionData

/**
 * A connection strategy that follows the Ebike connection updates while it runs.
 */
interface IConnectInteract {
    fun onUpdateEbikeConnection(connectionData: ConnectionData)
}
