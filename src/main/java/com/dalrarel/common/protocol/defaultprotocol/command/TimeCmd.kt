/*
 * Sends a clock time to the device as hours and minutes only.
 */
package com.dalrarel.common.protocol.defaultprotocol.command

import android.annotation.SuppressLint

import com.dalrarel.common.protocol.ICommand

import java.text.SimpleDateFormat
import java.util.Date

internal class TimeCmd(@param:SuppressLint("ConstantLocale")
                       private val currentTimeInMillis: Long) : ICommand {

    override fun encode(): Array<ByteArray> {
        // HH gives a 24-hour, zero-padded clock in the JVM's default time zone, and seconds are
        // dropped, so a millis value at 14:05 local time becomes "$S$T#14:05#@".
        val time = "\$S\$T#" + SimpleDateFormat("HH:mm").format(Date(currentTimeInMillis)) + "#@"
        return arrayOf(time.toByteArray(charset("UTF-8")))
    }


    companion object {

        const val PREFFIX = "\$S\$T#"
        const val SUFFIX = "#@"

        const val name = "TimeCmd"
    }
}
