/*
 * Floating connection indicator whose button tint follows the connection state and an error flag,
 * with a flashing recording label on top. Changing either property repaints the button. Click
 * listeners are forwarded to the inner button. CoordinatorLayout gets its behavior from this view.
 */
package com.dalrarel.sbs_dealer.core.components

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.dalrarel.common.models.objects.ConnectionState
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.ui.core.extension.starAnimationFlash
import kotlinx.android.synthetic.main.fab_connection_layout.view.*

class FabConnectionStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), CoordinatorLayout.AttachedBehavior {
    // Flag to steps on the recording animation
    private var isStateAnimation: Boolean = false

    // Every assignment repaints from the state alone, even when the value is unchanged. It
    // replaces any red error tint until isError is set again.
    var connectionState: ConnectionState = ConnectionState.DISCONNECTED
        set(value) {
            field = value
            updateState()
        }

    // Error red applies only while CONNECTED_VALIDATED. For example, true with
    // CONNECTED_NOT_VALIDATED leaves the button orange.
    var isError: Boolean = false
        set(value) {
            field = value
            if (value && connectionState == ConnectionState.CONNECTED_VALIDATED) {
                fab.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAppRedCoral))
            } else {
                // Runs for false in any state and for true outside CONNECTED_VALIDATED. A cleared
                // error therefore returns to the state's own colour.
                updateState()
            }
        }

    init {
        // The layout is attached to this view, so the synthetic fab and recText lookups below
        // resolve only after this inflate.
        LayoutInflater.from(context).inflate(R.layout.fab_connection_layout, this, true)
    }

    // Clicks are taken by the inner button rather than by this container, so the container's own
    // listener stays unset.
    override fun setOnClickListener(listener: OnClickListener?) {
        fab.setOnClickListener(listener)
    }

    override fun setOnLongClickListener(listener: OnLongClickListener?) {
        fab.setOnLongClickListener(listener)
    }

    // A new behavior object is created on each call. CoordinatorLayout reads it for direct
    // children that implement AttachedBehavior.
    override fun getBehavior(): CoordinatorLayout.Behavior<*> = FabConnectionMoveUpwardBehavior()

    fun updateRecording(isRecording: Boolean = false) {
        if (isRecording) {
            recText.visibility = View.VISIBLE
            recText.starAnimationFlash(onStart = { isStateAnimation = true },
                onEnd = { isStateAnimation = false })
        } else {
            // The animation is cleared before hiding so that a running flash stops.
            recText.clearAnimation()
            recText.visibility = View.GONE
        }
    }

    private fun updateState() {
        when (connectionState) {
            ConnectionState.CONNECTED_VALIDATED -> {
                fab.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAppLightGreen))
            }
            ConnectionState.CONNECTED_NOT_VALIDATED -> {
                fab.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAppLightOrange))
            }
            ConnectionState.DISCONNECTED -> {
                clear()
            }
            else -> {
            }
        }
    }

    // DISCONNECTED also stops the recording label as well as greying the button.
    private fun clear() {
        updateRecording(false)
        fab.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAppGray))
    }
}
