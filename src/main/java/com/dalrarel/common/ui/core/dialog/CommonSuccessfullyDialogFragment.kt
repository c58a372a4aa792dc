/*
 * Shows a success dialog whose title, subtitle and inbox button label come from its arguments
 * under the companion keys. onCreateView inflates the layout, and onViewCreated fills in the texts
 * and wires the close and inbox buttons. The inbox button dismisses the dialog and then tries to
 * open the device's email app. Arguments must be set before the view is created, because
 * requireArguments throws when they are absent. A missing title or subtitle leaves the layout's
 * own text in place.
 */
package com.dalrarel.common.ui.core.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dalrarel.common.ui.R

class CommonSuccessfullyDialogFragment : DialogFragment() {

    companion object {
        const val TITLE_ARG = "title"
        const val SUBTITLE_ARG = "subtitle"
        const val INBOX_ACTION_ARG = "inbox_action"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.common_successfully_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireArguments().getString(TITLE_ARG)?.let { title -> requireView().findViewById<TextView>(R.id.titleSuccessTextView).text = title }
        requireArguments().getString(SUBTITLE_ARG)?.let { subtitle -> requireView().findViewById<TextView>(R.id.subTitleTextView).text = subtitle }
        // Without an inbox label the button is hidden with INVISIBLE, so it still takes up its
        // space in the layout.
        requireArguments().getString(INBOX_ACTION_ARG).let { inboxAction ->
            inboxAction?.let {
                requireView().findViewById<Button>(R.id.inBoxBtn).text = it
                requireView().findViewById<Button>(R.id.inBoxBtn).visibility = View.VISIBLE
            } ?: run  {
                requireView().findViewById<Button>(R.id.inBoxBtn).visibility = View.INVISIBLE
            }
        }
        requireView().findViewById<ImageButton>(R.id.closeButton).setOnClickListener {
            dialog?.dismiss()
        }
        requireView().findViewById<Button>(R.id.inBoxBtn).setOnClickListener {
            dialog?.dismiss()
            openInBox()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppAlertDialogTheme)
        return dialog
    }

    /**
     * DialogFragment reads this theme when it builds the dialog, so every instance uses
     * AppAlertDialogTheme.
     */
    override fun getTheme() = R.style.AppAlertDialogTheme

    private fun openInBox() {
        // Builds a launcher intent that selects the app registered for the email category.
        // NEW_TASK opens that app in its own task.
        val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Starts the activity only when something resolves the intent, which avoids
        // ActivityNotFoundException on devices without an email app.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
    }
}
