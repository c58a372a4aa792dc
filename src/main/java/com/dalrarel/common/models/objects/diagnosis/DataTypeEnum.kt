/*
 * Maps numeric data-type codes to constants, falling back to UNKNOWN on no match; data() keeps
 * only positive codes, dropping UNKNOWN.
 */
package com.dalrarel.common.models.objects.diagnosis

enum class DataTypeEnum(val code: Int) {
    UNKNOWN(-1),

    // Data
    SERIAL(0x01),
    FIRMWARE(0x02),
    CONDING(0x03),
    STATUS(0x04),
    VIN_NUMBER(0x05);

    companion object {
        fun codeOf(code: Int): DataTypeEnum = values().find { it.code == code } ?: UNKNOWN

        fun data() =
            values().filter { it.code > 0 }
    }
}
