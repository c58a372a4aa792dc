/*
 * Maps a protocol version string to a new IProtocol implementation by exact comparison against
 * ProtocolVersions values. Every requested version is logged first.
 */
package com.dalrarel.common.protocol

import android.util.Log
import com.dalrarel.common.protocol.defaultprotocol.ProtocolDefault
import com.dalrarel.common.protocol.ebm.ProtocolEbm
import com.dalrarel.common.protocol.heartRate.ProtocolHR
import com.dalrarel.common.protocol.dalrarel.v100.ProtocolV100

object FactoryProtocol {
    fun getProtocol(protocolVersion: String): IProtocol {
        Log.i("VMM", "protocolVersion $protocolVersion")
        if (protocolVersion == ProtocolVersions.DEFAULT.value) {
            return ProtocolDefault()
        }else if (protocolVersion == ProtocolVersions.HR.value){
            return ProtocolHR()
        }else if(protocolVersion == ProtocolVersions.EBM.value){
            return ProtocolEbm()
        } else if (protocolVersion == ProtocolVersions.DALRAREL_V100.value){
            return ProtocolV100()
        }

        // Any unmatched version, including an empty or mistyped string, falls back to the default
        // protocol instead of failing.
        return  ProtocolDefault()
    }
}
