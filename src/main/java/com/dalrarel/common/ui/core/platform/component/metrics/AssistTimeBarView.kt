/*
 * Shows a fill level as three child views (fill, limit and emptied) inflated from one layout,
 * whose shares are set as weights through setWeight. Assigning percentageFill recomputes all three
 * weights, and each color property recolors its own child as soon as it is assigned.
 */
package com.dalrarel.common.ui.core.platform.component.metrics

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.extension.setWeight

class AssistTimeBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    var percentageFillColor: Int = android.R.color.holo_purple
        set(@ColorRes value) {
            field = value
            findViewById<View>(R.id.fillBar).setBackgroundColor(ContextCompat.getColor(context, value))
        }

    var emptiedColor: Int = android.R.color.darker_gray
        set(@ColorRes value) {
            field = value
            findViewById<View>(R.id.emptiedBar).setBackgroundColor(ContextCompat.getColor(context, value))
        }

    var limitColor: Int = android.R.color.darker_gray
        set(@ColorRes value) {
            field = value
            findViewById<View>(R.id.limitBar).setBackgroundColor(ContextCompat.getColor(context, value))
        }

    var percentageFill: Int = 0
        set(value) {
            field = value
            updateBar(value.toFloat())
        }

    /**
     * Property initializers store values without running setters, so after inflating the children
     * these assignments rerun every setter to push the defaults into the views. Inflation must
     * come first because each setter looks its child up by id.
     */
    init {
        LayoutInflater.from(context)?.inflate(R.layout.assist_time_bar_layout, this, true)
        percentageFillColor = android.R.color.holo_purple
        emptiedColor = android.R.color.darker_gray
        limitColor = android.R.color.darker_gray
        percentageFill = 0
    }

    /**
     * Example: 40 gives fill 40, limit 1 and emptied 61, so the three weights sum to 102. Exactly
     * 100 gives fill 100 and zero for the other two, so the limit part takes no share.
     */
    private fun updateBar(fillValue: Float) {
        if (fillValue == 100f) {
            findViewById<View>(R.id.fillBar).setWeight(fillValue)
            findViewById<View>(R.id.limitBar).setWeight(0f)
            findViewById<View>(R.id.emptiedBar).setWeight(0f)
        } else {
            findViewById<View>(R.id.fillBar).setWeight(fillValue)
            findViewById<View>(R.id.limitBar).setWeight(DEFAULT_LIMIT_WEIGHT)
            findViewById<View>(R.id.emptiedBar).setWeight((100f - fillValue) + 1)
        }
    }

    companion object {
        const val DEFAULT_LIMIT_WEIGHT = 1.0f
    }
}
