/*
 * Builds the command that writes an installation status. Constructing it notifies the installation
 * configuration right away. encode then wraps the status number between a fixed prefix and suffix
 * as one UTF-8 frame.
 */
package com.dalrarel.common.protocol.defaultprotocol.command

import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.protocol.ICommand
import java.nio.charset.Charset

class WriteStatusCmd(val status: Int): ICommand {

    init {
        Ebike.installationConfiguration.onInitWriteStatus(status)
    }

    override fun encode(): Array<ByteArray> {
        // For status 3 the frame text is $D$T#3#@.
        val statusStr: String = "$PREFIX$status$SUFFIX"
        return arrayOf(statusStr.toByteArray(Charset.forName("UTF-8")))
    }

    companion object {
        const val PREFIX = "\$D\$T#"
        const val SUFFIX = "#@"
    }
}
