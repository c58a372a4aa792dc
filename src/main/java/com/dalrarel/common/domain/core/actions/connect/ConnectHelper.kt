/*
 * Routes Bluetooth LE scan, connect, reconnect, disconnect and command requests for each
 * BleDeviceTypeEnum value to a filter from FactoryBleFilter and to the GattServiceEbike or
 * GattServiceHR singleton. The scanning paths build a BleFilter, check that the default adapter is
 * enabled, then run a ScannerGattTime scan for DEFAULT_SCAN_TIME_IN_MILLIS; results come back
 * through IScanListener callbacks into the caller's lambdas. scanAndConnectIfOnlyOne starts a
 * StratConnect connection when exactly one result passes the filter, and otherwise hands the list
 * to the caller. Reconnection state is read from and sent to the gatt service models, which
 * disconnectAll checks to choose between cancelling and disconnecting.
 */
package com.dalrarel.common.domain.core.actions.connect

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.content.Context
import android.util.Log

import com.dalrarel.common.ble.BleManager
import com.dalrarel.common.ble.connect.StratConnect
import com.dalrarel.common.ble.mappers.mapperScanResultToBleDevice
import com.dalrarel.common.ble.models.gatt.GattServiceEbike
import com.dalrarel.common.ble.models.gatt.GattServiceHR
import com.dalrarel.common.ble.scan.IScanListener
import com.dalrarel.common.ble.scan.ScannerGattTime
import com.dalrarel.common.ble.scan.filters.BleFilter
import com.dalrarel.common.ble.scan.filters.FactoryBleFilter
import com.dalrarel.common.models.enums.BleDeviceTypeEnum
import com.dalrarel.common.models.objects.ConnectionState

object ConnectHelper {
    /**
     * The scan window shared by both scanning paths, 2000 ms, so each scan reports its results
     * about two seconds after it starts.
     */
    const val DEFAULT_SCAN_TIME_IN_MILLIS = 2000L

    /**
     * Scan for typeBle device
     * and if there is only one device, it will connect automatically
     */
    fun findOrConnectFirst(
        context: Context,
        typeBle: BleDeviceTypeEnum,
        onCompletion : (List<ScanResult>) -> Unit,
        onError : (Int) -> Unit
    ) {
        // This when is used as a value, so it must cover every BleDeviceTypeEnum entry; a new
        // entry will not compile until it gets a branch here and in every similar when below.
        val bleFilter = when (typeBle) {
            BleDeviceTypeEnum.EBIKE -> {
                FactoryBleFilter.getFilterEbm()
            }
            BleDeviceTypeEnum.HR -> {
                FactoryBleFilter.getFilterHr()
            }
        }

        // With exactly one match a connection starts and onCompletion is not called; the caller
        // only gets the list when zero or several devices pass.
        scanAndConnectIfOnlyOne(context, bleFilter, onCompletion, onError)
    }

    /**
     * Scan for typeBle device
     */
    fun findDevices(
        typeBle: BleDeviceTypeEnum,
        onCompletion : (List<ScanResult>) -> Unit,
        onError : (Int) -> Unit
    ) {
        // Unlike findOrConnectFirst, this path never connects, even when only one device is found.
        scan(typeBle, onCompletion, onError)
    }


    /**
     * Mark the typeBle device as reconnecting, then scan for it
     * and connect to it if the device mac address is found
     */
    fun reconnect(
        context: Context,
        typeBle: BleDeviceTypeEnum,
        macAddress : String,
        deviceName : String,
        /**
         * This will be called when the device is not found
         */
        onNotFound : () -> Unit = { Log.d(javaClass.simpleName, "onNotFound") },
        /**
         * This will be called when there is an error
         */
        onError : (Int) -> Unit = { errorCode ->
            Log.d(javaClass.simpleName, "onError: $errorCode")
        },
    ) {
        val gattService = when (typeBle) {
            BleDeviceTypeEnum.EBIKE -> {
                GattServiceEbike
            }
            BleDeviceTypeEnum.HR -> {
                GattServiceHR
            }
        }

        // The model is notified before the scan starts, so the notification is sent even if the
        // scan later finds nothing or fails.
        gattService.notifyModelToReconnecting(macAddress, deviceName)

        // isReconnecting = true is passed through to StratConnect when the single match is
        // connected.
        findAndConnectWithMac(
            context = context,
            typeBle = typeBle,
            macAddress = macAddress,
            onNotFound = onNotFound,
            onError = onError,
            isReconnecting = true
        )
    }

    /**
     * The address and name come from the service's current model rather than from arguments, so
     * the cancel request targets whatever device that model holds.
     */
    fun cancelReconnection(typeBle: BleDeviceTypeEnum) {
        var gattService = when (typeBle) {
            BleDeviceTypeEnum.EBIKE -> GattServiceEbike
            BleDeviceTypeEnum.HR -> GattServiceHR
        }

        gattService.apply {
            val model = gattService.getModelConnectionData()
            gattService.notifyModelToRequestCancelReconnection(
                model.deviceAddress,
                model.deviceName
            )
        }
    }

