/*
 * STAND-IN (test stub, not project code): the firmware of a plain e-bike that the app talks to over
 * Bluetooth LE. It keeps its own state (VIN, devices, engine maps, live values) and answers each
 * command frame the app writes with the reply frame computed from that state, following the frame
 * rules the app's protocol code reads. EbikeStandIn carries the frames over Robolectric's GATT.
 */
package stubs.ebike

import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.SecureRandom

/** Frame layout of the broadcasts and engine maps the bike sends. */
enum class Dialect { EBM, V100 }

/** One unit of the bike as its diagnosis reports it; code is the app's DeviceTypeEnum code. */
class StandInDevice(
    val code: Int,
    val serialHex: String,
    var firmware: String,
    var coding: String,
    var vin: String,
    var status: String = "0"
)

sealed class EngineMap {
    abstract val id: Int
    abstract val editable: Boolean
}

/** EBM map: up to five (speed km/h, power %) points; with no points the constant power applies. */
data class PointsMap(
    override val id: Int,
    val points: List<Pair<Int, Int>>,
    val constantPercent: Int = 0,
    override val editable: Boolean = true
) : EngineMap()

data class X20Map(
    override val id: Int,
    val peakPower: Int,
    val responsiveness: Int,
    val acceleration: Int,
    val maxSpeedAssist: Int,
    override val editable: Boolean = true
) : EngineMap()

/** What the bike needs from the radio that carries its frames. */
internal interface Link {
    /** Sends one notification to the app. Called on the radio thread. */
    fun notify(frame: ByteArray)

    /** Starts the periodic broadcasts after delayMs, once per connection. */
    fun startBroadcasts(delayMs: Long)

    fun broadcastNow()
}

