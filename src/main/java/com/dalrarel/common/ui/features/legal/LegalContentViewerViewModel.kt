/*
 * Holds the legal-content screen's data in two LiveData streams: state carries a title/description
 * list, a failure exception or accepted ids, and loadOperationResult carries the LOADING, ERROR,
 * SUCCESS_DATA or SUCCESS_EMPTY status. A list can be pushed in directly through
 * configureLegalContents, or loaded through one of two interactors, either the user's legal
 * contents or the active brand's contents. Each interactor gets its repository from
 * ServiceLocator. Each outcome sets both streams, so observers should read them together.
 */
package com.dalrarel.common.ui.features.legal

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrarel.common.domain.interactor.brand.GetLegalContentsOfActiveBrandInteract
import com.dalrarel.common.domain.interactor.user.GetUserLegalContentsInteract
import com.dalrarel.common.persistence.api.brand.IBrandRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum.ERROR
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum.LOADING
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum.SUCCESS_DATA
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum.SUCCESS_EMPTY
import com.dalrarel.common.utils.ServiceLocator
import kotlinx.coroutines.launch

class LegalContentViewerViewModel : ViewModel() {

    /**
     * Created lazily on first access; holds the latest of success, failure or acceptance.
     */
    val state: MutableLiveData<LegalContentViewerState> by lazy { MutableLiveData<LegalContentViewerState>() }
    val loadOperationResult: MutableLiveData<LoadOperationResultEnum> by lazy { MutableLiveData<LoadOperationResultEnum>() }

    fun accept(ids: List<Int>) {
        // Sets only state; loadOperationResult keeps its previous value.
        state.value = LegalContentViewerState.LegalContentAcceptedState(ids)
    }

    fun configureLegalContents(legalContentList: List<Pair<String, String>>) {
        state.value = LegalContentViewerState.LoadLegalContentSuccessState(legalContentList)
        // An empty list still counts as success and is reported as SUCCESS_EMPTY, not ERROR.
        loadOperationResult.value = if (legalContentList.isNotEmpty()) SUCCESS_DATA else SUCCESS_EMPTY
    }

    fun getUserLegalContents() = viewModelScope.launch {
        // postValue schedules LOADING for the main thread rather than setting it at once.
        loadOperationResult.postValue(LOADING)
        // The repository is looked up using the toString() of its Kotlin class as the key.
        val userRepo: IUserRepo = ServiceLocator.get(IUserRepo::class.toString())
        GetUserLegalContentsInteract.getInstance(userRepo).execute({ allLegalContentAccepted ->
            state.value = LegalContentViewerState.LoadLegalContentSuccessState(allLegalContentAccepted.map { Pair(it.title, it.description) }.toList())
            loadOperationResult.value = if (allLegalContentAccepted.isNotEmpty()) SUCCESS_DATA else SUCCESS_EMPTY
        }, {
            // The failure exception is kept in state so observers can inspect it.
            state.value = LegalContentViewerState.LoadLegalContentFailState(it)
            loadOperationResult.value = ERROR
        })
    }

    fun getDefaultLegalContent() = viewModelScope.launch {
        loadOperationResult.postValue(LOADING)
        val brandRepo: IBrandRepo = ServiceLocator.get(IBrandRepo::class.toString())
        GetLegalContentsOfActiveBrandInteract.getInstance(brandRepo).execute({ data ->
            state.value = LegalContentViewerState.LoadLegalContentSuccessState(data.map { Pair(it.title, it.description) }.toList())
            loadOperationResult.value = if (data.isNotEmpty()) SUCCESS_DATA else SUCCESS_EMPTY
        }, {
            state.value = LegalContentViewerState.LoadLegalContentFailState(it)
            loadOperationResult.postValue(ERROR)
        })
    }

    /**
     * LegalContentAcceptedState is produced only by accept, never by the loading paths.
     */
    sealed class LegalContentViewerState {
        data class LoadLegalContentSuccessState(val legalContent: List<Pair<String, String>>) : LegalContentViewerState()
        data class LoadLegalContentFailState(val ex: Exception) : LegalContentViewerState()
        data class LegalContentAcceptedState(val ids: List<Int>) : LegalContentViewerState()
    }

}
