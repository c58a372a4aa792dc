/*
 * Records ebike data to a CSV file on disk while the bike is connected. start opens a file named
 * from the VIN and writes a header. It then subscribes to connection and log-data callbacks, marks
 * Logger as started and arms a 10-minute auto-stop. Each data item is appended as a row until a
 * disconnect, the timer or a caller runs stop. stop unsubscribes, closes the file and stores it in
 * Logger. discard deletes logs only while nothing is recording.
 */
package com.dalrarel.sbs_dealer.core.logger

import android.util.Log
import com.dalrarel.common.domain.interactor.ebike.EbikeConnectionInteractor
import com.dalrarel.common.domain.interactor.preferences.GetPreferencesInteract
import com.dalrarel.common.models.objects.ConnectionData
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.ui.core.MeasuresManager
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.sbs_dealer.core.logger.core.IDiskLoggerStrategy
import com.dalrarel.sbs_dealer.core.logger.format.impl.CsvFormatStrategy
import com.dalrarel.sbs_dealer.core.logger.items.EbikeLogItem
import com.dalrarel.sbs_dealer.core.logger.items.HeaderLogItem
import com.dalrarel.sbs_dealer.core.logger.items.MarkerLogItem
import com.dalrarel.sbs_dealer.models.logger.EbikeLogData
import com.dalrarel.sbs_dealer.models.logger.Logger
import com.dalrarel.sbs_dealer.ui.DalrarelDealerApp
import com.dalrarel.sbs_dealer.ui.interactor.logger.EbikeLogDataInteract
import java.util.Date
import java.util.Timer
import java.util.TimerTask

@Suppress("PropertyName", "MemberVisibilityCanBePrivate")
object LoggerManager {
    private val TAG = "LoggerManager"

    /**
     * This is resolved when the object is first touched, so the strategy must already be
     * registered under that key.
     */
    private val diskLoggerStrategy: IDiskLoggerStrategy = ServiceLocator[IDiskLoggerStrategy::class.toString()]

    /*
     * For Logger Auto Stop
     */
    private const val AUTO_STOP_IN_MILLIS: Long = 600000L  // 10 min
    /**
     * This field still holds a cancelled Timer after stop. A new one replaces it on the next
     * start.
     */
    private var autoStopTimer: Timer? = null

    /**
     * The lazy value is built when the first data row is written, not when the object is created.
     */
    private val measureManager: MeasuresManager by lazy {
        MeasuresManager.getInstance(GetPreferencesInteract.getInstance(ServiceLocator[IUserRepo::class.toString()], ServiceLocator[IPreferencesRepo::class.toString()]))
    }

    // Interactors

    private val ebikeConnectionStateInteract: EbikeConnectionInteractor =
        EbikeConnectionInteractor(
            this::onEbikeConnectionStateChanged
        )
    /**
     * Both interactors are created once and reused across start/stop cycles through subscribe and
     * unSubscribe.
     */
    private val ebikeLogDataInteract: EbikeLogDataInteract =
        EbikeLogDataInteract(
            this::onNewEbikeLogData
        )

    // Manager Operations

    fun start() {
        // Ebike connection is required AND Data collection shouldn't be already activated for start data collection
        if (Ebike.connection.isConnected() && !Logger.loggerData.isStarted) {
            // If there is no diagnosis data or VIN, the file is named "log".
            val vinNumber = Ebike.diagnosis.diagnosisData?.vinNumber ?: "log"
            diskLoggerStrategy.open(vinNumber, DalrarelDealerApp.INSTANCE.logsFolder)
            // The header is written before subscribing so that no data row can come before it.
            diskLoggerStrategy.log(HeaderLogItem(Date(), CsvFormatStrategy()))
            subscribeAll()
            Logger.setState(true)
            scheduleAutoStopTimer()
            Log.d(TAG, "Logger Manager Started")
        }
    }

    fun addMarker() {
        if (Logger.loggerData.isStarted) {
            diskLoggerStrategy.log(MarkerLogItem(Date(), CsvFormatStrategy()))
            Log.d(TAG, "Marker Added")
        }
    }

    /**
     * Order matters. The timer and callbacks stop before close, so no row is logged into a closed
     * file. Only a non-null closed file is recorded.
     */
    fun stop() {
        if (Logger.loggerData.isStarted) {
            cancelAutoStopTimer()
            unsubscribeAll()
            Logger.setState(false)
            diskLoggerStrategy.close()?.let { Logger.setRecordedFile(it) }
            Log.d(TAG, "Logger Manager Stopped")
        }
    }

    /**
     * Skipped while recording so the open file is not deleted.
     */
    fun discard() {
        if (!Logger.loggerData.isStarted) {
            diskLoggerStrategy.clear(DalrarelDealerApp.INSTANCE.logsFolder)
        }
    }

    // Interactors Management

    private fun subscribeAll() {
        ebikeConnectionStateInteract.subscribeToEbikeConnectionIfNotYet()
        ebikeLogDataInteract.subscribe()
    }

    private fun unsubscribeAll() {
        ebikeConnectionStateInteract.unSubscribe()
        ebikeLogDataInteract.unSubscribe()
    }

    // Auto stop

    private fun scheduleAutoStopTimer() {
        // Cancelling first keeps a single pending auto-stop if start is reached again.
        cancelAutoStopTimer()
        autoStopTimer = Timer()
        // The first run is at 600000 ms, then every 600000 ms. stop cancels the timer, so in
        // practice only one run happens.
        autoStopTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // This check skips runs after a manual stop.
                if (Logger.loggerData.isStarted) {
                    // This runs on the Timer's own thread, not the caller's.
                    stop()
                }
            }
        }, AUTO_STOP_IN_MILLIS, AUTO_STOP_IN_MILLIS)
    }

    private fun cancelAutoStopTimer() {
        autoStopTimer?.run {
            // Cancelling from inside the running task is allowed; that run finishes and no more
            // follow.
            cancel()
            purge()
        }
    }

    // Interactors Callbacks

    private fun onEbikeConnectionStateChanged(item: ConnectionData) {
        Log.d(TAG, "onEbikeConnectionStateChanged CALLED")
        // Only a disconnect ends the session; other state changes are ignored.
        if (item.connectionState == ConnectionState.DISCONNECTED) {
            stop()
        }
    }

    private fun onNewEbikeLogData(item: EbikeLogData) {
        Log.d(TAG, "onNewEbikeLogData CALLED")
        // Each item becomes one timestamped CSV row, converted through the measures manager.
        diskLoggerStrategy.log(EbikeLogItem(Date(), CsvFormatStrategy(), measureManager, item))
    }

}
