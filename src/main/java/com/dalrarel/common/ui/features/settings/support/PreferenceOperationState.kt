/*
 * Reports the outcome of loading or updating preferences, carrying the caught Exception on
 * failure.
 */
package com.dalrarel.common.ui.features.settings.support

sealed class PreferenceOperationState{

	object OnLoadSuccess : PreferenceOperationState()
	data class OnLoadError(val err: Exception) : PreferenceOperationState()

	object OnUpdateSuccess : PreferenceOperationState()
	data class OnUpdateError(val err: Exception) : PreferenceOperationState()
}
