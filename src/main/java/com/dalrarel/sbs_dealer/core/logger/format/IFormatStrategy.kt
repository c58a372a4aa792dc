/*
 * Turns a list of field values into one text record ready for writing.
 */
package com.dalrarel.sbs_dealer.core.logger.format

interface IFormatStrategy {
    fun format(data: List<String>): String
}
