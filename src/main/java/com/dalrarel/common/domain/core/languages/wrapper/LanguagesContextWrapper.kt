/*
 * Wraps a context so that requests for the layout inflater service get a LanguagesLayoutInflater,
 * built from the base context's inflater, this wrapper and the given ViewTransformerManager. Every
 * other service name goes straight to the base context. Translated strings come from the
 * LanguageResourcesManager, which is given this wrapper's resources. The constructor is private,
 * so instances are made only through wrap.
 */
package com.dalrarel.common.domain.core.languages.wrapper

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import com.dalrarel.common.domain.core.languages.LanguageResourcesManager
import com.dalrarel.common.domain.core.languages.inflater.LanguagesLayoutInflater
import com.dalrarel.common.domain.core.languages.transformer.ViewTransformerManager
import kotlin.jvm.JvmStatic

/**
 *
 * Class that wrapps the current context to use a custom LayoutInflater and manage:
 *
 * 1. [Language changes on current view]
 *
 */
class LanguagesContextWrapper private constructor(
    base: Context,
    private val viewTransformerManager: ViewTransformerManager,
    private val languageResourcesManager: LanguageResourcesManager
) :
    ContextWrapper(base) {

    override fun getSystemService(name: String): Any? {
        return if (Context.LAYOUT_INFLATER_SERVICE == name) {
            // A new inflater is built on each request. It wraps LayoutInflater.from(baseContext)
            // rather than from(this), because from(this) would call back into this method and
            // recurse without end.
            return LanguagesLayoutInflater(
                LayoutInflater.from(
                    baseContext
                ),
                this,
                viewTransformerManager
            )
        } else {
            super.getSystemService(name)
        }
    }

    fun getTranslation(id: Int): String {
        // The resources are inherited from ContextWrapper, so they are the base context's
        // resources.
        return languageResourcesManager.getTranslation(resources, id)
    }

    companion object {

        @JvmStatic
        fun wrap(
            context: Context,
            viewTransformerManager: ViewTransformerManager,
            languageResourcesManager: LanguageResourcesManager
        ): LanguagesContextWrapper {

            return LanguagesContextWrapper(
                context,
                viewTransformerManager,
                languageResourcesManager
            )
        }
    }
}
