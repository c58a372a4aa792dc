/*
 * Joins fields with commas and ends each record with the platform line separator; fields are not
 * quoted or escaped.
 */
package com.dalrarel.sbs_dealer.core.logger.format.impl

import com.dalrarel.sbs_dealer.core.logger.format.IFormatStrategy

internal class CsvFormatStrategy : IFormatStrategy {
    private val NEW_LINE = System.getProperty("line.separator")
    private val SEPARATOR = ","

    override fun format(data: List<String>): String {
        val builder = StringBuilder()
        data.forEachIndexed { index, line ->
            builder.append(line)
            // [a, b, c] gives a,b,c; an empty list gives only the line break.
            if (index < data.size - 1) {
                builder.append(SEPARATOR)
            }
        }
        builder.append(NEW_LINE)
        return builder.toString()
    }
}
