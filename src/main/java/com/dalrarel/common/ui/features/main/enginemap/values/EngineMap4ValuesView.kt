/*
 * Drives four percentage slider rows inside a supplied root view and holds their current values in
 * value1 to value4. Construction attaches one change listener per row and then, if a list was
 * given, loads its first four entries through validateValue and draws each row, dimmed and
 * touch-locked when isEditable is false. During a drag each listener reformats its row's text and
 * overwrites its value field, and releasing the thumb calls notifyManualChange. getEngineMaps
 * reads the four fields back into a new list, so it reflects the latest load or drag.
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
 * rootView must contain the row views barEco, barPower, barBoost and barCustom, each holding a
 * barEdit SeekBar, a value TextView and an icon ImageView; if an inner SeekBar is missing,
 * initializeUI throws when it attaches the listener. notifyManualChange defaults to a no-op.
 */
class EngineMap4ValuesView(
    val notifyManualChange: () -> Unit = {},
    val rootView: View,
    private var engineMaps: List<EngineMapValue>? = null,
    override var isEditable: Boolean = false
) : EngineMapValuesView {

    companion object {
        /**
         * Full opacity for editable rows; read-only rows use 0.7 so they appear dimmed while
         * staying readable.
         */
        const val ALPHA_BAR_ENABLED = 1f
        const val ALPHA_BAR_DISABLED = 0.7f
    }

    // Row values in the order eco, power, boost, custom; they stay 0 until a list is loaded or a
    // bar is dragged, and getEngineMaps reads them as they are at call time.
    var value1: Float = 0f
    var value2: Float = 0f
    var value3: Float = 0f
    var value4: Float = 0f
    override fun visible() {
        rootView.visibility = View.VISIBLE
    }

    override fun invisible() {
        rootView.visibility = View.INVISIBLE
    }

    override fun isVisible(): Boolean {
        return rootView.visibility == View.VISIBLE
    }

    // Builds a new list on each call, so callers can change it without touching this view's state;
    // ids are fixed at 1 to 4 and the second argument is always true.
    override fun getEngineMaps(): MutableList<EngineMapValue> {
        // Fields only ever receive whole numbers here, so rounding changes nothing in practice; a
        // value1 of 36f becomes 36.
        val engineMap1 = EngineMapValue(1, true, value1.roundToInt())
        val engineMap2 = EngineMapValue(2, true, value2.roundToInt())
        val engineMap3 = EngineMapValue(3, true, value3.roundToInt())
        val engineMap4 = EngineMapValue(4, true, value4.roundToInt())
        val enginesMapList = mutableListOf<EngineMapValue>()
        enginesMapList.add(engineMap1)
        enginesMapList.add(engineMap2)
        enginesMapList.add(engineMap3)
        enginesMapList.add(engineMap4)
        return enginesMapList
    }

    init {
        // Runs after the constructor properties are set, so rootView, engineMaps and isEditable
        // are already available to initializeUI.
        initializeUI()
    }

    private fun initializeUI() {
        // Listeners are attached before showView draws, so the programmatic progress changes in
        // the draw methods can also reach these listeners and update text and value fields a
        // second time with the same validated numbers.
        rootView.findViewById<View>(R.id.barEco).findViewById<SeekBar>(R.id.barEdit)
            .setOnSeekBarChangeListener(OnEcoBarChangeListener())

        rootView.findViewById<View>(R.id.barPower).findViewById<SeekBar>(R.id.barEdit)
            .setOnSeekBarChangeListener(OnPowerBarChangeListener())

        rootView.findViewById<View>(R.id.barBoost).findViewById<SeekBar>(R.id.barEdit)
            .setOnSeekBarChangeListener(OnBoostBarChangeListener())

        rootView.findViewById<View>(R.id.barCustom).findViewById<SeekBar>(R.id.barEdit)
            .setOnSeekBarChangeListener(OnCustomBarChangeListener())

        // Drawing happens only here, once; isEditable is read at this point, so assigning it later
        // does not restyle or unlock the bars by itself.
        showView(engineMaps)
    }

    private fun showView(
        engineMapsConst: List<EngineMapValue>? = null
    ) {
        // A null list leaves all four values at 0 and the rows in their layout state; a list with
        // fewer than four entries throws on indexing, and entries past the fourth are ignored.
        engineMapsConst?.let {
            // Fields are set before drawing so getEngineMaps returns validated values even if no
            // listener fires; for example a stored 35 becomes 36f here.
            value1 = validateValue(it[0].powerPercentage).toFloat()
            value2 = validateValue(it[1].powerPercentage).toFloat()
            value3 = validateValue(it[2].powerPercentage).toFloat()
            value4 = validateValue(it[3].powerPercentage).toFloat()
            drawEcoEdit(value1, isEditable)
            drawPowerEdit(value2, isEditable)
            drawBoostEdit(value3, isEditable)
            drawCustomEdit(value4, isEditable)
        }
    }

    // Applies one value and edit state to the eco row: sets the bar position, writes the formatted
    // percentage, tints the icon, then switches opacity, thumb drawable and touch handling between
    // editable and read-only.
    private fun drawEcoEdit(value: Float, isEditable: Boolean) {
        val barEco = rootView.findViewById<View>(R.id.barEco)
        // The safe call skips the whole row if barEco is not found, unlike the listeners, which
        // look it up without a null check.
        barEco?.let { bar ->

            // progress
            val valueInteger = value.toInt()
            // Float to Int truncates, but the value comes from an Int, so nothing is lost; this
            // assignment can trigger OnEcoBarChangeListener with fromUser false.
            bar.findViewById<SeekBar>(R.id.barEdit).progress = valueInteger

            // text
            bar.findViewById<TextView>(R.id.value).text =
                MeasuresManager.getInstance(
                    GetPreferencesInteract.getInstance(
                        ServiceLocator.get<IUserRepo>(),
                        ServiceLocator.get<IPreferencesRepo>()
                    )
                ).formatPercentageEngineMapValue(valueInteger)

            // icon
            val icon = bar.findViewById<ImageView>(R.id.icon)
            // The style and drawable differ per row; this pairing marks the eco row, while the
            // other draw methods use level 2, 3 and 4 variants.
            icon.setThemeColor(R.style.Engine4MapsSeekBar1Eco, R.drawable.ic_assist_level_1)

            if (isEditable) {
                // set view enable to handle values
                bar.findViewById<ImageView>(R.id.icon).alpha =
                    ALPHA_BAR_ENABLED
                bar.findViewById<SeekBar>(R.id.barEdit).alpha =
                    ALPHA_BAR_ENABLED
                bar.findViewById<SeekBar>(R.id.barEdit).thumb =
                    ContextCompat.getDrawable(rootView.context, R.drawable.seekbar_thumb_engine_4map_assist_1_eco)
                // Returning false lets the SeekBar handle touches normally, which also clears a
                // blocking listener left from an earlier read-only draw.
                bar.findViewById<SeekBar>(R.id.barEdit).setOnTouchListener { _, _ -> false }
            } else {
                // set view disable to handle values
                bar.findViewById<ImageView>(R.id.icon).alpha =
                    ALPHA_BAR_DISABLED
                bar.findViewById<SeekBar>(R.id.barEdit).alpha =
                    ALPHA_BAR_DISABLED
                bar.findViewById<SeekBar>(R.id.barEdit).thumb =
                    ContextCompat.getDrawable(rootView.context, R.drawable.seekbar_thumb_engine_map_disable)
                // Returning true consumes every touch before the SeekBar sees it, so the user
                // cannot drag; progress can still be set from code.
                bar.findViewById<SeekBar>(R.id.barEdit).setOnTouchListener { _, _ -> true }
            }
        }
    }

    // Same steps as drawEcoEdit, applied to the power row with its own style, icon and thumb
    // drawable.
    private fun drawPowerEdit(value: Float, isEditable: Boolean) {
        val barPower = rootView.findViewById<View>(R.id.barPower)
        barPower?.let { bar ->

            // progress
            val valueInteger = value.toInt()
            bar.findViewById<SeekBar>(R.id.barEdit).progress = valueInteger

            // text
            bar.findViewById<TextView>(R.id.value).text =
                MeasuresManager.getInstance(
                    GetPreferencesInteract.getInstance(
                        ServiceLocator.get<IUserRepo>(),
                        ServiceLocator.get<IPreferencesRepo>()
                    )
                ).formatPercentageEngineMapValue(valueInteger)

            // icon
            val icon = bar.findViewById<ImageView>(R.id.icon)
            icon.setThemeColor(R.style.Engine4MapsSeekBar2Power, R.drawable.ic_assist_level_2)

            if (isEditable) {
                // set view enable to handle values
                bar.findViewById<ImageView>(R.id.icon).alpha =
                    ALPHA_BAR_ENABLED
                bar.findViewById<SeekBar>(R.id.barEdit).alpha =
                    ALPHA_BAR_ENABLED
                bar.findViewById<SeekBar>(R.id.barEdit).thumb =
                    ContextCompat.getDrawable(rootView.context, R.drawable.seekbar_thumb_engine_4map_assist_2_power)
                bar.findViewById<SeekBar>(R.id.barEdit).setOnTouchListener { _, _ -> false }
            } else {
                // set view disable to handle values
                bar.findViewById<ImageView>(R.id.icon).alpha =
                    ALPHA_BAR_DISABLED
                bar.findViewById<SeekBar>(R.id.barEdit).alpha =
                    ALPHA_BAR_DISABLED
                bar.findViewById<SeekBar>(R.id.barEdit).thumb =
                    ContextCompat.getDrawable(rootView.context, R.drawable.seekbar_thumb_engine_map_disable)
                bar.findViewById<SeekBar>(R.id.barEdit).setOnTouchListener { _, _ -> true }
            }
        }
    }

    // Same steps as drawEcoEdit, applied to the boost row with its own style, icon and thumb
    // drawable.
    private fun drawBoostEdit(value: Float, isEditable: Boolean) {
        val barBoost = rootView.findViewById<View>(R.id.barBoost)
        barBoost?.let { bar ->

            // progress
            val valueInteger = value.toInt()
            bar.findViewById<SeekBar>(R.id.barEdit).progress = valueInteger

            // text
            bar.findViewById<TextView>(R.id.value).text =
                MeasuresManager.getInstance(
                    GetPreferencesInteract.getInstance(
                        ServiceLocator.get<IUserRepo>(),
                        ServiceLocator.get<IPreferencesRepo>()
                    )
                ).formatPercentageEngineMapValue(valueInteger)

            // icon
            val icon = bar.findViewById<ImageView>(R.id.icon)
            icon.setThemeColor(R.style.Engine4MapsSeekBar3Boost, R.drawable.ic_assist_level_3)

            if (isEditable) {
                // set view enable to handle values
                bar.findViewById<ImageView>(R.id.icon).alpha =
                    ALPHA_BAR_ENABLED
                bar.findViewById<SeekBar>(R.id.barEdit).alpha =
                    ALPHA_BAR_ENABLED
                bar.findViewById<SeekBar>(R.id.barEdit).thumb =
                    ContextCompat.getDrawable(rootView.context, R.drawable.seekbar_thumb_engine_4map_assist_3_boost)
                bar.findViewById<SeekBar>(R.id.barEdit).setOnTouchListener { _, _ -> false }
            } else {
                // set view disable to handle values
                bar.findViewById<ImageView>(R.id.icon).alpha =
                    ALPHA_BAR_DISABLED
                bar.findViewById<SeekBar>(R.id.barEdit).alpha =
                    ALPHA_BAR_DISABLED
                bar.findViewById<SeekBar>(R.id.barEdit).thumb =
                    ContextCompat.getDrawable(rootView.context, R.drawable.seekbar_thumb_engine_map_disable)
                bar.findViewById<SeekBar>(R.id.barEdit).setOnTouchListener { _, _ -> true }
            }
        }
    }

    // Same steps as drawEcoEdit, applied to the custom row with its own style, icon and thumb
    // drawable.
    private fun drawCustomEdit(value: Float, isEditable: Boolean) {
        val barCustom = rootView.findViewById<View>(R.id.barCustom)
        barCustom?.let { bar ->

            // progress
            val valueInteger = value.toInt()
            bar.findViewById<SeekBar>(R.id.barEdit).progress = valueInteger

            // text
            bar.findViewById<TextView>(R.id.value).text =
                MeasuresManager.getInstance(
                    GetPreferencesInteract.getInstance(
                        ServiceLocator.get<IUserRepo>(),
                        ServiceLocator.get<IPreferencesRepo>()
                    )
                ).formatPercentageEngineMapValue(valueInteger)

            // icon
            val icon = bar.findViewById<ImageView>(R.id.icon)
            icon.setThemeColor(R.style.Engine4MapsSeekBar4Custom, R.drawable.ic_assist_level_4)

            if (isEditable) {
                // set view enable to handle values
                bar.findViewById<ImageView>(R.id.icon).alpha =
                    ALPHA_BAR_ENABLED
                bar.findViewById<SeekBar>(R.id.barEdit).alpha =
                    ALPHA_BAR_ENABLED
                bar.findViewById<SeekBar>(R.id.barEdit).thumb =
                    ContextCompat.getDrawable(rootView.context, R.drawable.seekbar_thumb_engine_4map_assist_4_custom)
                bar.findViewById<SeekBar>(R.id.barEdit).setOnTouchListener { _, _ -> false }
            } else {
                // set view disable to handle values
                bar.findViewById<ImageView>(R.id.icon).alpha =
                    ALPHA_BAR_DISABLED
                bar.findViewById<SeekBar>(R.id.barEdit).alpha =
                    ALPHA_BAR_DISABLED
                bar.findViewById<SeekBar>(R.id.barEdit).thumb =
                    ContextCompat.getDrawable(rootView.context, R.drawable.seekbar_thumb_engine_map_disable)
                bar.findViewById<SeekBar>(R.id.barEdit).setOnTouchListener { _, _ -> true }
            }
        }
    }

    /**
     * Valeur Interdite
     */
    private fun validateValue(valueI: Int): Int {
        // Replaces exactly two inputs with the next integer and passes every other value through
        // unchanged: 35 gives 36, 64 gives 65, 34 gives 34. It is applied both to loaded values
        // and to live bar progress.
        var value = valueI
        if (value == 35) value = 36
        if (value == 64) value = 65
        return value
    }

    inner class OnEcoBarChangeListener : SeekBar.OnSeekBarChangeListener {
        /**
         * Fires for user drags and for programmatic progress changes alike, since fromUser is not
         * checked; both cases update the text and value1.
         */
        override fun onProgressChanged(seekBar: SeekBar, progressInt: Int, fromUser: Boolean) {
            // Only the text and stored value are adjusted; the SeekBar's own progress stays at the
            // raw position, so dragging to 35 shows and stores 36.
            val progress = validateValue(progressInt)
            val barEco = rootView.findViewById<View>(R.id.barEco)
            barEco.findViewById<TextView>(R.id.value).text =
                MeasuresManager.getInstance(
                    GetPreferencesInteract.getInstance(
                        ServiceLocator.get<IUserRepo>(),
                        ServiceLocator.get<IPreferencesRepo>()
                    )
                ).formatPercentageEngineMapValue(progress)
            // This is the only place a drag changes value1, so getEngineMaps picks it up
            // immediately, before the finger is lifted.
            value1 = progress.toFloat()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        /**
         * Notifies once per released drag rather than on every progress step; programmatic changes
         * never reach this callback.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            notifyManualChange()
        }
    }
    // Same behaviour as OnEcoBarChangeListener, writing the power row's text and value2.
    inner class OnPowerBarChangeListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progressInt: Int, fromUser: Boolean) {
            val progress = validateValue(progressInt)
            val barPower = rootView.findViewById<View>(R.id.barPower)
            barPower.findViewById<TextView>(R.id.value).text =
                MeasuresManager.getInstance(
                    GetPreferencesInteract.getInstance(
                        ServiceLocator.get<IUserRepo>(),
                        ServiceLocator.get<IPreferencesRepo>()
                    )
                ).formatPercentageEngineMapValue(progress)
            value2 = progress.toFloat()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            notifyManualChange()
        }
    }
    // Same behaviour as OnEcoBarChangeListener, writing the boost row's text and value3.
    inner class OnBoostBarChangeListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progressInt: Int, fromUser: Boolean) {
            val progress = validateValue(progressInt)
            val barBoost = rootView.findViewById<View>(R.id.barBoost)
            barBoost.findViewById<TextView>(R.id.value).text =
                MeasuresManager.getInstance(
                    GetPreferencesInteract.getInstance(
                        ServiceLocator.get<IUserRepo>(),
                        ServiceLocator.get<IPreferencesRepo>()
                    )
                ).formatPercentageEngineMapValue(progress)
            value3 = progress.toFloat()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            notifyManualChange()
        }
    }
    // Same behaviour as OnEcoBarChangeListener, writing the custom row's text and value4.
    inner class OnCustomBarChangeListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progressInt: Int, fromUser: Boolean) {
            val progress = validateValue(progressInt)
            val barCustom = rootView.findViewById<View>(R.id.barCustom)
            barCustom.findViewById<TextView>(R.id.value).text =
                MeasuresManager.getInstance(
                    GetPreferencesInteract.getInstance(
                        ServiceLocator.get<IUserRepo>(),
                        ServiceLocator.get<IPreferencesRepo>()
                    )
                ).formatPercentageEngineMapValue(progress)
            value4 = progress.toFloat()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            notifyManualChange()
        }
    }
}
