/*
 * Base for one log entry: a subclass supplies the field values, the injected format strategy turns
 * them into text, and write sends that text to a writer and flushes it at once.
 */
package com.dalrarel.sbs_dealer.core.logger.core

import com.dalrarel.sbs_dealer.core.logger.format.IFormatStrategy
import java.io.IOException
import java.io.Writer
import java.util.Date

abstract class ILogItem(val date: Date, private val formatStrategy: IFormatStrategy) {
    abstract fun prepareDataToLog(): List<String>

    @Throws(IOException::class)
    fun write(out: Writer) {
        val data = prepareDataToLog()
        val logMessage = formatStrategy.format(data)
        out.write(logMessage)
        out.flush()
    }
}
