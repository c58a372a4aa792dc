/*
 * Builds a read request for one diagnosis device by placing its code in the "%s" slot of
 * "$D$R#%s#@", so a code "X" yields "$D$R#X#@".
 */
package com.dalrarel.common.protocol.defaultprotocol.command

import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.protocol.ICommand

class DiagnosisReadUnitRequestCmd(val device: DeviceTypeEnum) : ICommand {

    override fun encode(): Array<ByteArray> {
        return arrayOf(String.format(COMMAND_SYNTAX, device.code).toByteArray(charset("UTF-8")))
    }


    companion object {

        private const val COMMAND_SYNTAX = "\$D\$R#%s#@"

        const val name = "DiagnosisReadUnitRequestCommand"

    }
}
