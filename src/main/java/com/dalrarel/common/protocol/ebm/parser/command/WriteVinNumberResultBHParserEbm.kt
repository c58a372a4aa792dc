package com.dalrarel.common.protocol.ebm.parser.command

import android.util.Log

import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.installation.WriteVinNumberStatusEnum
import com.dalrarel.common.protocol.IMessageParser

/**
 * Class that handles the result of the WriteVinNumber request
 *
 * The message is read as text without its prefix "W0" and every "@". The write succeeds
 * when a write is pending and the remaining text is the VIN number that was to be written.
 *
 * */

class WriteVinNumberResultBHParserEbm : IMessageParser
{
    companion object
    {
        private const val MESSAGE_PREFIX = "W0"
        private const val MESSAGE_SUFFIX = "@"
    }

    override fun parseMessageAndUpdateModel(message: ByteArray) {

        // The leading "W0" and every "@" are removed, so "W0ABC@" gives "ABC".
        val vinNumber = String(message, Charsets.UTF_8).removePrefix( MESSAGE_PREFIX ).replace(MESSAGE_SUFFIX, "" )

        Log.d("INSTALL_CONF", "WriteVinNumberResultParserV0 BH : RESULT: $vinNumber")
        Log.d("INSTALL_CONF", "WriteVinNumberResultParserV0 BH : WRITE : ${ Ebike.installationConfiguration.vinNumberData.vinNumberToWrite }")

        // Success needs a pending write and an exact match. Otherwise nothing changes and no
        // failure is reported.
        if( Ebike.installationConfiguration.vinNumberData.status == WriteVinNumberStatusEnum.INIT &&
            Ebike.installationConfiguration.vinNumberData.vinNumberToWrite == vinNumber )
        {
            Ebike.installationConfiguration.onWriteVinNumberSuccess()
        }
    }
}
