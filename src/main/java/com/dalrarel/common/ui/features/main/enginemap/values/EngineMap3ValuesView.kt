/*
 * Shows three seek bars labelled eco, power and boost, each holding an engine map power
 * percentage, and reads the user's edits back. On construction a change listener is attached to
 * each bar. Then, if a map list was given, its first three power percentages are normalised and
 * stored in value1, value2 and value3, and each bar is drawn with its progress, formatted label,
 * themed icon and an enabled or disabled look. While a bar is dragged, its listener normalises the
 * progress, rewrites the label and updates the matching value field. Releasing the bar calls
 * notifyManualChange, and getEngineMaps turns the three fields into EngineMapValue entries.
 */
package com.dalrarel.common.ui.features.main.enginemap.values

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalrarel.common.domain.interactor.preferences.GetPreferencesInteract
import com.dalrarel.common.models.objects.ebike.EngineMapValue
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.MeasuresManager
import com.dalrarel.common.ui.core.extension.setThemeColor
import com.dalrarel.common.utils.ServiceLocator
import kotlin.math.roundToInt

/**
 * rootView must contain containers barEco, barPower and barBoost, each with a barEdit SeekBar, a
 * value TextView and an icon ImageView. A non-null engineMaps needs at least three entries, or the
 * indexing in showView throws. isEditable is read only while the bars are drawn at construction,
 * so changing it later does not redraw them.
 */