    /**
     * Scan for typeBle device and connect to it
     * if the device mac address is in the list
     */
    fun findAndConnectWithMac(
        context: Context,
        typeBle: BleDeviceTypeEnum,
        macAddress : String,
        /**
         * This will be called when the device is not found
         */
        onNotFound : () -> Unit = { Log.d(javaClass.simpleName, "onNotFound") },
        /**
         * This will be called when there is an error
         */
        onError : (Int) -> Unit = { errorCode ->
            Log.d(javaClass.simpleName, "onError: $errorCode")
        },
        // if is reconnecting set true
        isReconnecting : Boolean = false

    ) {
        // The filter is built from macAddress, so only results matching that address reach the
        // one-device check below.
        val bleFilter = when (typeBle) {
            BleDeviceTypeEnum.HR -> {
                FactoryBleFilter.getFilterHrEqualMac(macAddress)
            }
            BleDeviceTypeEnum.EBIKE -> {
                FactoryBleFilter.getFilterEbmEqualMac(macAddress)
            }
        }

        // One match leads to a connection, an empty list calls onNotFound, and if several results
        // pass, neither onNotFound nor onError runs.
        scanAndConnectIfOnlyOne(
            context = context,
            bleFilter = bleFilter,
            onCompletion = { resultList ->
                if (resultList.isEmpty()) {
                    onNotFound()
                }
            },
            onError = onError,
            isReconnecting = isReconnecting
        )
    }

    /**
     * Scan for typeBle device
     * and if there is only one device, it will connect automatically
     * @param onCompletion This will be called when the scan is finished
     * @param onError This will be called when there is an error
     * @param isReconnecting If is reconnecting, this will be true
     *
     */
    private fun scanAndConnectIfOnlyOne(
        context: Context,
        bleFilter: BleFilter,
        onCompletion : (List<ScanResult>) -> Unit = {},
        onError : (Int) -> Unit = {},
        isReconnecting : Boolean = false
    ) {

        // getDefaultAdapter returns null on hardware without Bluetooth; a null adapter and a
        // disabled adapter both give false here.
        val bluetoothIsEnabled = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false

        if(bluetoothIsEnabled) {
            ScannerGattTime(bleFilter).scan(
                listener = object : IScanListener{
                    override fun onFinishScan(bleFilter: BleFilter) {
                        // For example, 1 passed result gives a connection, while 0 or 3 passed
                        // results go to onCompletion unchanged. The device is mapped with the gatt
                        // service of the first filter entry.
                        if(bleFilter.scanResultsPassed.count() == 1) {
                            val device = mapperScanResultToBleDevice(
                                scanResult = bleFilter.scanResultsPassed[0],
                                gattService = bleFilter.gattServiceFilters[0].gattService
                            )
                            // The same filter object is handed to StratConnect as its queue along
                            // with the mapped device.
                            StratConnect(
                                bleFilterQueue = bleFilter,
                                context = context,
                                bleDevice = device,
                                isReconnecting = isReconnecting
                            ).connect()
                        }else {
                            onCompletion(bleFilter.scanResultsPassed)
                        }

                    }
                    // An empty list is sent here too, so callers see the same input for a finished
                    // scan with no match and for a scan with no results at all.
                    override fun onFinishScanNoResult() {
                        onCompletion(listOf())
                    }
                    override fun onErrorScan(errorCode: Int) {
                        onError(errorCode)
                    }
                },
                scanDurationInMillis = DEFAULT_SCAN_TIME_IN_MILLIS
            )
        }
        else {
            // Reported immediately, before any scan is started, when the adapter is missing or
            // turned off.
            onError(-1)
        }
    }

    /**
     * Scan for typeBle device
     */
    fun scan(
        typeBle: BleDeviceTypeEnum,
        onCompletion : (List<ScanResult>) -> Unit = {
            Log.d(this::class.simpleName, "Scan completed: ${it.count()} devices found")
        },
        onError : (Int) -> Unit = {
            Log.d(this::class.simpleName, "Scan error: $it")
        }
    ) {
        // The filters are the same ones findOrConnectFirst uses, but every outcome goes back to
        // the caller and nothing connects.
        val bleFilter = when (typeBle) {
            BleDeviceTypeEnum.EBIKE -> {
                FactoryBleFilter.getFilterEbm()
            }
            BleDeviceTypeEnum.HR -> {
                FactoryBleFilter.getFilterHr()
            }
        }

        val bluetoothIsEnabled = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false

        if(bluetoothIsEnabled) {
            ScannerGattTime(bleFilter)
                .scan(
                    listener = object : IScanListener{
                        override fun onFinishScan(bleFilter: BleFilter) {
                            // All passed results are forwarded, including the case of a single
                            // result, which the connect-if-one path would have connected instead.
                            onCompletion(bleFilter.scanResultsPassed)
                        }
                        override fun onFinishScanNoResult() {
                            onCompletion(listOf())
                        }
                        override fun onErrorScan(errorCode: Int) {
                            onError(errorCode)
                        }
                    },
                    scanDurationInMillis = DEFAULT_SCAN_TIME_IN_MILLIS
                )
        }
        else {
            // Same -1 code as the connect path when Bluetooth is missing or disabled.
            onError(-1)
        }
    }

