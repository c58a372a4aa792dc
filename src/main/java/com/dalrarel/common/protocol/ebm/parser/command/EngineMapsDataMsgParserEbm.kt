package com.dalrarel.common.protocol.ebm.parser.command

import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.EngineMapPoint
import com.dalrarel.common.models.objects.ebike.EngineMapPoints
import com.dalrarel.common.models.objects.ebike.EngineMapValue
import com.dalrarel.common.protocol.IMessageParser
import com.dalrarel.common.protocol.readUnsignedByte

/**
 * Message structure (offsets from the start of the message)
 *
 * 5        'W' marks an x35 engine map                    -> 1 byte
 * 6        ID engine map, as an ASCII digit               -> 1 byte
 * 7..16    Points: speed in km/h + power percent          -> 5 points, 2 bytes each
 *          A point is used only if its speed is 1 - 254 and its power percent is below 255
 * 17       Constant power percent                         -> 1 byte
 *
 * If no point is used, the constant power percent is stored instead, when it isn't negative.
 * */

object EngineMapsDataMsgParserEbm : IMessageParser
{
    const val LENGTH = 20
    override fun parseMessageAndUpdateModel(message: ByteArray)
    {
        // Any failure, such as a non-digit map ID, is printed, and the model is left unchanged for
        // this message.
        try {
            if( message.size >= LENGTH )
            {
                val isEngineMap35 = message[5].toInt().toChar() == 'W'
                // The ASCII digit becomes its number, so '3' (0x33) gives 3. Anything else throws
                // here.
                val engineMapId = message[6].toInt().toChar().toString().toInt()

                val currentMapPoints = EngineMapPoints( mapNumber = engineMapId,
                    editable = isEngineMap35 )

                // y runs 7, 9, 11, 13 and 15, which covers five pairs ending at offset 16.
                for( y in (7..15) step 2 )
                {
                    val speedKmH = message[y].readUnsignedByte()
                    val powerPercent = message[y + 1].readUnsignedByte()

                    // Speed 0, speed 255 and power 255 mark an empty slot.
                    if( (speedKmH in 1..254) && powerPercent < 255 )
                        currentMapPoints.speedPoints.add( EngineMapPoint(speedKmH, powerPercent) )
                }

                // This is a signed byte, so 128..255 arrive as negative numbers (0x80 is -128).
                // The check below then drops them.
                val constantPowerPercent = message[17]

                val currentEngineMap = EngineMapValue(  mapNumber = engineMapId,
                                                        editable = isEngineMap35,
                                                        powerPercentage = constantPowerPercent.toInt() )

                // If at least one point is valid, the map is stored as points and the constant
                // percent is ignored.
                if( currentMapPoints.speedPoints.size > 0 )
                {
                    println("EngineMapsDataMsgParserV0 OTHERS: $currentMapPoints")
                    Ebike.engineMapsConf.addEngineMap( currentMapPoints )
                }
                else
                {
                    if( constantPowerPercent >= 0 )
                    {
                        println("EngineMapsDataMsgParserV0 X35: $currentEngineMap")
                        Ebike.engineMapsConf.addEngineMap( currentEngineMap )
                    }
                }
            }
        }
        catch (e : Exception )
        {
            e.printStackTrace()
        }
    }
}
