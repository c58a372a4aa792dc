/*
 * Sets how four preset entries (custom, urban, sport and efficient) look inside a modes layout.
 * Each top-level select or all function calls all four show functions, so every entry is restyled
 * on each call and the last call decides the look. Each show function finds its sub-layout by id
 * and picks a drawable, an optional tint colour and a text style for the given state. It then
 * hands these to one of the two private showMode overloads, which write the icon image, the tint,
 * the icon tag and the text appearance. No state is kept beyond the views themselves.
 */
package com.dalrarel.common.ui.features.main.enginemap

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.extension.setTintColor

/**
 * Each select function marks one preset SELECTED and the other three ENABLED.
 */
fun selectCustom(modesLayout: View) {
    showCustom(ModeState.SELECTED, modesLayout)
    showUrban(ModeState.ENABLED, modesLayout)
    showSport(ModeState.ENABLED, modesLayout)
    showEfficient(ModeState.ENABLED, modesLayout)
}

fun selectUrban(modesLayout: View) {
    showCustom(ModeState.ENABLED, modesLayout)
    showUrban(ModeState.SELECTED, modesLayout)
    showSport(ModeState.ENABLED, modesLayout)
    showEfficient(ModeState.ENABLED, modesLayout)
}

fun selectSport(modesLayout: View) {
    showCustom(ModeState.ENABLED, modesLayout)
    showUrban(ModeState.ENABLED, modesLayout)
    showSport(ModeState.SELECTED, modesLayout)
    showEfficient(ModeState.ENABLED, modesLayout)
}

fun selectEfficient(modesLayout: View) {
    showCustom(ModeState.ENABLED, modesLayout)
    showUrban(ModeState.ENABLED, modesLayout)
    showSport(ModeState.ENABLED, modesLayout)
    showEfficient(ModeState.SELECTED, modesLayout)
}

/**
 * No preset is selected here, and all four stay ENABLED.
 */
fun allPresetsEnabled(modesLayout: View) {
    showCustom(ModeState.ENABLED, modesLayout)
    showUrban(ModeState.ENABLED, modesLayout)
    showSport(ModeState.ENABLED, modesLayout)
    showEfficient(ModeState.ENABLED, modesLayout)
}

/**
 * Unlike allDisabled, custom stays SELECTED while the other three are DISABLED.
 */
fun allPresetsDisabled(modesLayout: View) {
    showCustom(ModeState.SELECTED, modesLayout)
    showUrban(ModeState.DISABLED, modesLayout)
    showSport(ModeState.DISABLED, modesLayout)
    showEfficient(ModeState.DISABLED, modesLayout)
}

fun allDisabled(modesLayout: View) {
    showCustom(ModeState.DISABLED, modesLayout)
    showUrban(ModeState.DISABLED, modesLayout)
    showSport(ModeState.DISABLED, modesLayout)
    showEfficient(ModeState.DISABLED, modesLayout)
}

/**
 * The custom and sport layouts are dereferenced with !!, so a modesLayout without that id throws a
 * NullPointerException. A missing urban or efficient layout is skipped silently.
 */
fun showCustom(state: ModeState, modesLayout: View) {
    val customLayout = modesLayout.findViewById<View>(R.id.custom_layout)

    when (state) {
        // SELECTED uses the overload without a colour, so no tint call is made for this state.
        ModeState.SELECTED -> showMode(
            customLayout!!,
            R.drawable.ic_engine_map_custom_selected,
            R.style.EngineMaps_PresetSelectedText,
            1000
        )
        // ENABLED and DISABLED share the default drawable and differ only in tint colour and text
        // style.
        ModeState.ENABLED -> showMode(
            customLayout!!,
            R.drawable.ic_engine_map_custom_default,
            R.color.colorAppPrimary,
            R.style.EngineMaps_PresetEnabledText,
            1000
        )
        ModeState.DISABLED -> showMode(
            customLayout!!,
            R.drawable.ic_engine_map_custom_default,
            R.color.cycling_mode_disabled,
            R.style.EngineMaps_PresetDisabledText,
            1000
        )
        else -> {

        }
    }
}