    /**
     * Disconnect every device type, cancelling the reconnection
     * of those that are reconnecting
     */
    fun disconnectAll() {
        // Every enum entry is visited, so each device type gets either a cancel or a disconnect on
        // every call.
        val deviceTypes = BleDeviceTypeEnum.values()

        deviceTypes.forEach { deviceType ->
            val gattService = when (deviceType) {
                BleDeviceTypeEnum.EBIKE -> GattServiceEbike
                BleDeviceTypeEnum.HR -> GattServiceHR
            }

            // For example, EBIKE in RECONNECTING and HR in any other state leads to a cancel
            // request for EBIKE and BleManager.disconnect for HR.
            if(gattService.getModelConnectionData().connectionState == ConnectionState.RECONNECTING) {
                cancelReconnection(deviceType)
            }else{
                disconnect(deviceType)
            }

        }
    }

    /**
     * Disconnect typeBle device
     */
    fun disconnect(typeBle: BleDeviceTypeEnum) {
        val gattService = when (typeBle) {
            BleDeviceTypeEnum.EBIKE -> GattServiceEbike
            BleDeviceTypeEnum.HR -> GattServiceHR
        }

        // The actual disconnect is delegated to BleManager for the chosen service.
        BleManager.disconnect(gattService)
    }

    /**
     * Connect to specific [ScanResult] of a typeBle
     */
    fun connect(context: Context, typeBle: BleDeviceTypeEnum, scanResult: ScanResult) {
        // No scan runs here; the filter is built from the result's own address only to pick the
        // gatt service and to serve as StratConnect's queue.
        val bleFilter = when (typeBle) {
            BleDeviceTypeEnum.HR -> {
                FactoryBleFilter.getFilterHrEqualMac(scanResult.device.address)
            }
            BleDeviceTypeEnum.EBIKE -> {
                FactoryBleFilter.getFilterEbmEqualMac(scanResult.device.address)
            }
        }

        val device = mapperScanResultToBleDevice(
            scanResult = scanResult,
            gattService = bleFilter.gattServiceFilters[0].gattService
        )

        // No isReconnecting argument is passed, unlike the scan-based connect path.
        StratConnect(
            bleFilterQueue = bleFilter,
            context = context,
            bleDevice = device
        ).connect()
    }

    /**
     * Send command to typeBle device
     */
    fun sendCommand(typeBle: BleDeviceTypeEnum, commandFragments: Array<ByteArray>
                            , protocolVersion : String? = null) {
        // The version is logged before and after the possible override, so the two log lines show
        // whether this call changed it.
        Log.d("VMM :: ${this.javaClass.simpleName} => ", "sendCommand::GattServiceEbike = ${GattServiceEbike.protocolVersion}")
        val gattService = when (typeBle) {
            // A null protocolVersion keeps the current value, and a non-null one overwrites the
            // singleton's field for later commands as well; for example, current "2" with null
            // stays "2", and with "3" becomes "3".
            BleDeviceTypeEnum.EBIKE -> GattServiceEbike.apply { this.protocolVersion = protocolVersion ?: this.protocolVersion }
            BleDeviceTypeEnum.HR -> GattServiceHR
        }

        Log.d("VMM :: ${this.javaClass.simpleName} => ", "**sendCommand::GattServiceEbike = ${GattServiceEbike.protocolVersion}")
        BleManager.sendCommand(gattService, commandFragments)
    }

    fun setProtocol(typeBle: BleDeviceTypeEnum, protocolVersion: String) {
        val gattService = when (typeBle) {
            BleDeviceTypeEnum.EBIKE -> {
                // Unlike sendCommand, the version here is non-null and always overwrites the EBIKE
                // singleton's value.
                GattServiceEbike.apply { this.protocolVersion = protocolVersion }
            }
            BleDeviceTypeEnum.HR -> {
                // HR has no protocol field set here, so the version argument is ignored for it.
                GattServiceHR
            }
        }

        // The notification setup runs after the version is stored, so it sees the new value for
        // EBIKE.
        BleManager.setProtocolNotification(gattService)
    }
}
