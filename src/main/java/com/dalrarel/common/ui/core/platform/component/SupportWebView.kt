/*
 * A WebView that reports over-scrolls and the start of each touch to an optional listener.
 */
package com.dalrarel.common.ui.core.platform.component

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

class SupportWebView : WebView {

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    var listener: OnWebViewListener? = null

    interface OnWebViewListener {
        fun onActionDown()
        fun onOverScrolled()
    }

    override fun onOverScrolled(
        scrollX: Int,
        scrollY: Int,
        clampedX: Boolean,
        clampedY: Boolean
    ) {
        // The listener is told before the default over-scroll handling runs.
        listener?.onOverScrolled()
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    /**
     * Always returns true, so every touch event counts as consumed whatever the WebView's own
     * handling returned; the down notification comes after that handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        super.onTouchEvent(event)
        if(event?.action == MotionEvent.ACTION_DOWN) {
            listener?.onActionDown()
        }
        return true
    }

}
