package com.dalrarel.common.ui.features.settings.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrarel.common.persistence.commons.exception.repository.RepoNoResultException
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Abstract class where specific handlers should inherit
 */
abstract class SupportPreferenceViewModel : ViewModel(), ISupportPreferenceViewModel {
    private val _operationState: MutableLiveData<PreferenceOperationState> by lazy {
        MutableLiveData()
    }

    /**
     * LiveData state for the data configuration process.
     */
    override val operationState: LiveData<PreferenceOperationState>
        get() = _operationState

    /**
     * Listener to know the results of [load] and [saveData] operations.
     */
    override val loadOperationResult: MutableLiveData<LoadOperationResultEnum> by lazy {
        MutableLiveData()
    }

    /**
     * Preferences data which will be displayed on the settings screen.
     */
    override val settingsList: ListLiveData<PreferenceItem> by lazy {
        ListLiveData()
    }

    /**
     * Loads setting screen data. Basically, implementation does the following:
     * 1. Set [loadOperationResult] to [LOADING].
     * 2. Call [onLoad] implementation to read required setting information
     * for the screen.
     * 3. Post [OnLoadSuccess] to [operationState] to update UI with settings
     * information.
     * 4. Call [onConfigureSettingList] to format loaded information to required UI
     * presentation.
     * 5. Post [SUCCESS_DATA] to [loadOperationResult] to let know others about
     * load data success.
     *
     * If any error occurs, then post [OnLoadError] and [ERROR] values to
     * [operationState] and [loadOperationResult] LiveData objects.
     */
    override fun load() = viewModelScope.launch {
        try {
            // postValue is delivered later on the main thread, so observers may see only the last
            // of several quick posts, such as SUCCESS_DATA without the LOADING before it.
            loadOperationResult.postValue(LoadOperationResultEnum.LOADING)
            onLoad()
            // Posted before onConfigureSettingList, so if that call throws, observers get
            // OnLoadSuccess followed by OnLoadError.
            _operationState.postValue(PreferenceOperationState.OnLoadSuccess)
            onConfigureSettingList()

            loadOperationResult.postValue(LoadOperationResultEnum.SUCCESS_DATA)
        } catch (e: Exception) {
            _operationState.postValue(
                PreferenceOperationState.OnLoadError(e)
            )
            loadOperationResult.postValue(LoadOperationResultEnum.ERROR)
        }
    }

    /**
     * Persists the values choosen by the user in his view.
     * It checks each of the [settingsList] items with [hasPendingChanges] in order to get the
     * items which values which have to be updated on persistence.
     *
     * If there are items to be updated, post [LOADING] into [loadOperationResult]. Then,
     * call [onUpdate] implementation to persist data on repos. After that, call [onConfigureSettingList]
     * implementation to update UI with the new values.
     *
     * If everything is successfull, then post [OnUpdateSuccess] into [operationState] and
     * [SUCCESS_DATA] into [loadOperationResult]. Otherwise, if any error occurs, post [OnUpdateError]
     * into [operationState] and [SUCCESS_DATA] into [loadOperationResult].
     */
    override fun saveData() = viewModelScope.launch {
        // A null list ends the save without posting any state.
        val items = settingsList.items ?: return@launch

        val itemsToUpdate = items.filter {
            hasPendingChanges(it.key, it.value)
        }

        // With no pending changes nothing is posted: no LOADING, no OnUpdateSuccess.
        if (itemsToUpdate.isNotEmpty()) {
            try {
                loadOperationResult.postValue(LoadOperationResultEnum.LOADING)
                onUpdate(itemsToUpdate)
                onConfigureSettingList()
                _operationState.postValue(PreferenceOperationState.OnUpdateSuccess)
            } catch (e: Exception) {
                _operationState.postValue(
                    PreferenceOperationState.OnUpdateError(e)
                )
            } finally {
                // Runs on failure too, so LOADING is always replaced; a failed update is reported
                // only through OnUpdateError in operationState.
                loadOperationResult.postValue(LoadOperationResultEnum.SUCCESS_DATA)
            }
        }
    }

    /**
     * Checks if there are any item inside [settingsList] which is meant to be persisted.
     */
    override fun hasPendingChanges(): Boolean {
        // A null list counts as having no pending changes.
        return settingsList.items?.any {
            hasPendingChanges(it.key, it.value)
        } ?: false
    }

    /**
     * Sets an error message to a specific item inside [settingsList].
     *
     * @param key identifier to get the expected item inside the list.
     * @param error message intended to be put inside the item.
     */
    override fun addError(key: String, error: String) {
        // Only the first item with a matching key gets the error; an unknown key changes nothing.
        settingsList.items?.withIndex()?.find { (_, value) ->
            value.key == key
        }?.also { item ->
            item.value.error = error
            // The item was changed in place, so setting it again at the same index is what
            // notifies observers.
            settingsList.setItem(item.index, item.value)
        }
    }

    /**
     * Clears the error message of the first item inside [settingsList] that has one.
     */
    override fun resetErrors() {
        // Clears a single item per call; clearing every error takes one call per item that has
        // one.
        settingsList.items?.withIndex()?.find { (_, value) ->
            !value.error.isNullOrEmpty()
        }?.also { item ->
            item.value.error = null
            settingsList.setItem(item.index, item.value)
        }
    }

    /**
     * Performs data read and creation of required information to popullate
     * menu on settings screen.
     */
    @Throws(RepoNoResultException::class)
    protected abstract suspend fun onLoad()

    /**
     * Called inside [saveData], to check if the item has changes to be persisted.
     */
    protected abstract fun hasPendingChanges(key: String, value: Any?): Boolean

    /**
     * Loads current data from repository into [settingsList] item. The specific handler should map
     * values and format them in the required way for the UI presentation.
     */
    protected abstract fun onConfigureSettingList()

    /**
     * Persist the valid items in their respective place.
     */
    protected abstract suspend fun onUpdate(itemsToUpdate: List<PreferenceItem>)
}
