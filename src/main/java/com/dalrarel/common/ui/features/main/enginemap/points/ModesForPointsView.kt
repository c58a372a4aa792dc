/*
 * Drives four mode buttons (custom, urban, sport, efficient) inside a supplied layout. On
 * construction it labels each button, enables or disables the three preset buttons depending on
 * whether presets were given, and attaches click handlers. A preset click builds an engine map
 * from the fourth map in the shared Ebike configuration, with that preset's four power values, and
 * hands it with the preset's mode to updateUI. A custom click hands over an unchanged copy of that
 * map with CUSTOM. The owner calls checkIfValuesMatchAnyPreset or updatePresetSelected to make the
 * highlight match a map or mode that was loaded elsewhere.
 */
package com.dalrarel.common.ui.features.main.enginemap.points

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.objects.Preset
import com.dalrarel.common.models.objects.Presets
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.EngineMapPoint
import com.dalrarel.common.models.objects.ebike.EngineMapPoints
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.features.main.enginemap.ModeState
import com.dalrarel.common.ui.features.main.enginemap.allPresetsDisabled
import com.dalrarel.common.ui.features.main.enginemap.allPresetsEnabled
import com.dalrarel.common.ui.features.main.enginemap.selectCustom
import com.dalrarel.common.ui.features.main.enginemap.selectEfficient
import com.dalrarel.common.ui.features.main.enginemap.selectSport
import com.dalrarel.common.ui.features.main.enginemap.selectUrban
import com.dalrarel.common.ui.features.main.enginemap.showCustom
import com.dalrarel.common.ui.features.main.enginemap.showEfficient
import com.dalrarel.common.ui.features.main.enginemap.showSport
import com.dalrarel.common.ui.features.main.enginemap.showUrban

/**
 * The modesLayout must hold urban_layout, sport_layout and efficient_layout, because the
 * initializers dereference them without null checks. custom_layout may be absent. With the default
 * no-op updateUI, clicks change only the highlight.
 */
