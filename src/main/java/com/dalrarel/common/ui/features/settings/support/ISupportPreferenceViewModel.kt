/*
 * The fragment calls load to fill settingsList, then resetErrors and saveData from the save
 * action, and reads operationState for the outcome.
 */
package com.dalrarel.common.ui.features.settings.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum
import kotlinx.coroutines.Job

/**
 * What a [SupportPreferenceScreenFragment] needs from its view model (SupportPreferenceViewModel
 * implements it).
 */
interface ISupportPreferenceViewModel {
    val operationState: LiveData<PreferenceOperationState>

    val loadOperationResult: MutableLiveData<LoadOperationResultEnum>

    val settingsList: ListLiveData<PreferenceItem>

    fun load(): Job

    fun saveData(): Job

    fun hasPendingChanges(): Boolean

    /**
     * Called once for each backend field error, keyed by that field's param, after resetErrors
     * cleared the earlier ones.
     */
    fun addError(key: String, error: String)

    fun resetErrors()
}
