package com.dalrarel.common.models.objects

/**
 * Diagnosis status of an object instance, sent by name by the API.
 */
enum class ObjectInstanceDiagnosisStatus {
    ACTIVE,
    INACTIVE
}
