package com.dalrarel.common.domain.core.languages.inflater

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dalrarel.common.domain.core.languages.transformer.ViewTransformerManager
import com.dalrarel.common.domain.core.languages.wrapper.LanguagesContextWrapper

/**
 * LayoutInflater of a [LanguagesContextWrapper]: every view it inflates passes through the
 * [ViewTransformerManager], whichever factory creates it. The factories set on it (AppCompat's, the
 * fragments', the activity's private one) are wrapped, and a view that no factory creates is created
 * by the last one, as the platform inflater would create it, so that it passes through too.
 */
class LanguagesLayoutInflater(
    original: LayoutInflater,
    newContext: Context,
    private val viewTransformerManager: ViewTransformerManager
) : LayoutInflater(original, newContext) {

    // The wrapper whose language repository gives the texts; clones keep the one of their original.
    private val languagesContext: LanguagesContextWrapper? =
        newContext as? LanguagesContextWrapper ?: (original as? LanguagesLayoutInflater)?.languagesContext

    init {
        // A clone already holds the wrapped factories of its original.
        if (original !is LanguagesLayoutInflater) {
            super.setPrivateFactory(TransformingFactory(null, createIfMissing = true))
        }
    }

    override fun cloneInContext(newContext: Context): LayoutInflater =
        LanguagesLayoutInflater(this, newContext, viewTransformerManager)

    override fun setFactory(factory: Factory) {
        super.setFactory(TransformingFactory(null, factory))
    }

    override fun setFactory2(factory: Factory2) {
        super.setFactory2(TransformingFactory(factory))
    }

    override fun setPrivateFactory(factory: Factory2) {
        super.setPrivateFactory(TransformingFactory(factory, createIfMissing = true))
    }

    /**
     * Views named without a package are looked up where the platform's own inflater looks for them.
     */
    override fun onCreateView(name: String, attrs: AttributeSet): View {
        for (prefix in PLATFORM_PREFIXES) {
            try {
                return createView(name, prefix, attrs)
            } catch (ex: ClassNotFoundException) {
                // Try the next package
            }
        }
        return super.onCreateView(name, attrs)
    }

    private inner class TransformingFactory(
        private val factory2: Factory2?,
        private val factory: Factory? = null,
        private val createIfMissing: Boolean = false
    ) : Factory2 {

        override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
            val view = factory2?.onCreateView(parent, name, context, attrs)
                ?: factory?.onCreateView(name, context, attrs)
                ?: if (createIfMissing) createViewOrNull(name, context, attrs) else null
            if (view != null && languagesContext != null) {
                viewTransformerManager.transform(view, attrs, languagesContext)
            }
            return view
        }

        override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? =
            onCreateView(null, name, context, attrs)
    }

    /**
     * Null when the class is not found (e.g. `fragment`), so the platform goes on as it would.
     * Before Android 10 the platform creates these views itself, untransformed.
     */
    private fun createViewOrNull(name: String, context: Context, attrs: AttributeSet): View? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
        val prefixes = if (name.indexOf('.') == -1) PLATFORM_PREFIXES + "android.view." else arrayOf<String?>(null)
        for (prefix in prefixes) {
            try {
                return createView(context, name, prefix, attrs)
            } catch (ex: ClassNotFoundException) {
                // Try the next package
            }
        }
        return null
    }

    companion object {
        private val PLATFORM_PREFIXES = arrayOf<String?>("android.widget.", "android.webkit.", "android.app.")
    }
}
