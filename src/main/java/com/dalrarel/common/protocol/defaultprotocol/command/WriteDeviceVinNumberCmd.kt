/*
 * Writes a VIN as "W0" + vinNumber + "@" in UTF-8. Building the command already reports the VIN to
 * the installation configuration, before encode is ever called.
 */
package com.dalrarel.common.protocol.defaultprotocol.command

import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.ICommand

class WriteDeviceVinNumberCmd(private val vinNumber: String) : ICommand {

init {
    Ebike.installationConfiguration.onInitWriteVinNumber(vinNumber)
}

    override fun encode(): Array<ByteArray> {
        return arrayOf((PREFIX + vinNumber + SUFFIX).toByteArray(charset("UTF-8")))
    }


    companion object {

        const val PREFIX = "W0"
        const val SUFFIX = "@"

        const val name = "WriteDeviceVinNumberCmd"
    }
}
