/*
 * Combines live e-bike readings into log entries. Four bus listeners each turn a NEW_VALUES event
 * for the controller, primary battery, secondary battery or motor into that part's current data.
 * Observable.zip joins the nth value of each into one EbikeLogData and passes it to the
 * constructor callback. An entry is built only once all four sources have emitted again, and extra
 * values from a faster source wait in zip's buffer. subscribe starts the chain at most once at a
 * time, and unSubscribe stops it until subscribe is called again.
 */
package com.dalrarel.sbs_dealer.ui.interactor.logger

import com.dalrarel.common.models.objects.ebike.BatteryData
import com.dalrarel.common.models.objects.ebike.BatteryPrimary
import com.dalrarel.common.models.objects.ebike.BatterySecondary
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.Ebm
import com.dalrarel.common.models.objects.ebike.EbmData
import com.dalrarel.common.models.objects.ebike.Motor
import com.dalrarel.common.models.objects.ebike.MotorData
import com.dalrarel.common.utils.RxBus
import com.dalrarel.sbs_dealer.models.logger.EbikeLogData

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class EbikeLogDataInteract(val updateEbikeLogData: (EbikeLogData) -> Unit = { }) {

    // Holds the zip subscription. After unSubscribe it stays set but disposed, which is what lets
    // subscribe start over.
    private var disposable: Disposable? = null

    fun subscribe() {
        // Prevents a second, parallel chain. Resubscribing after disposal builds a new zip with
        // empty buffers, so values buffered by the old chain are dropped.
        if (disposable == null || disposable!!.isDisposed) {
            disposable = Observable.zip(
                buildEbmDataObservable(),
                buildBatteryPrimaryObservable(),
                buildBatterySecondaryObservable(),
                buildMotorDataObservable(),
                io.reactivex.functions.Function4 { ebmData, batteryPrimaryData, batterySecondaryData, motorData ->
                    EbikeLogData(ebmData, motorData, batteryPrimaryData, batterySecondaryData)
                }).subscribe {
                updateEbikeLogData(it)
            }
        }
    }

    fun unSubscribe() {
        disposable?.dispose()
    }

    private fun buildMotorDataObservable(): Observable<MotorData> {
        return RxBus.listen(Motor.Events::class.java)
            .subscribeOn(Schedulers.io())
            .filter {
                it == Motor.Events.NEW_VALUES
            }
            .flatMapIterable {
                // Read when the event arrives, not when the zipped entry is built. No value yet
                // means nothing is emitted.
                listOfNotNull(Ebike.motor.motorData)
            }
    }

    private fun buildBatterySecondaryObservable(): Observable<BatteryData> {
        return RxBus.listen(BatterySecondary.Events::class.java)
            .subscribeOn(Schedulers.io())
            .filter {
                it == BatterySecondary.Events.NEW_VALUES
            }
            .flatMapIterable {
                listOfNotNull(Ebike.batterySecondary.batteryData)
            }
    }

    private fun buildBatteryPrimaryObservable(): Observable<BatteryData> {
        return RxBus.listen(BatteryPrimary.Events::class.java)
            .subscribeOn(Schedulers.io())
            .filter {
                it == BatteryPrimary.Events.NEW_VALUES
            }
            .flatMapIterable {
                listOfNotNull(Ebike.batteryPrimary.batteryData)
            }
    }

    private fun buildEbmDataObservable(): Observable<EbmData> {
        return RxBus.listen(Ebm.Events::class.java)
            .subscribeOn(Schedulers.io())
            .filter {
                it == Ebm.Events.NEW_VALUES
            }
            .flatMapIterable {
                listOfNotNull(getEbmDataVisible())
            }
    }

    // Returns null when the controller has no data, so this source emits nothing. Otherwise it
    // returns the current data, or for status 2 a new EbmData whose fourth field is set to 0.
    private fun getEbmDataVisible(): EbmData? {
        val ebmData = Ebike.ebm.ebmData
        if (ebmData != null) {
            // With status 2 only odometry, autonomy and lights are kept
            return if (ebmData.status != 2)
                Ebike.ebm.ebmData
            else
                EbmData(
                    ebmData.odometry,
                    ebmData.autonomy,
                    ebmData.lights,
                    0
                )
        }
        return null
    }

}
