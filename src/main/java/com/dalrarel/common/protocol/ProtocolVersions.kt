package com.dalrarel.common.protocol

/**
 * The version strings the device answers to the protocol request ($S$P#@ gives $s$P#<value>#@).
 */
enum class ProtocolVersions(val value: String) {
    DEFAULT("V0"),
    HR("HR"),
    EBM("EBM"),
    DALRAREL_V100("V100")
}
