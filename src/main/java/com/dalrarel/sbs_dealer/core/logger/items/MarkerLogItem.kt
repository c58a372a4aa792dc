/*
 * Builds a two-entry row, the item's timestamp with milliseconds and a literal [MARKER] tag, which
 * marks a point in the log without ebike data.
 */
package com.dalrarel.sbs_dealer.core.logger.items

import com.dalrarel.common.utils.Formats
import com.dalrarel.sbs_dealer.core.logger.core.ILogItem
import com.dalrarel.sbs_dealer.core.logger.format.IFormatStrategy
import java.util.Date

class MarkerLogItem(date: Date, formatStrategy: IFormatStrategy) : ILogItem(date, formatStrategy) {

    override fun prepareDataToLog(): List<String> {
        val dataToLog = mutableListOf<String>()

        dataToLog.add(Formats.formatDateToComplete24hWithMillis(date))
        dataToLog.add("[MARKER]")

        return dataToLog
    }
}
