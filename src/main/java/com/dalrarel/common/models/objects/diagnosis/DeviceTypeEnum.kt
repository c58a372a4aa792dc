/*
 * Maps numeric device codes to enum constants, falling back to UNKNOWN when no constant matches.
 */
package com.dalrarel.common.models.objects.diagnosis

enum class DeviceTypeEnum(val code: Int) {
    UNKNOWN(-1),

    // Devices
    ALL(0x00),
    JOYSTICK(0x01),
    DISPLAY(0x02),
    TRACKER(0x03),
    CONTROLLER(0x04),
    BATTERY(0x05),
    MOTOR(0x06),
    RANGE_EXTENDER(0x07),
    RADAR(0x08);

    companion object {
        fun codeOf(code: Int): DeviceTypeEnum = values().find { it.code == code } ?: UNKNOWN

        /**
         * Keeps only positive codes, so both UNKNOWN (-1) and ALL (0x00) are left out.
         */
        fun devices() =
            values().filter { it.code > 0 }
    }
}
