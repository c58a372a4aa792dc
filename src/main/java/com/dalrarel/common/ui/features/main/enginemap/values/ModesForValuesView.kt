/*
 * Drives the four engine-map mode buttons (custom, urban, sport, efficient) inside a given layout
 * and keeps their highlighted state consistent with engine map values. Building the object labels
 * each button, shows the three preset buttons as enabled only when a Presets object was supplied,
 * and attaches click listeners. A preset click builds a new map list from that preset's values and
 * sends it with the preset's mode to updateUI. A custom click sends the bike's current maps
 * unchanged. checkIfValuesMatchAnyPreset and updatePresetSelected work the other way, choosing
 * which mode to highlight from values or from a mode the caller supplies.
 */
package com.dalrarel.common.ui.features.main.enginemap.values

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.objects.Preset
import com.dalrarel.common.models.objects.Presets
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.models.objects.ebike.EngineMapValue
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.features.main.enginemap.ModeState
import com.dalrarel.common.ui.features.main.enginemap.allDisabled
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
 * updateUI defaults to a no-op, so an instance built without it still updates button states but
 * reports no map changes.
 */
class ModesForValuesView(
    private val modesLayout: View,
    val context: Context,
    val objectPresets: Presets?,
    val updateUI: (List<EngineMapValue>, Preset.PresetMode) -> Unit = { _, _ -> }
) {

    // Each click listener compares the clicked layout's icon tag with one of these ids and ignores
    // the click when they differ.
    companion object {
        const val CUSTOM_ID = 1000
        const val EFFICIENT_ID = 1001
        const val SPORT_ID = 1002
        const val URBAN_ID = 1003
    }

    // Runs in the constructor, so the urban, sport and efficient layouts are used without a null
    // check and must already be in modesLayout; only the custom layout is optional.
    init {
        initializeCustomMode()
        initializeUrbanMode()
        initializeSportMode()
        initializeEfficientMode()
    }



    // Selects the preset whose eco/power/boost (and custom, if present) values equal the given maps.
    fun checkIfValuesMatchAnyPreset(engineMaps: List<EngineMapValue>?, objectPresets: Presets?) {
        // A null map list calls allDisabled, and null presets call allPresetsDisabled. Fewer than
        // three maps leaves the buttons untouched. Presets are tried in the order urban, sport,
        // efficient, and the first whose eco/power/boost match wins. For example, maps 30, 60, 100
        // against urban 30, 60, 100 select urban. With four maps, the fourth must also equal that
        // preset's custom value; if it differs, nothing is selected and later presets are not
        // tried.
        engineMaps?.let { maps ->
            objectPresets?.let { presets ->
                if (maps.size >= 3) {
                    if (maps[0].powerPercentage == presets.urban?.eco &&
                        maps[1].powerPercentage == presets.urban?.power &&
                        maps[2].powerPercentage == presets.urban?.boost) {
                        if (maps.size == 4) {
                            if (maps[3].powerPercentage == presets.urban?.custom) {
                                selectUrban(modesLayout)
                            }
                        } else {
                            selectUrban(modesLayout)
                        }
                    } else if (maps[0].powerPercentage == presets.sport?.eco &&
                        maps[1].powerPercentage == presets.sport?.power &&
                        maps[2].powerPercentage == presets.sport?.boost) {
                        if (maps.size == 4) {
                            if (maps[3].powerPercentage == presets.sport?.custom) {
                                selectSport(modesLayout)
                            }
                        } else {
                            selectSport(modesLayout)
                        }
                    } else if (maps[0].powerPercentage == presets.efficient?.eco &&
                        maps[1].powerPercentage == presets.efficient?.power &&
                        maps[2].powerPercentage == presets.efficient?.boost) {
                        if (maps.size == 4) {
                            if (maps[3].powerPercentage == presets.efficient?.custom) {
                                selectEfficient(modesLayout)
                            }
                        } else {
                            selectEfficient(modesLayout)
                        }
                    } else {
                        // Reached only when none of the three presets matches the first three
                        // maps.
                        allPresetsEnabled(modesLayout)
                        selectCustom(modesLayout)
                    }
                }
            } ?: run {
                allPresetsDisabled(modesLayout)
            }
        } ?: run {
            allDisabled(modesLayout)
        }
    }

    // A null mode is ignored. ECO highlights the efficient button, and any mode not listed leaves
    // the selection as it is.
    fun updatePresetSelected(mode: Preset.PresetMode?) {
        mode?.let {
            when(mode) {
                Preset.PresetMode.CUSTOM -> {
                    selectCustom(modesLayout)
                }
                Preset.PresetMode.URBAN -> {
                    selectUrban(modesLayout)
                }
                Preset.PresetMode.SPORT -> {
                    selectSport(modesLayout)
                }
                Preset.PresetMode.ECO -> {
                    selectEfficient(modesLayout)
                }
                else -> {}
            }
        }
    }

    fun disabledPreset() {
        allPresetsDisabled(modesLayout)
    }

    // The custom button is always shown as enabled, whether or not presets exist. Its click
    // reports the current maps rather than preset values.
    private fun initializeCustomMode() {
        val customLayout = modesLayout.findViewById<View>(R.id.custom_layout)
        customLayout?.let {
            val text = it.findViewById<TextView>(R.id.textview)
            text.text = it.context.getTranslation(R.id.motor_maps_textview_custom_text)
            showCustom(ModeState.ENABLED, modesLayout)

            customLayout.setOnClickListener {
                val image = customLayout.findViewById<AppCompatImageView>(R.id.icon)
                if (image.tag == CUSTOM_ID) {
                    selectCustom(modesLayout)
                    updateUIWithCurrentMap()
                }
            }
        }
    }

    // Labelled and shown as enabled only when objectPresets is non-null. When the urban preset
    // itself is null, a click calls allPresetsDisabled instead of selecting.
    private fun initializeUrbanMode() {
        val imageView = modesLayout.findViewById<View>(R.id.urban_layout)
        val text = imageView.findViewById<TextView>(R.id.textview)
        text.text = context.getTranslation(R.id.motor_maps_textview_urban_text)

        objectPresets?.let {
            showUrban(ModeState.ENABLED, modesLayout)
        } ?: showUrban(ModeState.DISABLED, modesLayout)

        modesLayout.findViewById<View>(R.id.urban_layout)
            .apply {
                setOnClickListener {
                    objectPresets?.urban?.let {
                        // Inside apply, this is the urban layout view, so the icon lookup stays
                        // within the clicked button.
                        val imageView = this
                        val image = imageView.findViewById<AppCompatImageView>(R.id.icon)
                        if (image.tag == URBAN_ID) {
                            selectUrban(modesLayout)
                            updateUIWithPreset(it)
                        }
                    } ?: allPresetsDisabled(modesLayout)
                }
            }
    }

    // Same pattern as the urban button, using the sport preset and SPORT_ID.
    private fun initializeSportMode() {
        val imageView = modesLayout.findViewById<View>(R.id.sport_layout)
        val text = imageView.findViewById<TextView>(R.id.textview)
        text.text = context.getTranslation(R.id.motor_maps_textview_sport_text)
        objectPresets?.let {
            showSport(ModeState.ENABLED, modesLayout)
        } ?: showSport(ModeState.DISABLED, modesLayout)


        modesLayout.findViewById<View>(R.id.sport_layout)
            .apply {
                setOnClickListener {
                    objectPresets?.sport?.let {
                        val imageView = this
                        val image = imageView.findViewById<AppCompatImageView>(R.id.icon)
                        if (image.tag == SPORT_ID) {
                            selectSport(modesLayout)
                            updateUIWithPreset(it)
                        }
                    } ?: allPresetsDisabled(modesLayout)
                }
            }
    }

    // Same pattern as the urban button, using the efficient preset and EFFICIENT_ID.
    private fun initializeEfficientMode() {
        val imageView = modesLayout.findViewById<View>(R.id.efficient_layout)
        val text = imageView.findViewById<TextView>(R.id.textview)
        text.text = context.getTranslation(R.id.motor_maps_textview_efficient_text)
        objectPresets?.let {
            showEfficient(ModeState.ENABLED, modesLayout)
        } ?: showEfficient(ModeState.DISABLED, modesLayout)


        modesLayout.findViewById<View>(R.id.efficient_layout)
            .apply {
                setOnClickListener {
                    objectPresets?.efficient?.let {
                        val imageView = this
                        val image = imageView.findViewById<AppCompatImageView>(R.id.icon)
                        if (image.tag == EFFICIENT_ID) {
                            selectEfficient(modesLayout)
                            updateUIWithPreset(it)
                        }
                    } ?: allPresetsDisabled(modesLayout)
                }
            }
    }




    // Keeps each current map's mapNumber and editable flag and replaces only the third constructor
    // value with the preset's eco, power, boost and, for a fourth map, custom value, in that
    // order. For example, current maps numbered 1, 2, 3 with a preset of eco 20, power 50, boost
    // 90 give (1, 20), (2, 50), (3, 90). With fewer than three maps, updateUI is not called. With
    // more than four maps, only the first three are sent.
    private fun updateUIWithPreset(preset: Preset) {
        val result = Ebike.engineMapsConf.engineMapConfData.dataMaps.map {
            it as EngineMapValue
        }
        if (result.size >= 3) {
            val values = mutableListOf<EngineMapValue>().apply {
                add(EngineMapValue(result[0].mapNumber, result[0].editable, preset.eco))
                add(EngineMapValue(result[1].mapNumber, result[1].editable, preset.power))
                add(EngineMapValue(result[2].mapNumber, result[2].editable, preset.boost))
                if (result.size == 4) {
                    add(EngineMapValue(result[3].mapNumber, result[3].editable, preset.custom))
                }
            }
            updateUI(values, preset.mode)
        }
    }

    // When dataMaps is null, nothing is sent. Otherwise, every current map is forwarded as is and
    // tagged CUSTOM.
    private fun updateUIWithCurrentMap(){
        Ebike.engineMapsConf.engineMapConfData.dataMaps?.let {
            val engineMaps = it.map { map -> map as EngineMapValue }
            updateUI(engineMaps, Preset.PresetMode.CUSTOM)
        }
    }

}
