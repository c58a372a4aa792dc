package com.dalrarel.common.models.exception.diagnosis

/**
 * Thrown when a diagnosis gives no data for the e-bike's devices.
 */
class DiagnosisEmptyDataException(message: String? = null) : Exception(message)
