/*
 * Loads the app configuration on a background dispatcher and reports the outcome as one of three
 * states. loadAppConfiguration resolves repositories from ServiceLocator and builds the
 * configuration interactor with a language-sync interactor attached. It then passes success and
 * failure callbacks to execute. Those callbacks post to a private MutableLiveData, which the UI
 * reads through the read-only loadConfigurationState.
 */
package com.dalrarel.common.ui.viewmodels.configuration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrarel.common.domain.core.languages.LanguageResourcesManager
import com.dalrarel.common.domain.interactor.configuration.GetAppConfigurationInteract
import com.dalrarel.common.domain.interactor.languages.SyncLanguagesStringInteract
import com.dalrarel.common.domain.interactor.user.session.SyncCurrentSessionLanguageInteract
import com.dalrarel.common.models.app.AppConfiguration
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.configuration.IAppConfigurationRepo
import com.dalrarel.common.persistence.api.languagestring.ILanguageStringRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.persistence.commons.exception.network.NetworkMaintenanceException
import com.dalrarel.common.utils.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AppConfigurationViewModel : ViewModel() {

	/**
	 * Only this class writes to this; observers get the read-only view declared below.
	 */
	private val _loadConfigurationState: MutableLiveData<LoadConfigurationState> by lazy { MutableLiveData<LoadConfigurationState>() }
	val loadConfigurationState: LiveData<LoadConfigurationState> = _loadConfigurationState


	/**
	 * Runs on Dispatchers.IO in viewModelScope, so the work is cancelled when the ViewModel is
	 * cleared. The returned Job lets callers wait for the load or cancel it.
	 */
	fun loadAppConfiguration(): Job = viewModelScope.launch(Dispatchers.IO) {

		val app = ServiceLocator.get(IApplicationAware::class.toString()) as IApplicationAware
		val appConfigRepo = ServiceLocator.get(IAppConfigurationRepo::class.toString()) as IAppConfigurationRepo
		val languageStringRepo = ServiceLocator.get(ILanguageStringRepo::class.toString()) as ILanguageStringRepo

		GetAppConfigurationInteract.getInstance(
			appConfigRepo,
			SyncCurrentSessionLanguageInteract.getInstance(
				app,
				ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo,
				SyncLanguagesStringInteract.getInstance(LanguageResourcesManager.getInstance(languageStringRepo))
			)
		).execute(
			GetAppConfigurationInteract.Params(app.platformName, app.appAlias),
			{ _loadConfigurationState.postValue(LoadConfigurationState.LoadSuccessfullyState(it)) },
			{
				// Maintenance is detected from the wrapped cause, not the exception itself. It is
				// reported as its own state instead of LoadErrorState.
				if(it.cause is NetworkMaintenanceException){
					_loadConfigurationState.postValue(LoadConfigurationState.LoadMaintenanceState)
				} else {
					_loadConfigurationState.postValue(LoadConfigurationState.LoadErrorState(it))
				}
			}
		)

	}


	/**
	 * Outcomes a load can post: success carries the configuration, error carries the exception,
	 * and maintenance carries no data.
	 */
	sealed class LoadConfigurationState {
		data class LoadSuccessfullyState(val appConfiguration: AppConfiguration): LoadConfigurationState()
		data class LoadErrorState(val ex: Exception): LoadConfigurationState()
		object LoadMaintenanceState: LoadConfigurationState()
	}

}