class StandInEbike(
    val mac: String,
    val name: String,
    vin: String,
    /** Tests may set it, protocolReply and broadcastPeriodMs before connecting, e.g. bike 2 speaking V100. */
    @Volatile var dialect: Dialect,
    /** Reply to the protocol request; null keeps the bike silent, so the app falls back to EBM. */
    @Volatile var protocolReply: String?,
    devices: List<StandInDevice>,
    engineMaps: List<EngineMap>,
    val rssi: Int = -60
) {
    /** Tests may set it, e.g. to a VIN the app refuses (all zeros: an unprogrammed controller). */
    @Volatile var vin: String = vin
    val devices: List<StandInDevice> = devices.sortedBy { it.code }
    private val maps: MutableList<EngineMap> = engineMaps.sortedBy { it.id }.toMutableList()
    /** The maps the motor holds; a test may give the bike another motor's set. */
    var engineMaps: List<EngineMap>
        @Synchronized get() = maps.toList()
        @Synchronized set(value) { maps.clear(); maps.addAll(value.sortedBy { it.id }) }

    /** A V100 bike that broadcasts more often has told the app its assist level when the app syncs after the protocol. */
    @Volatile var broadcastPeriodMs = EbikeStandIn.BROADCAST_PERIOD_MS
    // Live values, sent in the broadcasts. Speed and assist level stay 0 unless a test sets them.
    @Volatile var speedKmH = 0f
    @Volatile var assistLevel = 0
    val minAssistLevel = 0
    val maxAssistLevel = 4
    @Volatile var batteryVoltage = 36.5f
    @Volatile var batteryChargePercent = 80
    @Volatile var batteryTemperature = 21
    @Volatile var batteryCurrentA = 0.4f
    @Volatile var batteryNominalCapacityWh = 500f
    val batteryRemainingWh: Float get() = batteryNominalCapacityWh * batteryChargePercent / 100
    @Volatile var batteryMosTemperature = 25
    @Volatile var batteryCycles = 120
    @Volatile var motorTemperature = 30
    @Volatile var motorErrorCode = 0
    @Volatile var odometerKm = 1234L
    @Volatile var autonomyKm = 62.5f
    @Volatile var tripKm = 12.3f
    @Volatile var lights = false
    /** EBM error code in the EBM broadcast; 0 means no error. */
    @Volatile var ebmStatus = 0
    /** Last time the app set, "HH:mm". */
    @Volatile var clock: String? = null
        private set

    /** A bike that is off neither advertises nor accepts connections. */
    @Volatile var powered = true
    @Volatile internal var link: Link? = null
    val advertising: Boolean get() = powered && link == null
    val connected: Boolean get() = link != null

    /** Motor-map reads the bike leaves unanswered, as frames lost on the way (each one counted down). */
    @Volatile var unansweredMapReads = 0
    /** A bike with another secret than the app's: every answer to its challenge is wrong. */
    @Volatile var refusesChallengeAnswers = false
    private var challenge: String? = null
    private var unlocked = false
    private val random = SecureRandom()

    fun broadcastNow() {
        link?.broadcastNow()
    }

    /** The advertising payload: flags, the complete 16-bit service list (0xFFE0) and the name. */
    internal fun advertisement(): ByteArray {
        val nameBytes = name.toByteArray(Charsets.US_ASCII)
        return byteArrayOf(2, 0x01, 0x06, 3, 0x03, 0xE0.toByte(), 0xFF.toByte(),
            (nameBytes.size + 1).toByte(), 0x09) + nameBytes
    }

    internal fun onLinkDown() = synchronized(this) {
        challenge = null
        unlocked = false
    }

    /** Handles one command the app wrote to FFE2 and sends the replies through the link. */
    @Synchronized
    internal fun onCommand(bytes: ByteArray) {
        val link = link ?: return
        val s = String(bytes, Charsets.ISO_8859_1)
        fun reply(text: String) = link.notify(text.toByteArray(Charsets.ISO_8859_1))
        fun payload(prefix: String) = s.removePrefix(prefix).removeSuffix("#@")

        when {
            s == "\$S\$V#@" -> reply("R0$vin@")
            s == "\$S\$P#@" -> if (protocolReply != null) {
                reply("\$s\$P#$protocolReply#@")
                link.startBroadcasts(broadcastPeriodMs)
            } else {
                // Silent: broadcasts start once the app has given up waiting and chosen EBM.
                link.startBroadcasts(EbikeStandIn.PROTOCOL_WAIT_MS + EbikeStandIn.BROADCAST_PERIOD_MS)
            }
            s.startsWith("\$S\$T#") -> clock = payload("\$S\$T#")
            s.startsWith("\$M\$A#") -> {
                val level = payload("\$M\$A#").toIntOrNull()?.let { assistLevel + it }
                if (level != null && level in minAssistLevel..maxAssistLevel) {
                    assistLevel = level
                    reply("\$m\$A#OK#@")
                    link.notify(assistFrame())
                } else {
                    reply("\$m\$A#ER#@")
                }
            }
            s == "\$M\$R#@" -> {
                tripKm = 0f
                reply("\$m\$R#OK#@")
            }
            s == "\$D\$I#@" -> reply("\$d\$I#OK#@")
            s.startsWith("\$D\$R#") -> payload("\$D\$R#").toIntOrNull()?.let { code ->
                devices.filter { code == 0 || it.code == code }.forEach { diagnosisFrames(it).forEach(link::notify) }
            }
            s == "\$D\$E#@" -> reply("\$d\$E#OK#@")
            s == "\$D\$Z#@" -> {
                unlocked = false
                val fresh = BigInteger(64, random).toString(16).uppercase().padStart(16, '0')
                challenge = fresh
                reply("Z0$fresh@")
            }
            s.startsWith("\$D\$T#") -> {
                val status = payload("\$D\$T#").toIntOrNull()
                if (unlocked && status != null && status in 0..1) {
                    devices.forEach { it.status = status.toString() }
                    reply("\$d\$T#OK#@")
                } else {
                    reply("\$d\$T#ER#@")
                }
            }
            s.startsWith("\$M\$M#R") -> if (unansweredMapReads > 0) unansweredMapReads-- else readEngineMaps(s[6] - '0').forEach(link::notify)
            s.startsWith("\$M\$M#W") -> reply(if (writeEngineMap(bytes)) "\$m\$M#OK#@" else "\$m\$M#ER#@")
            s.startsWith("Z0") && s.endsWith("@") -> {
                val expected = challenge?.let(::chapAnswer)
                challenge = null
                unlocked = !refusesChallengeAnswers && expected != null && s.substring(2, s.length - 1) == expected
                reply(if (unlocked) "\$d\$Z#OK#@" else "\$d\$Z#ER#@")
            }
            s.startsWith("C") && s.endsWith("@") && s.length > 3 -> {
                val device = devices.firstOrNull { it.code == s[1] - '0' }
                if (unlocked && device != null) {
                    device.coding = s.substring(2, s.length - 1)
                    reply(s)
                } else {
                    reply("\$d\$C#ER#@")
                }
            }
            s.startsWith("W0") && s.endsWith("@") -> {
                val newVin = s.substring(2, s.length - 1)
                if (unlocked && newVin.length == 17) {
                    vin = newVin
                    devices.forEach { it.vin = newVin }
                    // V100 has no route for a W echo; it answers with the VIN read reply.
                    reply(if (dialect == Dialect.EBM) "W0$newVin@" else "R0$newVin@")
                } else {
                    reply("\$d\$V#ER#@")
                }
            }
            else -> println("EbikeStandIn $name: no answer to ${s.trim()}")
        }
    }

    /** Five frames per device: serial (raw bytes), firmware, coding, status and VIN. */
    private fun diagnosisFrames(device: StandInDevice): List<ByteArray> {
        val serial = device.serialHex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        return listOf(serial, device.firmware, device.coding, device.status, device.vin).mapIndexed { i, data ->
            val bytes = if (data is ByteArray) data else (data as String).toByteArray(Charsets.UTF_8)
            ascii("\$d\$R#${device.code}${i + 1}#") + bytes + ascii("#@")
        }
    }

    /** Ack, the maps, ack again: the app's read completes on the second ack. */
    @Synchronized
    private fun readEngineMaps(id: Int): List<ByteArray> {
        val ack = ascii("\$m\$M#OK#@")
        return listOf(ack) + maps.filter { id == 0 || it.id == id }.map(::engineMapFrame) + listOf(ack)
    }

    private fun engineMapFrame(map: EngineMap): ByteArray {
        val head = "\$m\$M#" + (if (map.editable) 'W' else 'R') + map.id
        return when (map) {
            is PointsMap -> {
                val body = ByteArray(11)
                map.points.take(5).forEachIndexed { i, (speed, power) ->
                    body[2 * i] = speed.toByte()
                    body[2 * i + 1] = power.toByte()
                }
                body[10] = map.constantPercent.toByte()
                ascii(head) + body + ascii("#@")
            }
            is X20Map -> ascii(head + listOf(map.peakPower, map.responsiveness, map.acceleration, map.maxSpeedAssist)
                .joinToString("") { "%02x".format(it) } + "#@")
        }
    }

    /** Stores a written map over the one with the same id and kind; false when there is none. */
    @Synchronized
    private fun writeEngineMap(bytes: ByteArray): Boolean {
        val id = bytes[6] - '0'.code.toByte()
        val index = maps.indexOfFirst { it.id == id && it.editable }
        if (index < 0) return false
        val written: EngineMap = when (val old = maps[index]) {
            is PointsMap -> {
                if (bytes.size != 20) return false
                val points = (0 until 5).map { (bytes[7 + 2 * it].toInt() and 0xFF) to (bytes[8 + 2 * it].toInt() and 0xFF) }
                    .takeWhile { it.first != 0 }
                // The point write ends its list with 0x00; only a map with no points reads byte 17.
                old.copy(points = points, constantPercent = if (points.isEmpty()) bytes[17].toInt() and 0xFF else 0)
            }
            is X20Map -> {
                val hex = String(bytes, Charsets.ISO_8859_1).removeSuffix("#@").substring(7)
                if (bytes.size != 17 || hex.length != 8) return false
                val v = hex.chunked(2).map { it.toIntOrNull(16) ?: return false }
                old.copy(peakPower = v[0], responsiveness = v[1], acceleration = v[2], maxSpeedAssist = v[3])
            }
        }
        maps[index] = written
        return true
    }

    /** The periodic frames, in the bike's dialect: assist levels first, as V100 motor data takes the level from them. */
    internal fun broadcastFrames(): List<ByteArray> = listOf(assistFrame(), batteryFrame(), motorFrame(), ebmFrame())

    private fun batteryFrame(): ByteArray = frame("\$b\$Z#", if (dialect == Dialect.EBM) 10 else 13) {
        if (dialect == Dialect.EBM) {
            putShort((batteryVoltage * 10).toInt().toShort())
            put(batteryChargePercent.toByte())
            put(batteryTemperature.toByte())
            putShort((autonomyKm * 10).toInt().toShort())
            putShort((batteryChargePercent * 10).toShort())
            putShort((batteryCurrentA * 10).toInt().toShort())
        } else {
            putShort((batteryVoltage * 100).toInt().toShort())
            put(batteryChargePercent.toByte())
            put(batteryTemperature.toByte())
            putShort((batteryCurrentA * 10).toInt().toShort())
            // In the order of BatteryData, which BatteryParserV100 fills by position.
            putShort((batteryNominalCapacityWh * 10).toInt().toShort())
            putShort((batteryRemainingWh * 10).toInt().toShort())
            put(batteryMosTemperature.toByte())
            // The cycles; the ten-thousands digit 1 marks the primary battery (the app drops it when showing them).
            putShort((10000 + batteryCycles).toShort())
        }
    }

    private fun motorFrame(): ByteArray = frame("\$m\$Z#", if (dialect == Dialect.EBM) 11 else 13) {
        if (dialect == Dialect.EBM) {
            val firmware = devices.firstOrNull { it.code == CONTROLLER }?.firmware.orEmpty().split('.')
            put((firmware.getOrNull(0)?.toIntOrNull() ?: 0).toByte())
            put((firmware.getOrNull(1)?.toIntOrNull() ?: 0).toByte())
            putShort(0)
            // The app reads this power field as the speed in km/h x 10.
            putShort((speedKmH * 10).toInt().toShort())
            put(motorTemperature.toByte())
            put(if (motorErrorCode != 0) 1 else 0)
            putShort((motorErrorCode * 10).toShort())
            put(assistLevel.toByte())
        } else {
            put(1)
            put(motorErrorCode.toByte())
            putShort(0)
            // The app reads the torque field as the speed in km/h x 10, the wheel speed x 100.
            putShort((speedKmH * 10).toInt().toShort())
            put(0)
            putShort((speedKmH * 100).toInt().toShort())
            putShort(0)
            putShort(motorTemperature.toShort())
        }
    }

    /** Odometry in metres, autonomy in hundreds of metres; V100 adds the trip. */
    private fun ebmFrame(): ByteArray = frame("\$j\$Z#", if (dialect == Dialect.EBM) 10 else 13) {
        putInt((odometerKm * 1000).toInt())
        putShort((autonomyKm * 10).toInt().toShort())
        put(if (lights) 1 else 0)
        put(ebmStatus.toByte())
        if (dialect == Dialect.EBM) {
            putShort(0) // accelerometer Y and Z: the bike stands still
        } else {
            val tripMetres = (tripKm * 1000).toInt()
            put((tripMetres shr 16).toByte())
            putShort(tripMetres.toShort())
            putShort((autonomyKm * 10).toInt().toShort())
        }
    }

    private fun assistFrame(): ByteArray = ascii("\$m\$A#$minAssistLevel$maxAssistLevel$assistLevel#@")

    private fun frame(head: String, bodySize: Int, body: ByteBuffer.() -> Unit): ByteArray =
        ascii(head) + ByteBuffer.allocate(bodySize).apply(body).array() + ascii("#@")

    private fun ascii(text: String) = text.toByteArray(Charsets.ISO_8859_1)

    companion object {
        /** The salt the app's StartSecureSessionInteract appends to the challenge. */
        const val CHAP_SALT = "SALT_PLACEHOLDER"
        private const val CONTROLLER = 4

        /** The answer the app must give: MD5 of challenge + salt, lowercase hex, unpadded. */
        fun chapAnswer(challenge: String): String =
            BigInteger(1, MessageDigest.getInstance("MD5").digest((challenge + CHAP_SALT).toByteArray(Charsets.UTF_8)))
                .toString(16)

        private fun devicesOf(bike: Int, vin: String, batteryVin: String = vin, batteryCoding: String = "05000001") = listOf(
            StandInDevice(1, "1A0${bike}0100000$bike", "1.2.0", "01000001", vin),
            StandInDevice(2, "1A0${bike}0200000$bike", "3.1.4", "02000001", vin),
            StandInDevice(3, "1A0${bike}0300000$bike", "1.0.7", "03000001", vin),
            StandInDevice(4, "1A0${bike}0400000$bike", "5.2.1", "04000001", vin),
            StandInDevice(5, "1A0${bike}0500000$bike", "2.0.3", batteryCoding, batteryVin)
        )

        /**
         * The two seed bikes (see DECISIONS.md "E-bike stand-in"): bike 1 speaks V100 and has a
         * complete installation; bike 2 stays silent on the protocol request (EBM) and has a new
         * battery whose VIN is missing.
         */
        fun seed(v100Version: String): List<StandInEbike> = listOf(
            StandInEbike(
                "00:1E:C0:5A:00:01", "EBIKE-STANDIN-1", "EBSTANDIN00000001", Dialect.V100, v100Version,
                devicesOf(1, "EBSTANDIN00000001"),
                listOf(X20Map(1, 50, 10, 15, 25), X20Map(2, 70, 20, 25, 25), X20Map(3, 90, 30, 35, 25), X20Map(4, 100, 40, 45, 25)),
                rssi = -60
            ),
            StandInEbike(
                "00:1E:C0:5A:00:02", "EBIKE-STANDIN-2", "BHSTANDIN00000002", Dialect.EBM, null,
                devicesOf(2, "BHSTANDIN00000002", batteryVin = "", batteryCoding = "00000000"),
                (1..4).map { m -> PointsMap(m, (1..5).map { p -> 5 * p + 5 to 10 * m + 10 * p }) },
                rssi = -70
            )
        )
    }
}
