/*
 * Shows a dialog in which the user picks a number as an integer part plus one decimal digit, using
 * two NumberPickers held within a minimum and a maximum. newInstance packs the title, the values
 * and the display texts into the fragment arguments, and onCreate splits each float into integer
 * and fraction strings. onCreateDialog builds an OK/Cancel dialog around the inflated layout,
 * where the two pickers get their ranges. Moving the first picker recomputes the second picker's
 * bounds. The button pressed is recorded in onClick, and onDismiss sends the combined value to the
 * listener only after OK.
 */
package com.dalrarel.common.ui.core.platform.component.fieldview.inputnumberpicker

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dalrarel.common.domain.core.extension.round
import com.dalrarel.common.ui.R

internal class NumberPickerDialogFragment : DialogFragment(), DialogInterface.OnClickListener {

    private val TAG = "NUM_PICK_FRAG"

    private var firstNumberPicker: NumberPicker? = null
    private var secondNumberPicker: NumberPicker? = null
    /**
     * Holds the last button pressed. onCreateDialog resets it to negative, so closing the dialog
     * any other way than OK yields no result.
     */
    private var mWhichButtonClicked: Int = 0
    private var decimalModeGroupView: View? = null
    private var mUnitTextView: TextView? = null
    private var decimalSeparatorTextView: TextView? = null
    private lateinit var valueDecimalParts: List<String>
    private lateinit var minValueDecimalParts: List<String>
    private lateinit var maxValueDecimalParts: List<String>
    private lateinit var titleDialog: String
    private lateinit var unitText: String
    private lateinit var decimalSeparator: String
    private var isDecimalMode: Boolean = false

    /**
     * Receives the chosen number only when the dialog closes through the OK button.
     */
    var numberSelectedListener: OnNumberSelectedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = requireArguments()
        // Integer and fractional parts of each value, e.g. "12.5" -> ["12", "5"]; the current value
        // is rounded to the one decimal place the second picker offers, e.g. 69.29 -> ["69", "3"]
        valueDecimalParts = args.getFloat(CURRENT_VALUE_ARG).round(1).toString().split('.')
        minValueDecimalParts = args.getFloat(CURRENT_MIN_VALUE_ARG).toString().split('.')
        maxValueDecimalParts = args.getFloat(CURRENT_MAX_VALUE_ARG).toString().split('.')
        unitText = args.getString(UNIT_TEXT_ARG).orEmpty()
        decimalSeparator = args.getString(DECIMAL_SEPARATOR_ARG).orEmpty()
        isDecimalMode = args.getBoolean(IS_DECIMAL_MODE_ARG)
        titleDialog = args.getString(TITLE_DIALOG_ARG).orEmpty()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // The value is always built with a '.' and parsed as a float: first 12 and second 5 give
        // 12.5. The decimal separator text is only displayed.
        val resultValue = if (mWhichButtonClicked == DialogInterface.BUTTON_POSITIVE) {
            // Clearing focus makes a picker commit any text typed into its input field before its
            // value is read.
            firstNumberPicker?.clearFocus()
            val firstNumber = firstNumberPicker?.value ?: 0

            secondNumberPicker?.clearFocus()
            val secondNumber = secondNumberPicker?.value ?: 0

            "$firstNumber.$secondNumber".toFloat()
        } else null

