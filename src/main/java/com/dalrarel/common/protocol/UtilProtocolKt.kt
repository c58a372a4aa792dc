/*
 * Byte-array helpers for parsing protocol frames: big-endian integer reads at an offset, hex and
 * UTF-8 conversions, and an unsigned byte conversion. A formatter logs parsed fields as aligned
 * columns.
 */
@file:JvmName("UtilProtocolKt")

package com.dalrarel.common.protocol

import android.util.Log
import java.nio.ByteBuffer
import java.nio.charset.Charset

/**
 * Each byte becomes two lowercase hex digits, with negatives shown as their unsigned value, so
 * [0x0A, -1] gives "0aff".
 */
fun ByteArray.toHexString() =
    this.joinToString(separator = "") { eachByte -> "%02x".format(eachByte) }

fun ByteArray.read16BitValueAsInt(indexFrom: Int): Int {
    // Reads two bytes big-endian and throws if indexFrom + 1 is out of range. Masking with 0xFF
    // drops sign extension before the shift, so bytes 0x01, 0x02 give 258.
    val value1: Int = this[indexFrom].toInt() and 0xFF shl 8
    val value2: Int = this[indexFrom + 1].toInt() and 0xFF

    return value1 or value2
}

fun ByteArray.read24BitValueAsInt(idx: Int): Int {
    var value: Int = 0

    // Reads three bytes big-endian, so the result stays in 0..16777215; bytes 0x01 0x00 0x00 give
    // 65536.
    value = value or ((this[idx].toInt() and 0xFF) shl 16)
    value = value or ((this[idx + 1].toInt() and 0xFF) shl 8)
    value = value or ((this[idx + 2].toInt() and 0xFF) shl 0)

    return value
}

fun ByteArray.read32BitValueAsInt(indexFrom: Int): Int {
    val bytes = byteArrayOf(this[indexFrom], this[indexFrom + 1], this[indexFrom + 2], this[indexFrom + 3])

    // Create a ByteBuffer with the specified byte array
    val byteBuffer = ByteBuffer.wrap(bytes)

    // ByteBuffer defaults to big-endian and the result is signed, so bytes ff ff ff ff read as -1.
    return byteBuffer.int
}

fun ByteArray.readSubArrayAsString(indexFrom: Int, indexTo: Int): String {
    // indexTo is exclusive, and malformed UTF-8 sequences are replaced rather than raising an
    // error.
    val arrBytes = this.copyOfRange(indexFrom, indexTo)

    return String(arrBytes, Charset.forName("UTF-8"))
}

fun logParser(title: String,
              data: List<String>,
              bits: List<String>,
              hexValue: List<String>,
              resValue: List<String>,
              space: Int = 8
) {
    Log.d("VMM :: LogParser => ", getLogText(title, data, bits, hexValue, resValue, space))
}

fun getLogText(title: String,
              data: List<String>,
              bits: List<String>,
              hexValue: List<String>,
              resValue: List<String>,
              space: Int = 8):String{
    // Each list becomes one row with every entry padded to space characters, so entries line up in
    // columns only while they are shorter than space.
    return " \n " +
            "   ------------------------------------- $title ---------------------------------------\n " +
            "   ${data.joinToString(" ") { it.padEnd(space) }}\n " +
            "   ${bits.joinToString(" ") { it.padEnd(space) }}\n " +
            "   ${hexValue.joinToString(" ") { it.padEnd(space) }}\n " +
            "   ${resValue.joinToString(" ") { it.padEnd(space) }}\n " +
            "   ------------------------------------------------------------------------------------\n " +
            "   \n " +
            "   "
}

// function for convert byte into values must start from 0 to 255
// Extension function for converting byte into its UNSIGNED equivalent
fun Byte.readUnsignedByte():Int{
    // Adding 256 maps negatives into 128..255, so -1 gives 255 and -128 gives 128.
    if (this < 0) return 256 + this
    return this.toInt()
}