class EngineMap3ValuesView(
    val notifyManualChange: () -> Unit = {},
    val rootView: View,
    private var engineMaps: List<EngineMapValue>? = null,
    override var isEditable: Boolean = false
) : EngineMapValuesView {
    // The value fields stay 0 when engineMaps is null. They are written by showView and by the bar
    // listeners, and getEngineMaps reads them.
    var value1 = 0.0F
    var value2 = 0.0F
    var value3 = 0.0F

    // Runs after value1 to value3 are initialised, because their initialisers come first in the
    // class body. If this block were moved above them, the values set by showView would be reset
    // to 0 afterwards.
    init {
        initializeUI()
    }

    companion object {
        /**
         * Alpha applied to the icon and bar: 0.7 when the bars cannot be edited, 1.0 when they
         * can.
         */
        const val ALPHA_BAR_DISABLED = 0.7F
        const val ALPHA_BAR_ENABLED = 1.0F
    }

    override fun visible() {
        rootView.visibility = View.VISIBLE
    }
    override fun invisible() {
        rootView.visibility = View.INVISIBLE
    }
    override fun isVisible(): Boolean {
        return rootView.visibility == View.VISIBLE
    }

    // Builds a new list on each call with ids 1 to 3, the flag set to true and rounded values. For
    // example, value2 = 65.0 gives EngineMapValue(2, true, 65).
    override fun getEngineMaps(): List<EngineMapValue> {
        return mutableListOf<EngineMapValue>(
            EngineMapValue(1, true, value1.roundToInt()),
            EngineMapValue(2, true, value2.roundToInt()),
            EngineMapValue(3, true, value3.roundToInt())
        )
    }

    // Listeners are attached before showView sets the progress. Setting progress in code fires
    // onProgressChanged with fromUser false, which stores the same normalised value again.
    // onStopTrackingTouch is not called then, so no manual-change notice is sent during setup.
    private fun initializeUI() {
        //bar eco
        val barEco = rootView.findViewById<View>(R.id.barEco)
        // Each container has its own child with id barEdit, so the lookup is scoped to the
        // container rather than to rootView.
        val barEcoEdit = barEco.findViewById<SeekBar>(R.id.barEdit)
        barEcoEdit.setOnSeekBarChangeListener(OnEcoBarChangeListener())

        //bar power
        val barPower = rootView.findViewById<View>(R.id.barPower)
        val barPowerEdit = barPower.findViewById<SeekBar>(R.id.barEdit)
        barPowerEdit.setOnSeekBarChangeListener(OnPowerBarChangeListener())

        //bar boost
        val barBoost = rootView.findViewById<View>(R.id.barBoost)
        val barBoostEdit = barBoost.findViewById<SeekBar>(R.id.barEdit)
        barBoostEdit.setOnSeekBarChangeListener(OnBoostBarChangeListener())

        showView(engineMaps)
    }

    // With null input, nothing is drawn and the fields keep their values. For example,
    // powerPercentages 35, 50 and 64 are stored as 36, 50 and 65 and drawn as those progresses.
    private fun showView(engineMapsConst: List<EngineMapValue>? = null) {
        if (engineMapsConst != null) {
            value1 = validateValue(engineMapsConst[0].powerPercentage).toFloat()
            value2 = validateValue(engineMapsConst[1].powerPercentage).toFloat()
            value3 = validateValue(engineMapsConst[2].powerPercentage).toFloat()

            drawEcoEdit(value = value1, isEditable = isEditable)
            drawPowerEdit(value = value2, isEditable = isEditable)
            drawBoostEdit(value = value3, isEditable = isEditable)
        }
    }

    // Values 35 and 64 are not allowed and are moved to the next step
    private fun validateValue(value: Int): Int {
        // Maps 35 to 36 and 64 to 65 and returns every other value unchanged. When called from a
        // listener, only the label and the stored value change, not the SeekBar's own progress.
        return when(value) {
            35 -> 36
            64 -> 65
            else -> value
        }
    }

    // The value comes from showView and is already a whole number, so toInt does not lose a
    // fraction there.
    private fun drawEcoEdit(value: Float, isEditable: Boolean) {
        val engineMap1 = rootView.findViewById<View>(R.id.barEco)

        engineMap1?.let {
            //set values for bar1
            val assistLevel1Bar = it.findViewById<SeekBar>(R.id.barEdit)
            val barValue = value.toInt()
            assistLevel1Bar.progress = barValue
            val assistLevel1Value = it.findViewById<TextView>(R.id.value)
            // The label shows the integer progress formatted by MeasuresManager, which is built
            // from the user and preferences repositories fetched from ServiceLocator.
            assistLevel1Value.text = MeasuresManager.getInstance(GetPreferencesInteract.getInstance(ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo, ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo)).formatPercentageEngineMapValue(barValue)

            //set the UI
            val icon = it.findViewById<ImageView>(R.id.icon)
            icon.setThemeColor(R.style.Engine3MapsSeekBar1Eco, R.drawable.ic_assist_level_1)

            // In the editable branch, full alpha and the eco thumb are set. In the other branch,
            // the icon and bar are dimmed to 0.7 and the disabled thumb is used.
            if (isEditable) {
                val icon = it.findViewById<ImageView>(R.id.icon)
                icon.setAlpha(ALPHA_BAR_ENABLED)
                val bar = it.findViewById<SeekBar>(R.id.barEdit)
                bar.setAlpha(ALPHA_BAR_ENABLED)
                it.findViewById<SeekBar>(R.id.barEdit).thumb = ContextCompat.getDrawable(rootView.context, R.drawable.seekbar_thumb_engine_3map_assist_1_eco)
                // Returning false leaves the touch unconsumed, so the SeekBar still handles drags.
                it.findViewById<SeekBar>(R.id.barEdit).setOnTouchListener { v, event -> return@setOnTouchListener false }
            } else {
                val icon = it.findViewById<ImageView>(R.id.icon)
                icon.setAlpha(ALPHA_BAR_DISABLED)
                val bar = it.findViewById<SeekBar>(R.id.barEdit)
                bar.setAlpha(ALPHA_BAR_DISABLED)
                it.findViewById<SeekBar>(R.id.barEdit).thumb = ContextCompat.getDrawable(rootView.context, R.drawable.seekbar_thumb_engine_map_disable)
                // Returning true consumes every touch, so the bar cannot be dragged and its
                // listener never sees user input.
                it.findViewById<SeekBar>(R.id.barEdit).setOnTouchListener { v, event -> return@setOnTouchListener true }
            }
        }
    }

    // Works the same way as drawEcoEdit, but for the barPower container, with the power style,
    // icon and thumb.
    private fun drawPowerEdit(value: Float, isEditable: Boolean) {
        val engineMap2 = rootView.findViewById<View>(R.id.barPower)

        engineMap2?.let {
            //set values for bar2
            val assistLevel1Bar = it.findViewById<SeekBar>(R.id.barEdit)
            val barValue = value.toInt()
            assistLevel1Bar.progress = barValue
            val assistLevel1Value = it.findViewById<TextView>(R.id.value)
            assistLevel1Value.text = MeasuresManager.getInstance(GetPreferencesInteract.getInstance(ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo, ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo)).formatPercentageEngineMapValue(barValue)

            //set the UI
            val icon = it.findViewById<ImageView>(R.id.icon)
            icon.setThemeColor(R.style.Engine3MapsSeekBar2Power, R.drawable.ic_assist_level_2)

            if (isEditable) {
                val icon = it.findViewById<ImageView>(R.id.icon)
                icon.setAlpha(ALPHA_BAR_ENABLED)
                val bar = it.findViewById<SeekBar>(R.id.barEdit)
                bar.setAlpha(ALPHA_BAR_ENABLED)
                it.findViewById<SeekBar>(R.id.barEdit).thumb = ContextCompat.getDrawable(rootView.context, R.drawable.seekbar_thumb_engine_3map_assist_2_power)
                it.findViewById<SeekBar>(R.id.barEdit).setOnTouchListener { v, event -> return@setOnTouchListener false }
            } else {
                val icon = it.findViewById<ImageView>(R.id.icon)
                icon.setAlpha(ALPHA_BAR_DISABLED)
                val bar = it.findViewById<SeekBar>(R.id.barEdit)
                bar.setAlpha(ALPHA_BAR_DISABLED)
                it.findViewById<SeekBar>(R.id.barEdit).thumb = ContextCompat.getDrawable(rootView.context, R.drawable.seekbar_thumb_engine_map_disable)
                it.findViewById<SeekBar>(R.id.barEdit).setOnTouchListener { v, event -> return@setOnTouchListener true }
            }
        }
    }

    // Works the same way as drawEcoEdit, but for the barBoost container, with the boost style,
    // icon and thumb.
    private fun drawBoostEdit(value: Float, isEditable: Boolean) {
        val engineMap3 = rootView.findViewById<View>(R.id.barBoost)

        engineMap3?.let {
            //set values for bar3
            val engineMap3Bar = it.findViewById<SeekBar>(R.id.barEdit)
            val barValue = value.toInt()
            engineMap3Bar.progress = barValue
            val engineMap3Value = it.findViewById<TextView>(R.id.value)
            engineMap3Value.text = MeasuresManager.getInstance(GetPreferencesInteract.getInstance(ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo, ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo)).formatPercentageEngineMapValue(barValue)

            //set the UI
            val icon = it.findViewById<ImageView>(R.id.icon)
            icon.setThemeColor(R.style.Engine3MapsSeekBar3Boost, R.drawable.ic_assist_level_3)

            if (isEditable) {
                val icon = it.findViewById<ImageView>(R.id.icon)
                icon.setAlpha(ALPHA_BAR_ENABLED)
                val bar = it.findViewById<SeekBar>(R.id.barEdit)
                bar.setAlpha(ALPHA_BAR_ENABLED)
                it.findViewById<SeekBar>(R.id.barEdit).thumb = ContextCompat.getDrawable(rootView.context, R.drawable.seekbar_thumb_engine_3map_assist_3_boost)
                it.findViewById<SeekBar>(R.id.barEdit).setOnTouchListener { v, event -> return@setOnTouchListener false }
            } else {
                val icon = it.findViewById<ImageView>(R.id.icon)
                icon.setAlpha(ALPHA_BAR_DISABLED)
                val bar = it.findViewById<SeekBar>(R.id.barEdit)
                bar.setAlpha(ALPHA_BAR_DISABLED)
                it.findViewById<SeekBar>(R.id.barEdit).thumb = ContextCompat.getDrawable(rootView.context, R.drawable.seekbar_thumb_engine_map_disable)
                it.findViewById<SeekBar>(R.id.barEdit).setOnTouchListener { v, event -> return@setOnTouchListener true }
            }
        }
    }

    // Keeps the eco label and value1 in step with the bar. OnPowerBarChangeListener and
    // OnBoostBarChangeListener do the same for barPower with value2 and for barBoost with value3.
    inner class OnEcoBarChangeListener() : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // A progress of 35 becomes 36 here, so the label and value1 never hold 35 or 64.
            val value = validateValue(progress)
            //set the view
            val barEco = rootView.findViewById<View>(R.id.barEco)

            //set values for bar1
            val assistLevelBar = barEco.findViewById<TextView>(R.id.value)
            assistLevelBar.text = MeasuresManager.getInstance(GetPreferencesInteract.getInstance(ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo, ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo)).formatPercentageEngineMapValue(value)

            //save new value
            value1 = value.toFloat()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        /**
         * Called once when a drag ends, not on every step, so notifyManualChange fires once per
         * user adjustment.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            //notify the manual change
            notifyManualChange()
        }
    }

    inner class OnPowerBarChangeListener() : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Normalises the power bar's progress the same way, so value2 never holds 35 or 64.
            val value = validateValue(progress)
            //set the view
            val barPower = rootView.findViewById<View>(R.id.barPower)

            //set values for bar2
            val assistLevelBar = barPower.findViewById<TextView>(R.id.value)
            assistLevelBar.text = MeasuresManager.getInstance(GetPreferencesInteract.getInstance(ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo, ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo)).formatPercentageEngineMapValue(value)

            //save new value
            value2 = value.toFloat()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        /**
         * Sends one notice when a drag on the power bar ends.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            //notify the manual change
            notifyManualChange()
        }
    }

    inner class OnBoostBarChangeListener() : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Normalises the boost bar's progress the same way, so value3 never holds 35 or 64.
            val value = validateValue(progress)
            //set the view
            val barBoost = rootView.findViewById<View>(R.id.barBoost)

            //set values for bar3
            val assistLevelBar = barBoost.findViewById<TextView>(R.id.value)
            assistLevelBar.text = MeasuresManager.getInstance(GetPreferencesInteract.getInstance(ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo, ServiceLocator.get(IPreferencesRepo::class.toString()) as IPreferencesRepo)).formatPercentageEngineMapValue(value)

            //save new value
            value3 = value.toFloat()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        /**
         * Sends one notice when a drag on the boost bar ends.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            //notify the manual change
            notifyManualChange()
        }
    }

}
