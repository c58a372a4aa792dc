/*
 * Shows one motor map as a titled box of four icon sliders for peak power, responsiveness,
 * acceleration and maximum assisted speed, placed inside the inflated contentParams layout.
 * Setting map rebuilds the sliders from its values. Reading map gives a new EngineMapX20 that
 * keeps the map number and editable flag and takes each value from the slider at the same
 * position, or from the stored map when that child is missing. That position link means
 * updateMapsView must add the sliders in the order the getter reads them. setColor draws a
 * rounded, outlined background in the chosen colour behind both the title and the slider list.
 */
package com.dalrarel.common.ui.core.platform.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.dalrarel.common.models.objects.ebike.EngineMapX20
import com.dalrarel.common.ui.R

class MotorMapX20LevelView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
        ) : ConstraintLayout(context, attrs, defStyleAttr){

    @ColorRes
    private var color: Int = R.color.colorAppPrimary

    var label: String? = null
        set(value) {
            field = value
            // A null label leaves the previous title text unchanged.
            value?.let { valueNotNull -> findViewById<TextView>(R.id.titleLevel).text = valueNotNull }
        }

    // Reading builds a copy of the current map with the values chosen on the sliders.
    var map: EngineMapX20? = null
        set(value) {
            field = value
            // Setting null keeps the current sliders on screen, but the getter then returns null
            // because it starts from the stored field.
            value?.let{ updateMapsView(it) }
        }
        get() = field?.let {currentMap ->
            EngineMapX20(
                    mapNumber = currentMap.mapNumber,
                    editable = currentMap.editable,
                    peakPowerMotor = (findViewById<LinearLayout>(R.id.contentParams).getChildAt(0) as? SliderBarIconValue)?.value?.toInt() ?: currentMap.peakPowerMotor,
                    responsiveness = (findViewById<LinearLayout>(R.id.contentParams).getChildAt(1) as? SliderBarIconValue)?.value?.toInt() ?: currentMap.responsiveness,
                    acceleration = (findViewById<LinearLayout>(R.id.contentParams).getChildAt(2) as? SliderBarIconValue)?.value?.toInt() ?: currentMap.acceleration,
                    maxSpeedAssist = (findViewById<LinearLayout>(R.id.contentParams).getChildAt(3) as? SliderBarIconValue)?.value?.toInt() ?: currentMap.maxSpeedAssist
            )
        }

    init {
        // The layout is attached to this view, so titleLevel and contentParams can be found with
        // findViewById from here on.
        LayoutInflater.from(context)?.inflate(R.layout.motor_map_x20_componet, this, true)
    }

    private fun updateMapsView(map: EngineMapX20){
        // Clearing first leaves exactly four sliders at indices 0 to 3 for the getter. Values are
        // stored as floats and read back with toInt, so a slider at 12.6 gives 12.
        findViewById<LinearLayout>(R.id.contentParams).removeAllViews()
        addSliderIcon(R.drawable.ic_motor_maps_peakpower, map.peakPowerMotor)
        addSliderIcon(R.drawable.ic_motor_maps_reacctiveness, map.responsiveness)
        addSliderIcon(R.drawable.ic_motor_maps_acceleration, map.acceleration)
        // Only the speed slider gets a unit and a 0 to 50 range; the others keep the slider's own
        // limits.
        addSliderIcon(R.drawable.ic_motor_maps_max_speed_assist, map.maxSpeedAssist, "Km", maxValue = 50f, minValue = 0f)
    }

    fun setColor(@ColorRes colorId: Int) {
        // The id is kept for getColor; the stroke colour is resolved from it each time a
        // background is built.
        color = colorId
        val textView: TextView = findViewById(R.id.titleLevel)
        updateColor(textView, color)

        val layout: LinearLayout = findViewById(R.id.contentParams)
        updateColor(layout, color)
    }

    fun getColor(): Int{
        return color
    }

    private fun updateColor(view: View, colorId: Int){
        // Every corner is rounded, and setAllCornerSizes sets each corner to 20.5 pixels,
        // replacing the size passed to setAllCorners.
        val shapeAppearanceModel = ShapeAppearanceModel().toBuilder().setAllCorners(CornerFamily.ROUNDED, android.R.attr.radius.toFloat()).setAllCornerSizes(20.5f).build()
        val drawable = MaterialShapeDrawable(shapeAppearanceModel)
        // A 3-pixel stroke in the chosen colour over a surface-colour fill; each call builds a new
        // drawable, so the title and the list do not share one.
        drawable.setStroke(3f, ContextCompat.getColor(context, colorId))
        drawable.fillColor = ContextCompat.getColorStateList(context, R.color.colorAppSurface)
        ViewCompat.setBackground(view, drawable)
    }

    private fun addSliderIcon(
            @DrawableRes icon: Int,
            value: Int,
            unitValue: String? = null,
            maxValue: Float? = null,
            minValue: Float? = null,
    ){
        val sliderBarIcon = SliderBarIconValue(context).apply {
            setIcon(icon)
            unitValue?.let { setUnitValue(it) }
            this.value = value.toFloat()
            maxValue?.let { setMaxValue(it) }
            minValue?.let { setMinValue(it) }
        }
        findViewById<LinearLayout>(R.id.contentParams).addView(sliderBarIcon)
    }

}
