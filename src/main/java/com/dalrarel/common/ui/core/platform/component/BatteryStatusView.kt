/*
 * Shows a battery icon whose colours come from one of five theme styles, chosen from a charge
 * percentage or reset to the disconnected style. Every change of batteryStatus goes through its
 * setter, which reapplies the style to the current drawable through setThemeColor. isEnable
 * replaces the style with a dimmed tint while false and reapplies the stored state when set back
 * to true. The drawable comes from the vectorImage attribute and falls back to the home battery
 * icon.
 */
package com.dalrarel.common.ui.core.platform.component

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatImageView
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.extension.setThemeColor
import com.dalrarel.common.ui.core.extension.setTintColorWithAlpha

class BatteryStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Declared before idVectorResource because property initializers run in order and that
     * initializer reads this value.
     */
    private val DEFAULT_BATTERY_RESOURCE = R.drawable.ic_battery_home

    /**
     * The initializer bypasses the setter, so no style is applied until resetState runs in init.
     */
    private var batteryStatus: States = States.DISCONNECTED
        set(value) {
            field = value
            updateBatteryStatus(value)
        }

    var isEnable: Boolean = true
        set(value) {
            field = value
            if(!isEnable){
                val typedValue = TypedValue()
                // The dimen holds a float, read through TypedValue with references resolved and
                // used as the alpha of the on-background tint.
                resources.getValue(R.dimen.material_emphasis_disabled,typedValue,true)
                val disableAlpha = typedValue.float
                setTintColorWithAlpha(R.color.colorAppOnBackground, disableAlpha)
            }else{
                // Removes the disabled tint, then reapplies the style of the state stored while
                // disabled.
                imageTintList = null
                updateBatteryStatus(batteryStatus)
            }
        }

    @DrawableRes
    private var idVectorResource: Int = DEFAULT_BATTERY_RESOURCE
        set(value) {
            field = value
            setImageResource(value)
        }

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.battery_status_view, 0, 0)

        try {
            // Assigning through the setter loads the image, so resetState in finally applies the
            // style to this drawable rather than the default.
            idVectorResource = typedArray.getResourceId(R.styleable.battery_status_view_vectorImage, DEFAULT_BATTERY_RESOURCE)
        } finally {
            typedArray.recycle()
            resetState()
        }
    }

    fun resetState() {
        batteryStatus = States.DISCONNECTED
    }

    fun setBatteryPercentageCharge(charge: Float) {
        // Lower bounds are exclusive: 75 gives BATTERY_HIGH, 25.5 gives BATTERY_MEDIUM and 25
        // gives BATTERY_LOW. A NaN charge fails every comparison and falls through to
        // DISCONNECTED.
        batteryStatus = when {
            charge > PERCENTAGE_FOR_BATT_HIGH -> States.BATTERY_FULL
            charge > PERCENTAGE_FOR_BATT_MEDIUM -> States.BATTERY_HIGH
            charge > PERCENTAGE_FOR_BATT_LOW -> States.BATTERY_MEDIUM
            charge <= PERCENTAGE_FOR_BATT_LOW -> States.BATTERY_LOW
            else -> States.DISCONNECTED
        }
        updateBatteryStatus(batteryStatus)
    }

    // Actualiza el estado de la batería.
    private fun updateBatteryStatus(newBatteryStatus: States) {
        setThemeColor(newBatteryStatus.styleRes, idVectorResource)
    }

    enum class States(@StyleRes val styleRes: Int) {
        DISCONNECTED(R.style.BatteryStatusTheme),
        BATTERY_FULL(R.style.BatteryStatusTheme_BatteryFull), // more than 75%
        BATTERY_HIGH(R.style.BatteryStatusTheme_BatteryHigh), // 51% - 75%
        BATTERY_MEDIUM(R.style.BatteryStatusTheme_BatteryMedium), // 26% - 50%
        BATTERY_LOW(R.style.BatteryStatusTheme_BatteryLow); // 25% or less
    }

    companion object {
        const val PERCENTAGE_FOR_BATT_HIGH = 75f
        const val PERCENTAGE_FOR_BATT_MEDIUM = 50f
        const val PERCENTAGE_FOR_BATT_LOW = 25f
    }


}
