/*
 * Checks a VIN given as a two-part pair by zero-padding the second part, joining it to the first,
 * and looking up that object through the objects repository. Each check publishes a loading state
 * and then, from the lookup's callbacks, a final state and a typed validation result on two
 * LiveData fields. getSerial returns null until checkValidVin has run once, and after that it
 * returns the pair from the latest attempt.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device.configure_vin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrarel.common.persistence.commons.exception.network.NetworkNoResultException
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.sbs_dealer.persistence.api.objects.IObjectsManagementRepo
import com.dalrarel.sbs_dealer.ui.interactor.objects.GetObjectDetailInteract
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConfigureVinViewModel: ViewModel() {
    /**
     * Set at the start of each check, before the lookup, so it keeps the last pair tried even when
     * validation fails.
     */
    private var _serial: Pair<String, String>? = null
    val MAX_VIN_LENGTH = 15

    val validateVinResult: MutableLiveData<ValidateVinResultOperations> by lazy {
        MutableLiveData<ValidateVinResultOperations>()
    }
    val loadOperationResult: MutableLiveData<LoadOperationResultEnum> by lazy {
        MutableLiveData<LoadOperationResultEnum>()
    }


    fun getSerial(): Pair<String, String>? {
        return _serial;
    }

    fun checkValidVin(serial: Pair<String, String>): Job {
        return viewModelScope.launch {

            loadOperationResult.value = LoadOperationResultEnum.LOADING
            _serial = serial

            // Example: ("AB", "123") gives "AB" followed by twelve zeros and "123", because only
            // the second part is padded to 15 characters.
            val objectSerial = "${serial.first}${completeNewVinWithZeros(serial.second)}"

            GetObjectDetailInteract.getInstance(
                ServiceLocator.get(IObjectsManagementRepo::class.toString())
            ).execute(
                GetObjectDetailInteract.Params(objectSerial),
                onSuccess = {
                    loadOperationResult.value = LoadOperationResultEnum.SUCCESS_DATA
                    validateVinResult.value =
                        ValidateVinResultOperations.VinSuccessfullyValidated(it.serial)
                },
                onError = {
                    loadOperationResult.value = LoadOperationResultEnum.ERROR
                    if (it.cause is NetworkNoResultException) {
                        validateVinResult.value =
                            ValidateVinResultOperations.VinInvalidServer
                    } else {
                        validateVinResult.value = ValidateVinResultOperations.VinError(it)
                    }

                });
        }
    }

    /**
     * Left-pads the serial with zeros up to MAX_VIN_LENGTH characters.
     */
    private fun completeNewVinWithZeros(vinSerial: String): String {
        // Serials of 15 or more characters are returned unchanged, not trimmed.
        if (vinSerial.length < MAX_VIN_LENGTH) {
            val numbersToAdd = MAX_VIN_LENGTH - vinSerial.length
            val sB = StringBuilder()
            for (i in 1..numbersToAdd) {
                sB.append("0")
            }
            return sB.append(vinSerial).toString()
        }
        return vinSerial
    }
}
