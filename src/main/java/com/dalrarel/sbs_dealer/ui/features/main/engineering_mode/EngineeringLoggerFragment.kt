/*
 * Drives a logger that lives in a view model shared with the activity. The start, stop and marker
 * buttons each call the view model, and stopping first asks for confirmation in a two-option
 * dialog. The view model's loggerState feeds onLoggerStateChanged, which swaps which buttons are
 * shown or enabled, so button state follows the logger rather than the clicks. Starting also
 * overlays a short-lived recording indicator on the activity's content view.
 */
package com.dalrarel.sbs_dealer.ui.features.main.engineering_mode

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.common.ui.core.platform.utils.OneClickListener
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.ui.core.extension.starAnimationFlash
import com.dalrarel.sbs_dealer.ui.viewmodels.logger.LoggerViewModel

class EngineeringLoggerFragment : SupportFragment() {

    companion object {
        /**
         * Used for the fade-in, the hold delay and the fade-out, so the indicator lasts about 1500
         * + 1500 + 1500 = 4500 ms in all.
         */
        private const val ANIMATION_DURATION_IN_MILLIS = 1500L
    }

    override fun layoutId(): Int = R.layout.engineering_logger_fragment

    // Shared with the activity so the logger keeps running across fragments
    private val loggerViewModel: LoggerViewModel by lazy {
        // Being lazy, this is first read in onCreate, when the fragment is attached and
        // requireActivity can return its activity.
        ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(LoggerViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bound to the fragment's lifecycle, so LiveData delivers the current state once the
        // fragment is started, after onViewCreated, and the buttons match the logger on each
        // return to this screen.
        loggerViewModel.loggerState.observe(this, Observer{
            onLoggerStateChanged(it)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.startLoggerBtn).setOnClickListener(object : OneClickListener() {
            override fun oneClick(v: View) {
                startLogger()
            }
        })

        requireView().findViewById<Button>(R.id.stopLoggerBtn).setOnClickListener(object : OneClickListener() {
            override fun oneClick(v: View) {
                stopLogger()
            }
        })

        requireView().findViewById<Button>(R.id.addMarkBtn).setOnClickListener(object : OneClickListener() {
            override fun oneClick(v: View) {
                addMarker()
            }
        })

    }

    private fun startLogger(){
        // Buttons are not changed here; they change when the view model publishes the new
        // loggerState.
        loggerViewModel.start()
        showRecordingView()
    }

    private fun addMarker(){
        // The toast appears before the marker is passed to the view model.
        Toast.makeText(requireContext(), "Marker Added", Toast.LENGTH_SHORT).show()
        loggerViewModel.addMarker()
    }

    private fun stopLogger(){
        // The logger stops only on the positive choice; the negative option leaves it running and
        // the buttons unchanged.
        Dialogs.showDialogTwoOptions(requireContext(),
            message = requireContext().getTranslation(R.id.alert_stop_recording_message_text),
            positiveText = requireContext().getTranslation(R.id.alert_stop_recording_button_positive_text),
            negativeText = requireContext().getTranslation(R.id.alert_stop_recording_button_negative_text),
            onPositive = {
                loggerViewModel.stop()
            })
    }

    /**
     * true hides start, shows the marker button and enables stop; false does the reverse.
     * INVISIBLE keeps each hidden button's space in the layout, so the others do not shift.
     */
    private fun onLoggerStateChanged(isStarted: Boolean) {
        if (isStarted){
            requireView().findViewById<Button>(R.id.startLoggerBtn).visibility = View.INVISIBLE
            requireView().findViewById<Button>(R.id.addMarkBtn).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.stopLoggerBtn).isEnabled = true
        } else {
            requireView().findViewById<Button>(R.id.startLoggerBtn).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.addMarkBtn).visibility = View.INVISIBLE
            requireView().findViewById<Button>(R.id.stopLoggerBtn).isEnabled = false
        }
    }

    // Briefly fades a recording indicator in over the activity content, then fades it out and removes it
    private fun showRecordingView(){
        val activityContentView = requireActivity().findViewById<ViewGroup>(android.R.id.content)
        // Inflated with the content view as parent for layout params but not attached; it is added
        // explicitly on the next line so it can be removed later.
        val recordingView = layoutInflater.inflate(R.layout.recording_view_layout, activityContentView, false)
        activityContentView.addView(recordingView)
        val recordingIndicatorImageView = recordingView.findViewById<View>(R.id.recordingIndicatorImageView)
        // The indicator's flash runs on its own, apart from the fade of the whole overlay.
        recordingIndicatorImageView.starAnimationFlash()

        // Starts fully transparent so the fade-in goes from 0 to 1.
        recordingView.alpha = 0f
        recordingView.animate().setDuration(ANIMATION_DURATION_IN_MILLIS)
                .alpha(1f)
                .setListener(object : AnimatorListenerAdapter(){
            // The fade-out is chained from the end of the fade-in; setStartDelay holds the overlay
            // fully visible for 1500 ms before it fades.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                recordingView.animate()
                        .setStartDelay(ANIMATION_DURATION_IN_MILLIS)
                        .setDuration(ANIMATION_DURATION_IN_MILLIS)
                        .alpha(0f)
                        .setListener(object : AnimatorListenerAdapter(){
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                // Removing the view after the fade-out stops repeated starts from
                                // stacking overlays on the content view.
                                activityContentView.removeView(recordingView)
                            }
                        })
            }
        })
    }
}
