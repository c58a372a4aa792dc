/*
 * STAND-IN (test stub, not project code): the radio between the app and the stand-in e-bikes under
 * Robolectric. It powers the seed bikes (StandInEbike), makes the app's BLE scans find them
 * (ShadowEbikeLeScanner), and on connectGatt plays the bike's side of GATT with Robolectric's
 * ShadowBluetoothGatt: the link comes up, the FFE0 service is discovered, the FFD1 notification
 * descriptor write succeeds, writes to FFE2 reach the bike, and its replies and broadcasts come
 * back as FFD1 notifications. As on a phone, GATT callbacks arrive on a thread of their own.
 *
 * Tests: EbikeStandIn.install() in @Before, EbikeStandIn.uninstall() in @After.
 */
package stubs.ebike

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.dalrarel.common.protocol.ProtocolVersions
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf

object EbikeStandIn {
    val SERVICE: UUID = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB")
    val READ_NOTIFY: UUID = UUID.fromString("0000FFD1-0000-1000-8000-00805F9B34FB")
    val BUTTON_READ: UUID = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB")
    val WRITE: UUID = UUID.fromString("0000FFE2-0000-1000-8000-00805F9B34FB")
    val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    const val CONNECT_DELAY_MS = 30L
    const val REPLY_DELAY_MS = 20L
    const val BROADCAST_PERIOD_MS = 1000L
    /** How long the app waits for a protocol reply before it chooses EBM. */
    const val PROTOCOL_WAIT_MS = 2000L
    const val ADVERTISING_INTERVAL_MS = 100L
    /** GATT_CONN_TIMEOUT, the status a link lost to a bike switched off reports. */
    const val GATT_CONN_TIMEOUT = 8

    @Volatile private var radio: ScheduledExecutorService? = null

    @Volatile var bikes: List<StandInEbike> = emptyList()
        private set
    val bike1: StandInEbike get() = bikes[0]
    val bike2: StandInEbike get() = bikes[1]

    /** Switches the phone's Bluetooth on and powers the seed bikes. */
    @JvmStatic
    fun install(): List<StandInEbike> {
        uninstall()
        radio = Executors.newSingleThreadScheduledExecutor { Thread(it, "ebike-stand-in radio").apply { isDaemon = true } }
        @Suppress("DEPRECATION") val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        bikes = StandInEbike.seed(ProtocolVersions.DALRAREL_V100.value)
        bikes.forEach { bike ->
            val device = adapter.getRemoteDevice(bike.mac)
            shadowOf(device).setName(bike.name)
            shadowOf(device).setGattConnectionInterceptor { gatt -> onNewGatt(bike, gatt) }
        }
        return bikes
    }

    @JvmStatic
    fun uninstall() {
        radio?.shutdownNow()
        radio = null
        bikes.forEach { it.link = null }
        bikes = emptyList()
    }

    /** Switches a bike off: it stops advertising and a live link drops as a lost link does. */
    fun powerOff(bike: StandInEbike) {
        bike.powered = false
        (bike.link as? GattLink)?.let { link -> run(0) { link.lost() } }
    }

    /** Called by the scanner shadow when the app starts a scan: each powered bike advertises once. */
    internal fun advertiseTo(filters: List<ScanFilter>?, callback: ScanCallback, stillScanning: () -> Boolean) {
        @Suppress("DEPRECATION") val adapter = BluetoothAdapter.getDefaultAdapter()
        val main = Handler(Looper.getMainLooper())
        bikes.filter { it.advertising }.forEachIndexed { i, bike ->
            val result = ScanResult(adapter.getRemoteDevice(bike.mac), ScanRecord.parseFromBytes(bike.advertisement()),
                bike.rssi, SystemClock.elapsedRealtimeNanos())
            // An empty filter list filters nothing, as on Android.
            if (filters.isNullOrEmpty() || filters.any { it.matches(result) }) {
                main.postDelayed({
                    if (stillScanning()) callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
                }, ADVERTISING_INTERVAL_MS * (i + 1))
            }
        }
    }

