package com.dalrarel.sbs_dealer.ui.viewmodels.logger

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrarel.sbs_dealer.core.logger.LoggerManager
import com.dalrarel.sbs_dealer.models.logger.Logger
import com.dalrarel.sbs_dealer.ui.interactor.logger.LoggerRecordedFileInteract
import com.dalrarel.sbs_dealer.ui.interactor.logger.LoggerStateInteract

/**
 * The engineering logger: start, markers and stop go to LoggerManager; whether it records and each
 * file it closes come back from Logger's events.
 */
class LoggerViewModel : ViewModel() {

    // Starts with the current state, so a new screen shows the right buttons at once.
    private val _loggerState = MutableLiveData(Logger.loggerData.isStarted)
    val loggerState: LiveData<Boolean> = _loggerState

    private val _recordedFile = MutableLiveData<String>()
    val recordedFile: LiveData<String> = _recordedFile

    // Events arrive on RxBus threads, hence postValue.
    private val loggerStateInteract = LoggerStateInteract { _loggerState.postValue(it) }
    private val loggerRecordedFileInteract = LoggerRecordedFileInteract { _recordedFile.postValue(it) }

    init {
        loggerStateInteract.subscribe()
        loggerRecordedFileInteract.subscribe()
    }

    override fun onCleared() {
        super.onCleared()
        loggerStateInteract.unSubscribe()
        loggerRecordedFileInteract.unSubscribe()
    }

    fun start() = LoggerManager.start()

    fun addMarker() = LoggerManager.addMarker()

    fun stop() = LoggerManager.stop()

    fun discard() = LoggerManager.discard()
}
