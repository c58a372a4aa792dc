/*
 * Responds to a locale-change broadcast by refreshing the decimal formats used for measures and
 * then re-syncing the current session's language strings. Dependencies come from ServiceLocator
 * and are wired into singleton interactors. The formats update synchronously inside onReceive,
 * while the language sync runs in a coroutine. The receiver is kept alive through goAsync until
 * the sync callback finishes the pending result.
 */
package com.dalrarel.common.ui.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalrarel.common.domain.core.languages.LanguageResourcesManager
import com.dalrarel.common.domain.interactor.languages.SyncLanguagesStringInteract
import com.dalrarel.common.domain.interactor.preferences.GetPreferencesInteract
import com.dalrarel.common.domain.interactor.user.session.SyncCurrentSessionLanguageInteract
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.languagestring.ILanguageStringRepo
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.ui.core.MeasuresManager
import com.dalrarel.common.utils.ServiceLocator
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ActionLocaleChangedBroadcastReceiver : BroadcastReceiver() {

	/**
	 * Stored as a field so the completion callback in the coroutine can still reach it after
	 * onReceive has returned.
	 */
	lateinit var goAsyncPendingResult: PendingResult

	override fun onReceive(context: Context?, intent: Intent?) {

		// goAsync must be called before onReceive returns, and the broadcast stays pending until
		// finish() is called on the stored result.
		goAsyncPendingResult =
			goAsync() // Mechanism for asyncronus operations on the onReceive method

		// Refreshes measures formats according to the new locale
		val measuresManager = MeasuresManager.getInstance(
			GetPreferencesInteract.getInstance(
				ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo,
				ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo
			)
		)
		measuresManager.updateDecimalFormats()

		// Refreshes language strings in the new locale
		GlobalScope.launch {

			val appAware = ServiceLocator.get(IApplicationAware::class.toString()) as IApplicationAware
			val languageStringRepo = ServiceLocator.get(ILanguageStringRepo::class.toString()) as ILanguageStringRepo

			val syncCurrentSessionLanguageInteract =
				SyncCurrentSessionLanguageInteract.getInstance(
					appAware,
					ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo,
					SyncLanguagesStringInteract.getInstance(
						LanguageResourcesManager.getInstance(
							languageStringRepo
						)
					)
				)

			// finish() is called only inside this completion callback, so the broadcast is held
			// open until execute invokes it.
			syncCurrentSessionLanguageInteract.execute {
				goAsyncPendingResult.finish() // Finishes the pending result once async operations are done
			}

		}

	}

}
