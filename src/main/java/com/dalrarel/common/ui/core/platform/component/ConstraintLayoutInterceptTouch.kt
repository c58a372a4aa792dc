/*
 * A ConstraintLayout that, through a public flag, can take touch events for itself instead of
 * passing them to its children.
 */
package com.dalrarel.common.ui.core.platform.component

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class ConstraintLayoutInterceptTouch : ConstraintLayout{
    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
    }
    var interceptTouch = true

    /**
     * While the flag is true, which is the default, every event is intercepted before any child
     * sees it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return interceptTouch
    }

}
