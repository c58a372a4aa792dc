/*
 * A FrameLayout that shows one preference row: a label, a value and a help text, plus a switch,
 * checkbox and radio button, of which `styleType` shows at most one. The constructor inflates the
 * layout and then reads the styleable attributes through the property setters. Last, it adds a
 * click listener that toggles the visible button. `isChecked`, `isEditable` and `addChangedAction`
 * all work on whichever button `getCurrentCompoundButton` returns for the current `styleType`.
 */
package com.dalrarel.common.ui.core.platform.component.material

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import com.dalrarel.common.domain.core.extension.getTextOrNull
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.ui.R

class MaterialPreferenceItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Default passed to `getResourceId`, so a result equal to it means the attribute was not
         * set.
         */
        const val DEFAULT_NO_RESOURCE_ID = -1
    }

    var labelText: String? = null
        set(value) {
            field = value
            // Setting the label makes the view visible again, which undoes the INVISIBLE that
            // `setAttributes` applies when no label attribute is given.
            findViewById<MaterialTextView>(R.id.labelTextView).apply {
                text = field
                visibility = View.VISIBLE
            }
        }

    /**
     * The getter reads the text view, not the backing field, so text put on the view directly is
     * also returned.
     */
    var valueText: String? = null
        get() = findViewById<MaterialTextView>(R.id.valueTextView).getTextOrNull()
        set(value) {
            field = value
            findViewById<MaterialTextView>(R.id.valueTextView).text = value
        }

    /**
     * Unlike `labelText`, this never changes visibility, so a help view that `setAttributes` made
     * GONE stays hidden after a later assignment.
     */
    var helpText: String? = null
        set(value) {
            field = value
            findViewById<MaterialTextView>(R.id.helpTextView).apply {
                text = value
            }
        }

    // Reads the state of the visible compound button; writing also updates that button
    var isChecked: Boolean = false
        get() = getCurrentCompoundButton()?.isChecked ?: false
        set(value) {
            // The field is stored, but the getter ignores it, so with style NONE reading gives
            // false whatever was written.
            field = value
            // This removes the checked-change listener from the shown button, so
            // `addChangedAction` must be called again afterwards.
            onUpdateCurrentCompoundButton(value)
        }

    var styleType: PreferenceStyleTypeEnum = PreferenceStyleTypeEnum.SWITCH
        set(value) {
            field = value
            // The getter already reads the newly selected button, so the old button's state is not
            // carried over. For example, a checked switch changed to CHECKBOX shows the checkbox's
            // own state, unchecked if it was never set.
            onUpdateCurrentCompoundButton(isChecked)
        }

    var isEditable: Boolean = true
        set(value) {
            field = value
            // Only the current button is changed; a button selected later by `styleType` keeps
            // whatever enabled state it had.
            getCurrentCompoundButton()?.apply {
                isEnabled = value
            }
        }

    init {
        // The layout is attached to this view so the `findViewById` calls in every setter can
        // resolve; it must come before `setAttributes`.
        LayoutInflater.from(context)?.inflate(R.layout.material_preference_item_layout, this, true)

        val theme = context.theme
        val typedArray = theme.obtainStyledAttributes(
            attrs,
            R.styleable.MaterialPreferenceItem,
            defStyleAttr,
            0
        )

        // `setAttributes` sets `styleType` first, so exactly the chosen button is visible before
        // any text is applied.
        setAttributes(attrs = typedArray)

        // The TypedArray is recycled only after all attributes have been read.
        typedArray.recycle()

        setOnClickListener {
            // A checked radio button cannot be unchecked by clicking the item
            if (styleType != PreferenceStyleTypeEnum.RADIO || !isChecked) {
                getCurrentCompoundButton()?.apply {
                    if (isEnabled) {
                        // Inside `apply` this is the button's own `isChecked`, so its
                        // checked-change listener fires and any `addChangedAction` action runs. A
                        // disabled button, for example when `isEditable` is false, ignores the
                        // click.
                        isChecked = !isChecked
                    }
                }
            }
        }
    }

    /**
     * Propagates the enabled state to the texts, the divider and only the currently shown button.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<MaterialTextView>(R.id.labelTextView).apply {
            isEnabled = enabled
        }
        findViewById<MaterialTextView>(R.id.helpTextView).apply {
            isEnabled = enabled
        }
        findViewById<MaterialTextView>(R.id.valueTextView).apply {
            isEnabled = enabled
        }
        findViewById<View>(R.id.divider).apply {
            isEnabled = enabled
        }
        getCurrentCompoundButton()?.apply {
            isEnabled = enabled
        }
    }

    fun addChangedAction(action: () -> Unit = {}) {
        // Replaces any earlier listener on the current button; with style NONE nothing is
        // attached.
        getCurrentCompoundButton()?.setOnCheckedChangeListener { _, _ ->
            action()
        }
    }

    private fun onUpdateCurrentCompoundButton(isChecked: Boolean) {
        // Each branch shows one button and hides the other two; NONE hides all three.
        when (styleType) {
            PreferenceStyleTypeEnum.SWITCH -> {
                findViewById<SwitchMaterial>(R.id.materialSwitchView).apply {
                    // The listener is cleared before the state is set so a programmatic change
                    // does not run the action, and it is not restored.
                    setOnCheckedChangeListener(null)
                    visibility = View.VISIBLE
                    this.isChecked = isChecked
                }
                findViewById<MaterialCheckBox>(R.id.materialCheckBoxView).visibility = View.GONE
                findViewById<MaterialRadioButton>(R.id.materialRadioButtonView).visibility =
                    View.GONE
            }

            PreferenceStyleTypeEnum.CHECKBOX -> {
                findViewById<MaterialCheckBox>(R.id.materialCheckBoxView).apply {
                    setOnCheckedChangeListener(null)
                    visibility = View.VISIBLE
                    this.isChecked = isChecked
                }
                findViewById<SwitchMaterial>(R.id.materialSwitchView).visibility = View.GONE
                findViewById<MaterialRadioButton>(R.id.materialRadioButtonView).visibility =
                    View.GONE
            }

            PreferenceStyleTypeEnum.RADIO -> {
                findViewById<MaterialRadioButton>(R.id.materialRadioButtonView).apply {
                    setOnCheckedChangeListener(null)
                    visibility = View.VISIBLE
                    this.isChecked = isChecked
                }
                findViewById<SwitchMaterial>(R.id.materialSwitchView).visibility = View.GONE
                findViewById<MaterialCheckBox>(R.id.materialCheckBoxView).visibility = View.GONE
            }

            else -> {
                findViewById<MaterialRadioButton>(R.id.materialRadioButtonView).visibility =
                    View.GONE
                findViewById<SwitchMaterial>(R.id.materialSwitchView).visibility = View.GONE
                findViewById<MaterialCheckBox>(R.id.materialCheckBoxView).visibility = View.GONE
            }
        }
    }

    /**
     * Returns null for NONE, so the callers' safe calls make every button operation a no-op in
     * that style.
     */
    private fun getCurrentCompoundButton(): CompoundButton? {
        return when (styleType) {
            PreferenceStyleTypeEnum.SWITCH ->
                this.findViewById<SwitchMaterial>(R.id.materialSwitchView)
            PreferenceStyleTypeEnum.CHECKBOX ->
                findViewById<MaterialCheckBox>(R.id.materialCheckBoxView)
            PreferenceStyleTypeEnum.RADIO ->
                findViewById<MaterialRadioButton>(R.id.materialRadioButtonView)
            else -> null
        }
    }

    private fun setAttributes(attrs: TypedArray) {
        // Get the style type with the default value
        val styleTypeIndex = attrs.getInt(
            R.styleable.MaterialPreferenceItem_preferenceStyleType,
            PreferenceStyleTypeEnum.SWITCH.ordinal
        )
        // The attribute is an index into `values()`, so XML values must follow the enum order,
        // from 0 for SWITCH to 3 for NONE.
        this.styleType = PreferenceStyleTypeEnum.values()[styleTypeIndex]

        // Get the custom label
        val labelTextResId = attrs.getResourceId(
            R.styleable.MaterialPreferenceItem_labelText,
            DEFAULT_NO_RESOURCE_ID
        )
        if (labelTextResId != DEFAULT_NO_RESOURCE_ID) {
            labelText = context.getTranslation(labelTextResId)
        } else {
            // INVISIBLE keeps the label's space in the row, while the missing help text below uses
            // GONE and takes no space.
            findViewById<MaterialTextView>(R.id.labelTextView)
                .visibility = View.INVISIBLE
        }

        // Get the custom value, if one is set
        val valueTextResId = attrs.getResourceId(
            R.styleable.MaterialPreferenceItem_valueText,
            DEFAULT_NO_RESOURCE_ID
        )
        // With no attribute the value view keeps whatever text the layout gives it.
        if (valueTextResId != DEFAULT_NO_RESOURCE_ID) {
            valueText = context.getTranslation(valueTextResId)
        }

        // Get the helper text label
        val helpTextResId = attrs.getResourceId(
            R.styleable.MaterialPreferenceItem_helpText,
            DEFAULT_NO_RESOURCE_ID
        )
        if (helpTextResId != DEFAULT_NO_RESOURCE_ID) {
            helpText = context.getTranslation(helpTextResId)
        } else {
            findViewById<MaterialTextView>(R.id.helpTextView)
                .visibility = View.GONE
        }
    }

    /**
     * Declaration order matters because `setAttributes` maps the attribute's integer to an entry
     * by ordinal.
     */
    enum class PreferenceStyleTypeEnum {
        SWITCH, CHECKBOX, RADIO, NONE
    }
}