fun showUrban(state: ModeState, modesLayout: View) {

    val urbanLayout = modesLayout.findViewById<View>(R.id.urban_layout)
    // If the urban layout is missing, this call does nothing.
    urbanLayout?.let {
        when (state) {
            ModeState.SELECTED -> showMode(
                it,
                R.drawable.ic_engine_map_urban_selected,
                R.style.EngineMaps_PresetSelectedText,
                1003
            )
            ModeState.ENABLED -> showMode(
                it,
                R.drawable.ic_engine_map_urban_default,
                R.color.colorAppPrimary,
                R.style.EngineMaps_PresetEnabledText,
                1003
            )
            ModeState.DISABLED -> showMode(
                it,
                R.drawable.ic_engine_map_urban_default,
                R.color.cycling_mode_disabled,
                R.style.EngineMaps_PresetDisabledText,
                1003
            )
            else -> {
            }
        }
    }

}

fun showSport(state: ModeState, modesLayout: View) {
    // Like showCustom, this throws if R.id.sport_layout is absent from modesLayout.
    val sportLayout = modesLayout.findViewById<View>(R.id.sport_layout)
    when (state) {
        ModeState.SELECTED -> showMode(
            sportLayout!!,
            R.drawable.ic_engine_map_sport_selected,
            R.style.EngineMaps_PresetSelectedText,
            1002
        )
        ModeState.ENABLED -> showMode(
            sportLayout!!,
            R.drawable.ic_engine_map_sport_default,
            R.color.colorAppPrimary,
            R.style.EngineMaps_PresetEnabledText,
            1002
        )
        ModeState.DISABLED -> showMode(
            sportLayout!!,
            R.drawable.ic_engine_map_sport_default,
            R.color.cycling_mode_disabled,
            R.style.EngineMaps_PresetDisabledText,
            1002
        )
        else -> {
        }
    }
}

fun showEfficient(state: ModeState, modesLayout: View) {

    val efficientLayout = modesLayout.findViewById<View>(R.id.efficient_layout)
    // The efficient preset uses the eco drawables, and a missing layout is skipped.
    efficientLayout?.let {
        when (state) {
            ModeState.SELECTED -> showMode(
                it,
                R.drawable.ic_engine_map_eco_selected,
                R.style.EngineMaps_PresetSelectedText,
                1001
            )
            ModeState.ENABLED -> showMode(
                it,
                R.drawable.ic_engine_map_eco_default,
                R.color.colorAppPrimary,
                R.style.EngineMaps_PresetEnabledText,
                1001
            )
            ModeState.DISABLED -> showMode(
                it,
                R.drawable.ic_engine_map_eco_default,
                R.color.cycling_mode_disabled,
                R.style.EngineMaps_PresetDisabledText,
                1001
            )
            else -> {

            }
        }
    }

}

/**
 * This overload serves the ENABLED and DISABLED states. Both the icon and the text view must exist
 * under layout, otherwise the apply blocks throw on a null receiver.
 */
private fun showMode(
    layout: View,
    @DrawableRes drawableId: Int,
    @ColorRes colorId: Int,
    styleTextResId: Int,
    modeId: Int
) {
    layout.findViewById<AppCompatImageView>(R.id.icon).apply {
        setImageResource(drawableId)
        setTintColor(colorId)
        // The tag carries the per-preset number, for example 1002 after showSport, so code reading
        // the icon can tell which preset it shows.
        tag = modeId
    }
    layout.findViewById<TextView>(R.id.textview).apply {
        // The single-argument setTextAppearance requires API level 23 or higher.
        setTextAppearance(styleTextResId)
    }
}

/**
 * This overload serves the SELECTED state. It makes no tint call, so whatever tint earlier calls
 * set on this icon is left in place.
 */
private fun showMode(
    layout: View,
    @DrawableRes drawableId: Int,
    styleTextResId: Int,
    modeId: Int
) {
    layout.findViewById<AppCompatImageView>(R.id.icon).apply {
        setImageResource(drawableId)
        tag = modeId
    }
    layout.findViewById<TextView>(R.id.textview).apply {
        setTextAppearance(styleTextResId)
    }
}
