/*
 * The view model turns the current e-bike connection and object model into a PremiumPackState
 * published through the state LiveData. configureFromCurrentConnection starts the connection
 * interactor and the object-model event subscription, then derives the state from the Ebike
 * singleton. After that, connection callbacks and OBJECT_MODEL_UPDATED events on RxBus derive the
 * state again. configureFromObjectInstance derives it from a given instance instead, and onCleared
 * tears down both subscriptions.
 */
package com.dalrarel.common.ui.features.main.premiumpack

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalrarel.common.domain.interactor.ebike.EbikeConnectionInteractor
import com.dalrarel.common.models.brand.Brand
import com.dalrarel.common.models.objects.ConnectableObjectModel
import com.dalrarel.common.models.objects.ConnectionData
import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.utils.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PremiumPackViewModel : ViewModel() {

    private val TAG = "PREM_PACK"

    /**
     * NoBrandState means not connected, ValidBrandState carries a known brand, and
     * DefaultBrandState covers a connection with no brand or no object model.
     */
    sealed class PremiumPackState {
        object NoBrandState : PremiumPackState()
        data class ValidBrandState(val brand: Brand, val objectName: String?) : PremiumPackState()
        data class DefaultBrandState(val objectName: String? = null) : PremiumPackState()
    }

    /**
     * Lazy, so the interactor is created on first use; it calls onUpdateConnection on each
     * connection update.
     */
    private val ebikeInteractor: EbikeConnectionInteractor by lazy {
        EbikeConnectionInteractor(::onUpdateConnection)
    }

    /**
     * Kept so subscribeToObjectModel can avoid stacking subscriptions and onCleared can dispose
     * the live one.
     */
    private var objectModelDisposable: Disposable? = null

    /**
     * State
     */
    val state: MutableLiveData<PremiumPackState> by lazy {
        MutableLiveData<PremiumPackState>()
    }

    /**
     * Configure
     */
    fun configureFromCurrentConnection() {
        this.ebikeInteractor.subscribeToEbikeConnectionIfNotYet()

        this.subscribeToObjectModel()

        this.configureStateFromCurrentConnection()
    }

    /**
     * Passes true for isConnected whatever the real connection is, so this path never yields
     * NoBrandState.
     */
    fun configureFromObjectInstance(objectInstance: ObjectInstance): Job = viewModelScope.launch {
        this@PremiumPackViewModel.configureState(true, objectInstance)
    }

    /**
     * A null brand or an unset state always reconfigures. With state ValidBrandState(A, "x") and
     * an instance of brand A, nothing happens even if the alias changed.
     */
    fun refreshIfNeeded(objectInstance: ObjectInstance) {
        val objectInstanceBrand = objectInstance.objectModel?.brand
        if (objectInstanceBrand != null) {
            val state = this.state.value
            if (state != null) {
                // Only reconfigure when the brand shown differs from the instance's brand
                if (
                    !((state is PremiumPackState.ValidBrandState) &&
                    (state.brand == objectInstanceBrand))
                ) {
                    this.configureFromObjectInstance(objectInstance)
                }
            } else {
                this.configureFromObjectInstance(objectInstance)
            }
        }
        else {
            this.configureFromObjectInstance(objectInstance)
        }
    }

    /**
     * Destroy
     */
    override fun onCleared() {
        this.ebikeInteractor.unSubscribe()

        this.objectModelDisposable?.dispose()

        super.onCleared()
    }

    /**
     * Private Configure
     */
    private fun configureStateFromCurrentConnection() {
        this.configureState(Ebike.connection.isConnected, Ebike.objectModel.model)
    }

    private fun configureState(
        isConnected: Boolean = false,
        objectInstance: ObjectInstance? = null
    ) {
        // postValue lets callers on any thread update the state; posts made before the main thread
        // runs are merged, and only the last one is kept.
        this.state.postValue(
            if (isConnected) {
                if (objectInstance != null) {
                    // A null objectModel falls through to a DefaultBrandState with no name.
                    objectInstance.objectModel?.let { objectData ->
                        val name = if (objectInstance.alias.isNullOrEmpty()) {
                            objectData.modelName
                        }
                        else {
                            objectInstance.alias
                        }

                        objectData.brand.let {
                            if (it != null) {
                                PremiumPackState.ValidBrandState(it, name)
                            } else {
                                PremiumPackState.DefaultBrandState(name)
                            }
                        }
                    } ?: PremiumPackState.DefaultBrandState()
                } else {
                    PremiumPackState.DefaultBrandState()
                }
            } else {
                PremiumPackState.NoBrandState
            }
        )
    }

    /**
     * Update Connection
     */
    internal fun onUpdateConnection(connectionData: ConnectionData) {
        this.configureStateFromCurrentConnection()
    }

    /**
     * Object Model
     */
    private fun subscribeToObjectModel() {
        // Subscribes only when no live subscription exists, so repeated configure calls add no
        // duplicates.
        if (
            (this.objectModelDisposable == null) ||
            (this.objectModelDisposable?.isDisposed == true)
        ) {
            this.objectModelDisposable = RxBus.listen(ConnectableObjectModel.Events::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    it == ConnectableObjectModel.Events.OBJECT_MODEL_UPDATED
                }.subscribe {
                    // Reads the singleton's current model rather than the event, and does nothing
                    // while that model is null.
                    Ebike.objectModel.model?.let {
                        refreshIfNeeded(it)
                    }
                }
        }
    }
}
