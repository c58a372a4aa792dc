/*
 * Results of a VIN check: the validated serial from the server, a server rejection, or any other
 * error.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device.configure_vin

sealed class ValidateVinResultOperations {
    data class VinSuccessfullyValidated(val vin: String): ValidateVinResultOperations()
    object VinInvalidServer : ValidateVinResultOperations()
    data class VinError(val ex: Exception): ValidateVinResultOperations()
}
