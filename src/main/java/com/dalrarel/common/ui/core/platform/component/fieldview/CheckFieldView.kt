/*
 * A form field whose value is a switch with a text beside it; the text can be styled and clicked
 * as a link. The check text and link flag come from styled attributes read in onCreateField, which
 * also forces nullable to false. Click and change callbacks are attached through setOnClickLink
 * and setOnCheckedChangeListener after construction.
 */
package com.dalrarel.common.ui.core.platform.component.fieldview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.dalrarel.common.ui.R

class CheckFieldView : BaseFieldView {

    companion object {
        const val DEFAULT_BOOLEAN_VALUE = false
    }

    private var isChecked = false
    private var isLink = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet? = null) : this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

    }

    fun setChecked(newValue: Boolean) {
        isChecked = newValue
        findViewById<SwitchMaterial>(R.id.check).isChecked = isChecked
    }

    /**
     * Reads the switch itself rather than the stored field, so changes made by tapping the switch
     * are included.
     */
    fun isChecked(): Boolean {
        return findViewById<SwitchMaterial>(R.id.check).isChecked
    }

    private fun setLink(newValue: Boolean) {
        isLink = newValue
        when (isLink) {
            // Link mode only swaps the text appearance; the click handler is attached separately
            // by setOnClickLink.
            true -> findViewById<TextView>(R.id.checkText).apply { this.setTextAppearance(R.style.Fields_CheckText_Link) }
            else -> findViewById<TextView>(R.id.checkText).apply { this.setTextAppearance(R.style.Fields_CheckText) }
        }
    }

    override fun layoutId() = R.layout.check_field_view

    override fun onCreateField(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {

        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.check_field_attributes,
            0,
            0
        )

        try {
            loadAttrString(attributes, R.styleable.check_field_attributes_check_text) {
                setCheckText(it)
            }

            setLink(attributes.getBoolean(R.styleable.check_field_attributes_check_isLink,
                DEFAULT_BOOLEAN_VALUE))

        } finally {
            attributes.recycle()
        }

        // Through the setter this runs onNullable, and it makes visibilityResetValue keep the
        // reset button hidden.
        nullable = false

    }

    override fun onReadOnly() {
        // Only disables; setting readOnly back to false leaves the switch as it is.
        if (readOnly) {
            findViewById<SwitchMaterial>(R.id.check).isEnabled = false
        }
    }

    fun setCheckText(newText: String) {
        findViewById<TextView>(R.id.checkText).apply {
            text = newText
        }
    }

    fun getCheckText(): String? {
        findViewById<TextView>(R.id.checkText).apply {
            return text?.toString()
        }
    }

    fun setOnClickLink(
        onClick: () -> Unit = {
            //no-op by default
        }
    ) {
        // The listener is attached only if the field is in link mode at the time of this call;
        // otherwise the call has no effect.
        if (isLink) {
            findViewById<TextView>(R.id.checkText).setOnClickListener {
                onClick()
            }
        }
    }

    fun setOnCheckedChangeListener(
        onCheckedChange: () -> Unit = {
            //no-op by default
        }
    ) {
        // Each change first calls setError with no message, which clears any shown error, and then
        // runs the callback; a later call replaces this listener.
        findViewById<SwitchMaterial>(R.id.check).setOnCheckedChangeListener { _, _ ->
            setError()
            onCheckedChange()
        }
    }
}