        resultValue?.let {
            numberSelectedListener?.onNumberSelected(it)
        }
    }

    /**
     * Only records the button. The result is read in onDismiss, which runs after the dialog
     * closes.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        mWhichButtonClicked = which
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Log.d(TAG, "onCreateDialog CALLED")
        mWhichButtonClicked = DialogInterface.BUTTON_NEGATIVE
        val context = activity
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle(titleDialog)
            .setPositiveButton(android.R.string.ok, this)
            .setNegativeButton(android.R.string.cancel, this)

        val contextThemeWrapper = requireContext()

        onCreateDialogView(contextThemeWrapper)?.let { contentView ->
            builder.setView(contentView)
        }

        return builder.create()
    }


    /**Custom View**/
    private fun onCreateDialogView(context: Context): View {
        Log.d(TAG, "onCreateDialogView CALLED")

        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val contentView = layoutInflater.inflate(
            R.layout.preference_number_picker_dialog_layout,
            null,
            false
        )
        onBindDialogView(contentView)
        return contentView
    }

    private fun onBindDialogView(view: View) {
        Log.d(TAG, "onBindDialogView CALLED")

        // The decimal group is shown only in decimal mode. onDismiss still reads the second picker
        // whether or not the group is visible.
        view.findViewById<View>(R.id.decimalModeGroup)?.also { decimalModeGroup ->
            decimalModeGroup.isVisible = isDecimalMode
            decimalModeGroupView = decimalModeGroup
        }

        view.findViewById<NumberPicker>(R.id.firstNumber)?.let { firstNumberPicker = it }

        view.findViewById<NumberPicker>(R.id.secondNumber)?.let { secondNumberPicker = it }


        view.findViewById<TextView>(R.id.unitText)?.also { unitText ->
            unitText.text = this.unitText
            mUnitTextView = unitText
        }


        view.findViewById<TextView>(R.id.decimalSeparator)?.also { separator ->
            separator.text = this.decimalSeparator
            decimalSeparatorTextView = separator
        }

        // The first picker is set up before the second. This order matters because the second
        // picker's bounds are derived from the integer part of the current value.
        configureFirstNumberPicker()

        configureSecondNumberPicker()
    }

    private fun configureFirstNumberPicker() {

        val minValue = minValueDecimalParts[0].toIntOrNull() ?: 0
        val maxValue = maxValueDecimalParts[0].toIntOrNull() ?: 0
        // If the integer part doesn't parse, the picker starts at the minimum.
        val currentValue = valueDecimalParts[0].toIntOrNull() ?: minValue


        firstNumberPicker?.apply {
            this.minValue = minValue
            // A maximum whose integer part is 0 or below falls back to 9. For example, max 0.5
            // lets the first picker run from the minimum up to 9.
            this.maxValue = if (maxValue > 0) {
                maxValue
            } else {
                9
            }
            this.value = currentValue

            // Each change of the integer part recomputes the range of the decimal digit, so the
            // combined value stays within the min and max.
            setOnValueChangedListener { _, _, newVal ->
                configureMaxValueForSecondNumberPicker(newVal)
                configureMinValueForSecondNumberPicker(newVal)
            }
        }
    }

    private fun configureSecondNumberPicker() {

        val minSubValue = minValueDecimalParts[1].toIntOrNull() ?: DEFAULT_SECOND_NUMBER_MIN_VALUE
        val currentSubValue = valueDecimalParts[1].toIntOrNull() ?: DEFAULT_SECOND_NUMBER_MIN_VALUE
        val currentFirstNumberValue = valueDecimalParts[0].toIntOrNull() ?: minSubValue

        // Bounds are set before the value because NumberPicker clamps its value to the current
        // range.
        configureMaxValueForSecondNumberPicker(currentFirstNumberValue)
        configureMinValueForSecondNumberPicker(currentFirstNumberValue)

        secondNumberPicker?.value = currentSubValue
    }

    /**
     * At the maximum integer part, the decimal digit is capped at the maximum's fraction;
     * otherwise it can go up to 9. With max 20.5, picking 20 gives a range of 0..5 and picking 19
     * gives 0..9.
     */
    private fun configureMaxValueForSecondNumberPicker(currentFirstNumberValue: Int) {

        val maxValue = maxValueDecimalParts[0].toIntOrNull() ?: DEFAULT_SECOND_NUMBER_MIN_VALUE

        secondNumberPicker?.also {
            it.maxValue = if (currentFirstNumberValue == maxValue) {
                maxValueDecimalParts[1].toIntOrNull() ?: DEFAULT_SECOND_NUMBER_MIN_VALUE
            } else {
                DEFAULT_SECOND_NUMBER_MAX_VALUE
            }
        }
    }

    /**
     * At the minimum integer part, the decimal digit starts at the minimum's fraction; otherwise
     * it starts at 0. With min 1.5, picking 1 gives a range of 5..9.
     */
    private fun configureMinValueForSecondNumberPicker(currentFirstNumberValue: Int) {

        val firstNumberMinValue =
            minValueDecimalParts[0].toIntOrNull() ?: DEFAULT_SECOND_NUMBER_MIN_VALUE

        secondNumberPicker?.also {
            it.minValue = if (currentFirstNumberValue == firstNumberMinValue) {
                minValueDecimalParts[1].toIntOrNull() ?: DEFAULT_SECOND_NUMBER_MIN_VALUE
            } else {
                DEFAULT_SECOND_NUMBER_MIN_VALUE
            }
        }
    }

    /**
     * Callback for the confirmed value, which combines the integer part and the decimal digit.
     */
    interface OnNumberSelectedListener {
        fun onNumberSelected(numberSelected: Float)
    }

    companion object {
        private const val CURRENT_VALUE_ARG = "CURRENT_VALUE_ARG"
        private const val CURRENT_MIN_VALUE_ARG = "CURRENT_MIN_VALUE_ARG"
        private const val CURRENT_MAX_VALUE_ARG = "CURRENT_MAX_VALUE_ARG"
        /**
         * Default range of the decimal-digit picker when the integer part is not at either bound.
         */
        private const val DEFAULT_SECOND_NUMBER_MIN_VALUE: Int = 0
        private const val DEFAULT_SECOND_NUMBER_MAX_VALUE: Int = 9
        private const val UNIT_TEXT_ARG = "UNIT_TEXT_ARG"
        private const val DECIMAL_SEPARATOR_ARG = "DECIMAL_SEPARATOR_ARG"
        private const val IS_DECIMAL_MODE_ARG = "IS_DECIMAL_MODE_ARG"
        private const val TITLE_DIALOG_ARG = "TITLE_DIALOG_ARG"

        /**
         * Stores everything in the arguments Bundle, which the fragment framework restores when it
         * recreates the fragment, and onCreate reads it back.
         */
        @JvmStatic
        fun newInstance(
            title: String,
            currentValue: Float,
            currentMinValue: Float,
            currentMaxValue: Float,
            unitText: String,
            isDecimalMode: Boolean = false,
            decimalSeparator: String,
        ) =
            NumberPickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(TITLE_DIALOG_ARG, title)
                    putFloat(CURRENT_VALUE_ARG, currentValue)
                    putFloat(CURRENT_MIN_VALUE_ARG, currentMinValue)
                    putFloat(CURRENT_MAX_VALUE_ARG, currentMaxValue)
                    putBoolean(IS_DECIMAL_MODE_ARG, isDecimalMode)
                    putString(UNIT_TEXT_ARG, unitText)
                    putString(DECIMAL_SEPARATOR_ARG, decimalSeparator)
                }
            }
    }
}