    private fun onNewGatt(bike: StandInEbike, gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        val service = gattService()
        shadow.addDiscoverableService(service)
        service.characteristics.filter { it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 }
            .forEach(shadow::allowCharacteristicNotification)
        val link = GattLink(bike, gatt, service, shadow.gattCallback)
        shadow.gattCallback = link
        // A bike that is off or already connected never answers; the attempt just waits.
        run(CONNECT_DELAY_MS) {
            if (bike.advertising) {
                bike.link = link
                shadow.notifyConnection(bike.mac)
            }
        }
    }

    private fun gattService() = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        val notify = BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY
        listOf(READ_NOTIFY, BUTTON_READ).forEach { uuid ->
            addCharacteristic(BluetoothGattCharacteristic(uuid, notify, BluetoothGattCharacteristic.PERMISSION_READ).apply {
                addDescriptor(BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
            })
        }
        addCharacteristic(BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
            BluetoothGattCharacteristic.PERMISSION_WRITE))
    }

    /** Runs a task on the radio thread; a failure in the app's callbacks is printed, not lost. */
    private fun run(delayMs: Long, task: () -> Unit): ScheduledFuture<*>? = radio?.schedule({
        try {
            task()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }, delayMs, TimeUnit.MILLISECONDS)

    /**
     * One connection: the GATT callback Robolectric's gatt calls, standing between it and the
     * app's callback so that the bike sees the writes, and the app gets each callback on the radio.
     */
    private class GattLink(
        val bike: StandInEbike,
        val gatt: BluetoothGatt,
        service: BluetoothGattService,
        val app: BluetoothGattCallback
    ) : BluetoothGattCallback(), Link {
        private val notifyCharacteristic = service.getCharacteristic(READ_NOTIFY)
        @Volatile private var notifying = false
        private var broadcasts: ScheduledFuture<*>? = null
        private val up get() = bike.link === this

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (!up) return
                down()
            }
            run(0) { app.onConnectionStateChange(gatt, status, newState) }
        }

        fun lost() {
            if (!up) return
            down()
            app.onConnectionStateChange(gatt, GATT_CONN_TIMEOUT, BluetoothProfile.STATE_DISCONNECTED)
        }

        private fun down() {
            bike.link = null
            notifying = false
            broadcasts?.cancel(false)
            bike.onLinkDown()
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            run(0) { app.onServicesDiscovered(gatt, status) }
        }

        @Deprecated("Deprecated in Java")
        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (descriptor.uuid == CCCD && descriptor.characteristic.uuid == READ_NOTIFY) {
                @Suppress("DEPRECATION")
                notifying = descriptor.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
            }
            run(0) { app.onDescriptorWrite(gatt, descriptor, status) }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            // Copied now: the app reuses the characteristic for its next write.
            @Suppress("DEPRECATION") val bytes = characteristic.value?.copyOf()
            if (up && bytes != null && characteristic.uuid == WRITE) {
                run(REPLY_DELAY_MS) { if (up) bike.onCommand(bytes) }
            }
            run(0) { app.onCharacteristicWrite(gatt, characteristic, status) }
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            run(0) { @Suppress("DEPRECATION") app.onCharacteristicRead(gatt, characteristic, status) }
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            run(0) { app.onMtuChanged(gatt, mtu, status) }
        }

        override fun notify(frame: ByteArray) {
            if (!up || !notifying) return
            @Suppress("DEPRECATION")
            notifyCharacteristic.value = frame
            app.onCharacteristicChanged(gatt, notifyCharacteristic, frame)
        }

        override fun startBroadcasts(delayMs: Long) {
            if (broadcasts != null) return
            broadcasts = radio?.scheduleAtFixedRate({
                try {
                    if (up) bike.broadcastFrames().forEach(::notify)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }, delayMs, bike.broadcastPeriodMs, TimeUnit.MILLISECONDS)
        }

        override fun broadcastNow() {
            run(0) { if (up) bike.broadcastFrames().forEach(::notify) }?.get()
        }
    }
}
