package com.dalrarel.common.domain.core.languages.transformer

import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dalrarel.common.domain.core.languages.wrapper.LanguagesContextWrapper
import com.google.android.material.textfield.TextInputLayout

/**
 * Puts the downloaded strings on views as they are inflated. A layout names a view's translation key
 * as a reference in `android:text` / `android:hint` (`@id/<key>`); such a key reads as the text
 * "false" (the same convention as getStringOrTranslation), and is then replaced by its translation.
 * Other texts are left as they are.
 */
class ViewTransformerManager {

    fun transform(view: View, attrs: AttributeSet, languagesContext: LanguagesContextWrapper) {
        when (view) {
            is TextView -> {
                translationOf(attrs, ATTR_TEXT, languagesContext)?.let { view.text = it }
                translationOf(attrs, ATTR_HINT, languagesContext)?.let { view.hint = it }
            }
            is TextInputLayout -> translationOf(attrs, ATTR_HINT, languagesContext)?.let { view.hint = it }
        }
    }

    private fun translationOf(attrs: AttributeSet, attribute: String, languagesContext: LanguagesContextWrapper): String? {
        val resId = attrs.getAttributeResourceValue(ANDROID_NAMESPACE, attribute, 0)
        if (resId == 0) return null
        val isTranslationKey = try {
            languagesContext.resources.getText(resId).toString() == TRANSLATION_MARK
        } catch (ex: Exception) {
            false
        }
        return if (isTranslationKey) languagesContext.getTranslation(resId) else null
    }

    companion object {
        private const val ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android"
        private const val ATTR_TEXT = "text"
        private const val ATTR_HINT = "hint"
        private const val TRANSLATION_MARK = "false"
    }
}