class ModesForPointsView(
    private val modesLayout: View,
    val context: Context,
    private val objectPresets: Presets?,
    val updateUI: (EngineMapPoints, Preset.PresetMode) -> Unit = { _, _ -> }
) {

    // Each initializer sets the label and enabled state before attaching its listener, so no click
    // can be handled before the initial state is drawn.
    init {
        initializeCustomMode()
        initializeUrbanMode()
        initializeSportMode()
        initializeEfficientMode()
    }

    // Selects the preset whose first four power values equal those of the map, if any.
    fun checkIfValuesMatchAnyPreset(engineMap: EngineMapPoints?) {
        // If either input is missing, every preset button is greyed out; custom is not touched
        // here.
        if (objectPresets == null || engineMap == null) {
            allPresetsDisabled(modesLayout)
            return
        }

        // Urban, sport and efficient are tested in that order and the first full match wins, so
        // two presets with identical values always highlight urban. Example: powers 40, 60, 80,
        // 100 against urban eco=40, power=60, boost=80, custom=100 selects urban. The map needs at
        // least four speed points or indexing throws.
        if (engineMap.speedPoints[0].powerPercent == objectPresets.urban?.eco
            && engineMap.speedPoints[1].powerPercent == objectPresets.urban?.power
            && engineMap.speedPoints[2].powerPercent == objectPresets.urban?.boost
            && engineMap.speedPoints[3].powerPercent == objectPresets.urban?.custom
        ) {
            selectUrban(modesLayout)
        } else if (engineMap.speedPoints[0].powerPercent == objectPresets.sport?.eco
            && engineMap.speedPoints[1].powerPercent == objectPresets.sport?.power
            && engineMap.speedPoints[2].powerPercent == objectPresets.sport?.boost
            && engineMap.speedPoints[3].powerPercent == objectPresets.sport?.custom
        ) {
            selectSport(modesLayout)
        } else if (engineMap.speedPoints[0].powerPercent == objectPresets.efficient?.eco
            && engineMap.speedPoints[1].powerPercent == objectPresets.efficient?.power
            && engineMap.speedPoints[2].powerPercent == objectPresets.efficient?.boost
            && engineMap.speedPoints[3].powerPercent == objectPresets.efficient?.custom
        ) {
            selectEfficient(modesLayout)
        } else {
            // With no preset match, all preset buttons are left enabled and none is highlighted;
            // custom is never chosen by this method.
            allPresetsEnabled(modesLayout)
        }
    }

    // A null mode does nothing. ECO maps to the efficient button. Any other mode falls into the
    // empty branch and leaves the highlight as it was.
    fun updatePresetSelected(mode: Preset.PresetMode?) {
        mode?.let {
            when (it) {
                Preset.PresetMode.ECO -> {
                    selectEfficient(modesLayout)
                }
                Preset.PresetMode.CUSTOM -> {
                    selectCustom(modesLayout)
                }
                Preset.PresetMode.URBAN -> {
                    selectUrban(modesLayout)
                }
                Preset.PresetMode.SPORT -> {
                    selectSport(modesLayout)
                }
                else -> {
                }
            }
        }
    }

    fun disabledPreset() {
        allPresetsDisabled(modesLayout)
    }

    // Every configured map is cast to EngineMapPoints, which throws if one is another type.
    // Nothing happens unless exactly four maps exist, and then only the last one (index 3) is
    // used. The first four points keep their speeds but take eco, power, boost and custom as
    // powers. The fifth point is reused as is, so that map needs at least five points. Example:
    // speeds 10, 15, 20, 25 with sport values give four new points plus the original fifth.
    private fun updateUIWithPreset(preset: Preset) {
        val tempListResponse = Ebike.engineMapsConf.engineMapConfData.dataMaps.map {
            it as EngineMapPoints
        }

        if (tempListResponse.size == 4) {
            val item = tempListResponse[3]

            updateUI(EngineMapPoints(
                mapNumber = item.mapNumber,
                editable = item.editable,
                speedPoints = mutableListOf(
                    EngineMapPoint(
                        speedKmH = item.speedPoints[0].speedKmH,
                        powerPercent = preset.eco
                    ),
                    EngineMapPoint(
                        speedKmH = item.speedPoints[1].speedKmH,
                        powerPercent = preset.power
                    ),
                    EngineMapPoint(
                        speedKmH = item.speedPoints[2].speedKmH,
                        powerPercent = preset.boost
                    ),
                    EngineMapPoint(
                        speedKmH = item.speedPoints[3].speedKmH,
                        powerPercent = preset.custom
                    ),
                    item.speedPoints[4]
                )
            ), preset.mode)
        }
    }

    // Builds the same shape as updateUIWithPreset from the same fourth map, but keeps its own
    // power values, so the receiver gets a fresh map object and list with unchanged numbers. It
    // always reports CUSTOM.
    private fun updateUIWithCurrentMap() {

        val tempListResponse = Ebike.engineMapsConf.engineMapConfData.dataMaps.map {
            it as EngineMapPoints
        }

        if (tempListResponse.size == 4) {
            val item = tempListResponse[3]

            updateUI(EngineMapPoints(
                mapNumber = item.mapNumber,
                editable = item.editable,
                speedPoints = mutableListOf(
                    EngineMapPoint(
                        speedKmH = item.speedPoints[0].speedKmH,
                        powerPercent = item.speedPoints[0].powerPercent
                    ),
                    EngineMapPoint(
                        speedKmH = item.speedPoints[1].speedKmH,
                        powerPercent = item.speedPoints[1].powerPercent
                    ),
                    EngineMapPoint(
                        speedKmH = item.speedPoints[2].speedKmH,
                        powerPercent = item.speedPoints[2].powerPercent
                    ),
                    EngineMapPoint(
                        speedKmH = item.speedPoints[3].speedKmH,
                        powerPercent = item.speedPoints[3].powerPercent
                    ),
                    item.speedPoints[4]
                )
            ), Preset.PresetMode.CUSTOM)
        }

    }

    private fun initializeCustomMode() {
        // The safe call skips setup entirely when custom_layout is missing. When present, custom
        // is always enabled, whether or not presets exist.
        modesLayout.findViewById<View>(R.id.custom_layout)?.apply {
            findViewById<TextView>(R.id.textview).text =
                context.getTranslation(R.id.motor_maps_textview_custom_text)
            showCustom(ModeState.ENABLED, modesLayout)
            setOnClickListener {
                val icon = findViewById<AppCompatImageView>(R.id.icon)

                // The click acts only if the icon's tag equals CUSTOM_ID, so an icon with no tag
                // or a different tag makes the click a no-op.
                if (icon.tag == CUSTOM_ID) {
                    selectCustom(modesLayout)
                    updateUIWithCurrentMap()
                }
            }
        }
    }

    private fun initializeUrbanMode() {
        modesLayout.findViewById<View>(R.id.urban_layout).findViewById<TextView>(R.id.textview).text =
            context.getTranslation(R.id.motor_maps_textview_urban_text)

        // Enabling depends only on the Presets object existing. If it exists but urban is null,
        // the button looks enabled, yet the ?.let in the listener makes clicks do nothing.
        if (objectPresets != null) {
            showUrban(ModeState.ENABLED, modesLayout)
        } else {
            showUrban(ModeState.DISABLED, modesLayout)
        }

        // The icon is looked up again on every click, so its current tag is read at click time
        // rather than captured at setup.
        modesLayout.findViewById<View>(R.id.urban_layout).setOnClickListener {
            objectPresets?.urban?.let { urbanPreset ->
                modesLayout.findViewById<View>(R.id.urban_layout)
                    .findViewById<AppCompatImageView>(R.id.icon)
                    .apply {
                        // The highlight is updated before updateUI runs, so the receiver sees the
                        // new selection already shown.
                        if (tag == URBAN_ID) {
                            selectUrban(modesLayout)
                            updateUIWithPreset(urbanPreset)
                        }
                    }

            }
        }
    }

    private fun initializeSportMode() {
        modesLayout.findViewById<View>(R.id.sport_layout).findViewById<TextView>(R.id.textview).text =
            context.getTranslation(R.id.motor_maps_textview_sport_text)

        if (objectPresets != null) {
            showSport(ModeState.ENABLED, modesLayout)
        } else {
            showSport(ModeState.DISABLED, modesLayout)
        }

        // Mirrors the urban listener: a null sport preset or a tag other than SPORT_ID leaves both
        // highlight and map unchanged.
        modesLayout.findViewById<View>(R.id.sport_layout).setOnClickListener {
            objectPresets?.sport?.let { sportPreset ->
                modesLayout.findViewById<View>(R.id.sport_layout)
                    .findViewById<AppCompatImageView>(R.id.icon).apply {
                        if (tag == SPORT_ID) {
                            selectSport(modesLayout)
                            updateUIWithPreset(sportPreset)
                        }
                    }
            }
        }
    }

    private fun initializeEfficientMode() {
        modesLayout.findViewById<View>(R.id.efficient_layout).findViewById<TextView>(R.id.textview).text =
            context.getTranslation(R.id.motor_maps_textview_efficient_text)

        if (objectPresets != null) {
            showEfficient(ModeState.ENABLED, modesLayout)
        } else {
            showEfficient(ModeState.DISABLED, modesLayout)
        }

        modesLayout.findViewById<View>(R.id.efficient_layout).setOnClickListener {
            // The efficient preset is bound to the name urbanPreset here. It is this button's
            // preset that is passed on, guarded by EFFICIENT_ID.
            objectPresets?.efficient?.let { urbanPreset ->
                modesLayout.findViewById<View>(R.id.efficient_layout)
                    .findViewById<AppCompatImageView>(R.id.icon).apply {
                        if (tag == EFFICIENT_ID) {
                            selectEfficient(modesLayout)
                            updateUIWithPreset(urbanPreset)
                        }
                    }
            }
        }
    }

    // These values are compared against each icon's tag in the click handlers. Only their mutual
    // distinctness and agreement with the tags set on the icons matter.
    companion object {
        const val CUSTOM_ID = 1000
        const val EFFICIENT_ID = 1001
        const val SPORT_ID = 1002
        const val URBAN_ID = 1003
    }

}
