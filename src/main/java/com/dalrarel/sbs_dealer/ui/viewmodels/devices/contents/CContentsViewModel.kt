/*
 * Loads the content list for the current e-bike and shows it to the UI along with a load status.
 * getContents starts a coroutine in viewModelScope and sets the status to LOADING. It then runs
 * GetCContentsInteract with a repository taken from ServiceLocator. On success the list is
 * published and the status becomes SUCCESS_DATA, or SUCCESS_EMPTY for an empty list. On error the
 * status becomes ERROR.
 */
package com.dalrarel.sbs_dealer.ui.viewmodels.devices.contents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalrarel.common.models.contents.CContent
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.persistence.api.contents.ICContentsRepo
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.sbs_dealer.ui.interactor.devices.contents.GetCContentsInteract

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CContentsViewModel : ViewModel() {

    val loadOperationResult by lazy { MutableLiveData<LoadOperationResultEnum>() }
    private val _ccontents by lazy { MutableLiveData<List<CContent>>() }

    /**
     * This is a read-only view of the backing list, so only this class can replace it.
     */
    val ccontents: LiveData<List<CContent>> = _ccontents

    fun getContents(): Job = viewModelScope.launch {
        loadOperationResult.postValue(LoadOperationResultEnum.LOADING)
        // The object model id can be null when no model is loaded, and it is passed on unchanged.
        GetCContentsInteract.getInstance(
                ServiceLocator[ICContentsRepo::class.toString()] as ICContentsRepo
        ).execute(
                GetCContentsInteract.Params(
                        Ebike.objectModel.model?.objectModel?.id
                ),
                onSuccess = {
                    _ccontents.value = it

                    loadOperationResult.value =
                            when { it.isNotEmpty() -> LoadOperationResultEnum.SUCCESS_DATA
                                   else            -> LoadOperationResultEnum.SUCCESS_EMPTY }
                },
                onError = {
                    loadOperationResult.postValue(LoadOperationResultEnum.ERROR)
                }
        )
    }
}
