package com.dalrarel.common.models.objects.ebike.installation

/**
 * SUCCESS and FAIL go back to NOT_INIT only through onFinishChallenge.
 */
enum class CHAPStatusEnum{
    NOT_INIT, // nie wykonano zadnej akcji
    RESOLVE_CHALLENGE, // w trakcie rozwiazywania zagadki
    SUCCESS, // Zgadka rozwiazana
    FAIL // zgadka sie nie powiodla
}
