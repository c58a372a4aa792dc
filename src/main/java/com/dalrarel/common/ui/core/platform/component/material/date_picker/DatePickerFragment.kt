package com.dalrarel.common.ui.core.platform.component.material.date_picker

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import com.dalrarel.common.ui.R
import java.util.Calendar

/**
 * The listener's default lets the fragment manager re-create the picker, e.g. after a turn of the
 * phone; the re-created picker keeps no listener or bounds.
 */
class DatePickerFragment(
    val listener: (day: Int, month: Int, year: Int) -> Unit = { _, _, _ -> },
    val maxDate: Long? = null,
    val minDate: Long? = null
) : DatePickerDialog.OnDateSetListener,
    DialogFragment() {

    /**
     * The month arrives 0-based, January being 0, and is passed on unchanged, with day first.
     */
    override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, day: Int) {
        listener.invoke(day, month, year)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the current date as the default date in the picker
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        // Calendar.MONTH is 0-based, the same form DatePickerDialog takes.
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        // Create a new instance of DatePickerDialog and return it
        return DatePickerDialog(requireContext(), R.style.Widget_App_DatePickerDialog, this, year, month, day)
            .apply {
                // Bounds are epoch milliseconds and are set only when non-null; otherwise the
                // platform range stays.
                maxDate?.run {
                    datePicker.maxDate = this
                }
                minDate?.run {
                    datePicker.minDate = this
                }
            }
    }
}
