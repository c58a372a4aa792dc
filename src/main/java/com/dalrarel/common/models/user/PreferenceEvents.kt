package com.dalrarel.common.models.user

/**
 * Published on RxBus when the user's preferences change.
 */
enum class PreferenceEvents {
    NEW_VALUE
}
