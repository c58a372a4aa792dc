/*
 * Writes a coding string to one device. The frame is "C", then the device code, then the coding,
 * ending in "@"; it is sent as UTF-8 and logged under INSTALL_CONF.
 */
package com.dalrarel.common.protocol.defaultprotocol.command

import android.util.Log

import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.ICommand

class WriteCodingCmd(private val coding: String, private val device: DeviceTypeEnum) : ICommand {

    /**
     * Runs at construction rather than at encode, so the installation configuration hears of the
     * write even if the command is never sent.
     */
    init {
        Ebike.installationConfiguration.onInitWriteCoding(device, coding)
    }

    override fun encode(): Array<ByteArray> {
        val value = PREFFIX + device.code + coding + SUFFIX
        Log.d("INSTALL_CONF", "WriteCodingCmd: $value CALLED")
        return arrayOf(value.toByteArray(charset("UTF-8")))
    }


    companion object {

        const val PREFFIX = "C"
        const val SUFFIX = "@"

        const val name = "WriteCodingCmd"
    }
}
