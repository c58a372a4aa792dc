/*
 * Keeps one shared manager that syncs language strings through a repository and looks up
 * translations by resource entry name. sync records each outcome in lastSynchronizedLanguage,
 * which lastSyncWasSuccessful and retryLastSync read. wrapContext hands this manager and a lazily
 * built ViewTransformerManager to LanguagesContextWrapper.
 */
package com.dalrarel.common.domain.core.languages

import android.content.Context
import android.content.res.Resources
import android.util.Log
import com.dalrarel.common.domain.core.languages.transformer.ViewTransformerManager
import com.dalrarel.common.domain.core.languages.wrapper.LanguagesContextWrapper
import com.dalrarel.common.persistence.api.languagestring.ILanguageStringRepo
import java.util.Locale

class LanguageResourcesManager private constructor(private val languageRepo: ILanguageStringRepo) {

    private var lastSynchronizedLanguage: SynchronizedLanguage? = null

    private val viewTransformerManager: ViewTransformerManager by lazy {
        ViewTransformerManager()
    }

    fun wrapContext(base: Context): LanguagesContextWrapper =
        LanguagesContextWrapper.wrap(context = base,
                                     viewTransformerManager = viewTransformerManager,
                                     languageResourcesManager = this)

    /**
     * Returns true when no sync has been attempted, so only a recorded failure gives false.
     */
    fun lastSyncWasSuccessful(): Boolean =
        lastSynchronizedLanguage?.isSuccess ?: true

    fun getTranslation(resources: Resources, id: Int): String {
        // An id with no entry makes getResourceEntryName throw, and the outer catch returns an
        // empty string.
        return try {
            // The entry name is the lookup key: an id whose entry is named title looks up "title".
            var translatedText = resources.getResourceEntryName(id)
            try {
              // A missing entry or a repository exception both leave the entry name as the result.
              translatedText =  languageRepo.get(translatedText)?.text ?: translatedText
            }
            catch (ex: Exception) {
                // Fall back to the resource entry name
            }

            translatedText
        }
        catch (ex: Exception) {
            ""
        }
    }

    /**
     * Resyncs only after a recorded failure; a prior success or no prior sync goes to onError
     * instead.
     */
    suspend fun retryLastSync(onSuccess: () -> Unit = {}, onError: (Exception) -> Unit = {}) {
        lastSynchronizedLanguage?.let {
            if (!it.isSuccess) {
                sync(it.language, onSuccess = onSuccess, onError = onError)
            }
            else {
                onError(Exception("Last Synchronized Language was success"))
            }
        } ?: onError(Exception("No Last Synchronized Language"))
    }

    suspend fun sync(language: String, onSuccess: () -> Unit = {}, onError: (Exception) -> Unit = {}) {
        try {
            Log.i("LOG1083","LanguageResourcesManager sync")
            // The default locale is passed as language_country, for example en_US.
            languageRepo.sync(language, String.format("%s_%s", Locale.getDefault().language, Locale.getDefault().country))
        }
        catch (ex: Exception) {
            // Recording the failed language is what lets retryLastSync repeat it.
            lastSynchronizedLanguage = SynchronizedLanguage(language = language, isSuccess = false)
            onError(ex)
            return
        }

        try {
            // Success is recorded before onSuccess runs; if onSuccess throws, the record becomes
            // failed and onError gets that exception.
            lastSynchronizedLanguage = SynchronizedLanguage(language = language, isSuccess = true)
            onSuccess()
        }
        catch (ex: Exception) {
            lastSynchronizedLanguage = SynchronizedLanguage(language = language, isSuccess = false)
            onError(ex)
        }
    }

    companion object {
        /**
         * The first repository passed wins; later getInstance arguments are ignored.
         */
        private var instance: LanguageResourcesManager? = null

        @JvmStatic
        @Synchronized
        private fun createInstance(languageRepo: ILanguageStringRepo) {
            // Checked again inside the synchronized method so callers that both passed the outer
            // check create only one instance.
            if (instance == null) {
                instance = LanguageResourcesManager(languageRepo)
            }
        }

        @JvmStatic
        fun getInstance(languageRepo: ILanguageStringRepo): LanguageResourcesManager {
            if (instance == null) {
                createInstance(languageRepo)
            }

            // Non-null here because createInstance assigns it whenever it is empty.
            return instance!!
        }
    }

    data class SynchronizedLanguage(val language: String, val isSuccess: Boolean)
}
