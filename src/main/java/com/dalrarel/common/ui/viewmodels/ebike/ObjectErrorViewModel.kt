/*
 * Holds the e-bike's unresolved session error codes and publishes their details as a sealed state,
 * with a separate load status alongside it. getActiveErrorDetail filters the codes, stores a
 * loading state with the serial and codes, and passes them to an interactor. The interactor's
 * success and failure callbacks set the final state and status.
 */
package com.dalrarel.common.ui.viewmodels.ebike

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrarel.common.domain.interactor.objects.GetObjectActiveErrorDetailInteract
import com.dalrarel.common.models.objects.ObjectError
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.persistence.api.errorcodes.IObjectErrorCodesRepo
import com.dalrarel.common.ui.core.extension.ERRORS_FILTERED
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum.ERROR
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum.LOADING
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum.SUCCESS_DATA
import com.dalrarel.common.utils.ServiceLocator
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ObjectErrorViewModel : ViewModel() {
  val activeObjectErrorDetailStateLiveData: MutableLiveData<ObjectErrorDetailState> by lazy {
    MutableLiveData<ObjectErrorDetailState>()
  }
  /**
   * Status that moves alongside the state: LOADING while a lookup runs, then SUCCESS_DATA or
   * ERROR.
   */
  val loadOperationResult: MutableLiveData<LoadOperationResultEnum> by lazy { MutableLiveData<LoadOperationResultEnum>() }

  sealed class ObjectErrorDetailState {
    data class LoadingErrorDetailState(val serial: String, val errorCodes: List<Int>) : ObjectErrorDetailState()
    data class ActiveErrorDetailState(val objectErrors: List<ObjectError>) : ObjectErrorDetailState()
    object NoActiveErrorDetailState : ObjectErrorDetailState()
    object ErrorState : ObjectErrorDetailState()
  }

  fun getActiveErrorDetail(serial: String): Job = viewModelScope.launch {
    // While a lookup is in flight the state stays LoadingErrorDetailState, so a second call does
    // not start another lookup.
    if(activeObjectErrorDetailStateLiveData.value !is ObjectErrorDetailState.LoadingErrorDetailState) {
      loadOperationResult.value = LOADING
      // Get error codes for this session for this Ebike
      val errors = Ebike.ebm.ebmStatus.unresolvedErrorsInSession.filter { it > 0 && it !in ERRORS_FILTERED}
      if(errors.isNotEmpty()) {
        // Set before execute so that repeat calls made during the lookup hit the guard above.
        activeObjectErrorDetailStateLiveData.value = ObjectErrorDetailState.LoadingErrorDetailState(serial, errors)
        GetObjectActiveErrorDetailInteract.getInstance(
          ServiceLocator.get(IObjectErrorCodesRepo::class.toString()) as IObjectErrorCodesRepo
        ).execute(
          GetObjectActiveErrorDetailInteract.Params(serial, errors),
          { objectErrors: List<ObjectError> ->
            activeObjectErrorDetailStateLiveData.value = ObjectErrorDetailState.ActiveErrorDetailState(objectErrors)
            loadOperationResult.value = SUCCESS_DATA
          },
          { _: Exception ->
            activeObjectErrorDetailStateLiveData.value = ObjectErrorDetailState.ErrorState
            loadOperationResult.value = ERROR
          })
      } else {
        // No codes remain, which counts as a successful load with nothing to show.
        activeObjectErrorDetailStateLiveData.value = ObjectErrorDetailState.NoActiveErrorDetailState
        loadOperationResult.value = SUCCESS_DATA
      }
    } else {
      // Only repeats LOADING; the running lookup will still set the outcome.
      loadOperationResult.value = LOADING
    }
  }
}
