/*
 * Shows a label text view and a value text view, inflated from material_label_value_layout, and
 * colors the value by a status code. Construction inflates the layout and applies XML attributes
 * through the property setters, and it hides the label when the XML gives none. The valueText
 * getter reads the text view, not the stored field.
 */
package com.dalrarel.common.ui.core.platform.component.material

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.dalrarel.common.domain.core.extension.getTextOrNull
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.ui.R
import kotlinx.android.synthetic.main.material_label_value_layout.view.*

class MaterialLabelValue @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_NO_RESOURCE_ID = -1
        const val DEFAULT_NO_INT_VALUE = -1

        /**
         * Status codes for valueType; each one selects an app color for the value text.
         */
        const val VALUE_TYPE_OK = 0
        const val VALUE_TYPE_WARNING = 1
        const val VALUE_TYPE_ERROR = 2
    }

    var labelText: String? = null
        set(value) {
            field = value
            labelTextView.text = value
        }

    var valueText: String? = null
        get() {
            return valueTextView.getTextOrNull()
        }
        set(value) {
            field = value
            valueTextView.text = value
        }

    var valueType: Int? = null
        set(value) {
            field = value
            // Null or any other integer matches no branch, so the value keeps its current color
            // and an earlier status color is not undone.
            when (value) {
                VALUE_TYPE_OK -> valueTextView.setTextColor(ContextCompat.getColor(context, R.color.colorAppSuccess))
                VALUE_TYPE_WARNING -> valueTextView.setTextColor(ContextCompat.getColor(context, R.color.colorAppWarning))
                VALUE_TYPE_ERROR -> valueTextView.setTextColor(ContextCompat.getColor(context, R.color.colorAppError))
            }
        }

    init {
        LayoutInflater.from(context)?.inflate(R.layout.material_label_value_layout, this, true)
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.MaterialLabelValue, defStyleAttr, 0)
        setAttributes(typedArray)
        typedArray.recycle()
    }

    private fun setAttributes(attrs: TypedArray) {
        // Compares against MaterialEditText's sentinel, which has the same value, -1, as this
        // class's own constant.
        val labelTextResourceId = attrs.getResourceId(R.styleable.MaterialLabelValue_labelText, MaterialEditText.DEFAULT_NO_RESOURCE_ID)
        // Without a label attribute the label view is hidden; the labelText setter only sets text,
        // so a label assigned later stays hidden.
        if (labelTextResourceId != MaterialEditText.DEFAULT_NO_RESOURCE_ID)
            labelText = context.getTranslation(labelTextResourceId)
        else
            labelTextView.visibility = View.GONE

        val valueTextResourceId = attrs.getResourceId(R.styleable.MaterialLabelValue_valueText, MaterialEditText.DEFAULT_NO_RESOURCE_ID)
        if (valueTextResourceId != MaterialEditText.DEFAULT_NO_RESOURCE_ID)
            valueText = context.getTranslation(valueTextResourceId)

        val valueType = attrs.getInt(R.styleable.MaterialLabelValue_valueType, DEFAULT_NO_INT_VALUE)
        // An absent attribute becomes null, so no color is applied; a value of 2 colors the text
        // with colorAppError.
        this.valueType = if (valueType != DEFAULT_NO_INT_VALUE) valueType else null
    }
}
