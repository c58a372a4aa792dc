package com.dalrarel.common.domain.interactor.diagnosis

import com.dalrarel.common.models.objects.diagnosis.DeviceTypeEnum
import com.dalrarel.common.models.objects.ebike.Diagnosis
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.utils.RxBus
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeoutException

class GetDiagnosisDataInteract private constructor(private val diagnosisInteract: DiagnosisInteract) {


    private var diagnosisDeviceTreeDisposable: Disposable? = null
    /**
     * This is replaced on every wait. The bus subscriber completes whichever instance is current
     * when the event arrives.
     */
    private lateinit var waitForInGoingDiagnosisCompletableDeferred: CompletableDeferred<Map<DeviceTypeEnum, Map<String, String>>>
    private val TAG = "DIAG_DATA_ITE"

    suspend fun execute(): Map<DeviceTypeEnum, Map<String, String>> {
        //Return the device tree of the current object or launch a diagnosis to get it
        return getDiagnosisData()
    }

    suspend fun execute(
        onSuccess: (Map<DeviceTypeEnum, Map<String, String>>) -> Unit,
        onError: (Exception) -> Unit
    ) {
        try {
            onSuccess(execute())
        }catch (exc: Exception){
            exc.printStackTrace()
            // onError only sees exceptions that get past launchDiagnosis.
            onError(exc)
        }
    }

    internal suspend fun getDiagnosisData(): Map<DeviceTypeEnum, Map<String, String>> {

       val diagnosisData = Ebike.diagnosis.diagnosisData

        //If there is no data or it is empty, launch diagnosis otherwise return the diagnosis data
        return if (diagnosisData?.devicesTree == null || diagnosisData.devicesTree?.isEmpty() == true) {
            // An empty tree is stored too. Because an empty tree counts as missing, the next call
            // runs a diagnosis again.
            val tree = launchDiagnosis()
            Ebike.diagnosis.update(tree)
            tree
        } else {
            diagnosisData.devicesTree ?: launchDiagnosis().also { Ebike.diagnosis.update(it) }
        }
    }

    internal suspend fun launchDiagnosis(): Map<DeviceTypeEnum, Map<String, String>> {
        return try {
            val processEvent = Ebike.diagnosis.processEvent
            processEvent?.let { it != Diagnosis.ProcessEvent.END_OK || processEvent != Diagnosis.ProcessEvent.END_ERROR }

            // A null processEvent means no process is known, so a fresh diagnosis is started
            // below.
            val result =
                //If the last process has ended launch a new diagnosis,
                //otherwise, wait to get the data of the running one
                Ebike.diagnosis.processEvent?.let {
                    if (it == Diagnosis.ProcessEvent.END_OK || it == Diagnosis.ProcessEvent.END_ERROR) {
                        diagnosisInteract.execute()
                    } else {
                        waitForInGoingDiagnosis()
                    }
                }

            //If there is no result, return diagnosisInteract execute result
            //otherwise, return result
            result ?: diagnosisInteract.execute()

        }catch (exc: Exception){
            // Any failure, timeout included, becomes an empty map. Callers therefore get no
            // exception from here.
            emptyMap()
        }
    }

    companion object{
        /**
         * Each call builds a new instance, and no state is shared between them.
         */
        @JvmStatic
        fun getInstance(diagnosisInteract: DiagnosisInteract) = GetDiagnosisDataInteract(diagnosisInteract)
        private const val MAX_TIME_ALLOW_TO_WAIT_IN_MILLIS = 5000L
    }

    internal suspend fun waitForInGoingDiagnosis(): Map<DeviceTypeEnum, Map<String, String>> {

        //Create an instance of coroutine deferred in order to wait for the result
        val deferred = CompletableDeferred<Map<DeviceTypeEnum, Map<String, String>>>()
        waitForInGoingDiagnosisCompletableDeferred = deferred

        // The waiter runs in GlobalScope, so it outlives the caller's cancellation. If the tree
        // arrives first, the 5000 ms delay still runs out, but the isCompleted check stops a
        // second completion.
        GlobalScope.launch(Dispatchers.Default) {
            try {
                //Execute the thread to listen for the result.
                subscribeToDiagnosisDeviceTree()
                //Delay to wait the max allowed time and throw exception if coroutine deferred
                //didn't get the complete result
                delay(MAX_TIME_ALLOW_TO_WAIT_IN_MILLIS)
                //If the complete is not complete, throw an exception
                if (!deferred.isCompleted) throw TimeoutException()

            } catch (exc: Exception) {
                // Dropping the listener on timeout stops a late event from feeding a deferred that
                // has already failed.
                diagnosisDeviceTreeDisposable?.dispose()

                //Throw error exception
                deferred.completeExceptionally(exc)
            }

        }

        //Wait to be complete before returning the result
        return deferred.await()
    }


    private fun subscribeToDiagnosisDeviceTree(){

        // Keeps one bus listener at a time. A later wait reuses a live subscription instead of
        // adding a second one.
        if(diagnosisDeviceTreeDisposable == null || diagnosisDeviceTreeDisposable?.isDisposed == true) {

            diagnosisDeviceTreeDisposable = RxBus.listen(
                Diagnosis.Events::class.java
            )
                .subscribeOn(Schedulers.io())
                .filter {
                    // The handler disposes itself on the first matching event. If devicesTree is
                    // still null then, nothing completes the deferred and the wait ends in
                    // TimeoutException.
                    it == Diagnosis.Events.NEW_DEVICE_TREE
                }
                .subscribe {
                    //Dispose the disposable
                    diagnosisDeviceTreeDisposable?.dispose()
                    //Check if the object contains the diagnosis data and contains non null devices tree object
                    Ebike.diagnosis.diagnosisData?.devicesTree?.let { devicesTreeVal ->
                        //If the devices tree has data, complete the coroutine deferred
                        waitForInGoingDiagnosisCompletableDeferred.complete(
                            devicesTreeVal
                        )
                    }
                    //If the completable deferred doesn't get the data and call complete with it, then
                    //the coroutine deferred will throw a time out, by not completing its process
                }
        }
    }

}
