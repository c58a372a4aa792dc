package com.dalrarel.common.domain.core.extension

import android.content.Context
import android.content.ContextWrapper
import com.dalrarel.common.domain.core.languages.wrapper.LanguagesContextWrapper

// Walks down the chain of base contexts until a LanguagesContextWrapper is found
private fun Context?.findContextWrapper(): LanguagesContextWrapper? = try {
    // The cast throws for null or a non-wrapper context, which ends the walk with null.
    val contextWrapper = (this as ContextWrapper).baseContext
    (contextWrapper as? LanguagesContextWrapper) ?: contextWrapper.findContextWrapper()
} catch (e: Exception) {
    null
}

/**
 * Get a single translation from a [LanguagesContextWrapper]
 *
 * @param id the translation id
 * @return the translation if exists
 */
fun Context.getTranslation(id: Int): String =
    findContextWrapper()?.getTranslation(id) ?: resources.getString(id)

/** The same as [Context.getTranslation], in the form `getTranslation(context, id)` many callers use. */
@JvmName("getTranslationFor")
fun getTranslation(context: Context, id: Int): String = context.getTranslation(id)

/**
 * If translations are missing it returns a value from Strings.xml, otherwise it returns the language value
 *
 * @param anyRes strings.xml id
 * @return if exists the string value is returned otherwise the language value is returned
 */
fun Context.getStringOrTranslation(anyRes: Int): String =
    resources.getString(anyRes).let {
        when {
            // The literal "false" in strings.xml marks entries that must come from the loaded
            // translations.
            it == "false" -> getTranslation(anyRes)
            else -> it
        }
    }
