/*
 * Inflates each listed layout in a themed Robolectric activity, then measures it and lays it out,
 * gathering every failure instead of stopping at the first. Layouts that have a generated binding
 * go through bind, which turns the snake_case name into the binding class name and calls its
 * static inflate by reflection. The other layouts inflate straight from their R.layout id. Each
 * attempt gets a fresh ConstraintLayout parent, and a single assertion at the end compares the
 * joined failure list with an empty text, so its message names every broken layout with its
 * deepest cause.
 */
package com.dalrarel.sbs_dealer

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.InvocationTargetException

/**
 * Every layout inflates in the app theme, and each layout that has a ViewBinding class binds through
 * it (the binding checks that the layout holds each view it names, with its type).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutInflationTest {

    /**
     * These are layout names, not ids: bind makes a class name in
     * com.dalrarel.common.ui.databinding from each one, so a name with no such class fails with
     * ClassNotFoundException and is recorded like any other failure.
     */
    private val boundLayouts = listOf(
        "about_settings_fragment", "app_common_guidelines", "app_toolbar_layout", "assist_time_bar_layout",
        "base_field_view", "base_metrics_view_layout", "ble_device_discovered", "check_field_view",
        "common_successfully_dialog", "common_web_view_fragment_layout", "dialog_loading_layout",
        "dialog_progress_custom_layout", "ebike_detail_item_group_layout", "ebike_status_main_fragment",
        "ebike_status_observer_fragment", "empty_fragment", "engine_3map_view", "engine_3map_view_1_eco",
        "engine_3map_view_2_power", "engine_3map_view_3_boost", "engine_4map_view", "engine_4map_view_1_eco",
        "engine_4map_view_2_power", "engine_4map_view_3_boost", "engine_4map_view_4_custom",
        "engine_map_mode_layout", "engine_map_modes_layout", "input_date_picker_field_view",
        "input_field_view", "input_number_picker_field_view", "item_ebike_error",
        "landing_fragment", "landing_onboarding_fragment", "maintenance_mode_fragment",
        "material_card_header_view", "material_chips_filter_item", "material_dropdown_menu_item_layout",
        "material_edit_text_layout", "material_exposed_dropdown_menu_layout", "material_label_value_layout",
        "material_list_item_layout", "material_preference_item_layout", "material_rating_item_layout",
        "material_slider_layout", "material_subtitle_info", "material_switch_message",
        "menu_item_large_layout", "menu_layout", "metrics_measure_view_layout",
        "metrics_percentage_view_layout", "metrics_text_data_view_layout", "metrics_time_view_layout",
        "motor_map_x20_componet", "preference_action_button_item_layout",
        "preference_number_picker_dialog_layout", "preference_screen_layout", "premium_pack_fragment_layout",
        "seekbar_icon_value", "splash_fragment", "support_lce_error_fragment",
        "support_lce_fragment", "support_lce_no_data_fragment",
        "change_user_email_layout", "change_user_password_layout", "delete_account_layout",
        "dialog_rating_layout", "ebike_device_detail_card_view", "engineering_mode_battery",
        "engineering_mode_data_fragment", "engineering_mode_motor", "engineering_mode_summary",
        "legal_content_viewer_fragment", "menu_item_layout", "metrics_time_percentage_view_layout",
        "preference_boolean_item_layout", "preference_date_item_layout",
        "preference_edit_text_item_layout", "preference_image_item_layout",
        "preference_list_item_layout", "preference_number_item_layout",
        "preference_range_item_layout", "preference_subtitle_info_layout",
        "preference_switch_message_layout", "preference_text_item_layout",
        "remember_password_layout", "signin_fragment", "signup_fragment",
        "support_material_menu_item_layout"
    )

    /**
     * Resource ids of this app's own layouts, inflated without a binding; their entry names label
     * any failure.
     */
    private val appLayouts = listOf(
        R.layout.bike_connected_brief_detail_fragment, R.layout.ble_connection_ghost_fragment,
        R.layout.brands_fragment, R.layout.ebike_information_fragment, R.layout.engine_map_values_fragment,
        R.layout.engine_maps_fragment, R.layout.engineering_logger_fragment, R.layout.fab_connection_layout,
        R.layout.guides_menu_fragment, R.layout.my_brands_item_layout, R.layout.new_device_guide_fragment,
        R.layout.new_device_menu_fragment, R.layout.recording_view_layout,
        R.layout.scan_and_connect_dialog_fragment,
        R.layout.apply_changes_fragment, R.layout.change_coding_fragment,
        R.layout.configure_vin_fragment, R.layout.device_changes_item_layout,
        R.layout.engine_map_points_fragment, R.layout.engine_map_points_only_read_fragment,
        R.layout.new_device_detail_fragment
    )

    @Test
    fun everyLayoutInflatesInTheAppTheme() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so onCreate and every later inflation resolve theme
        // attributes against AppTheme.
        controller.get().setTheme(R.style.AppTheme)
        // setup() takes the activity through create, start and resume, so its layoutInflater
        // belongs to a live, themed activity.
        val activity = controller.setup().get()
        val inflater = activity.layoutInflater
        val failures = mutableListOf<String>()
        // check runs one inflation and records a failure instead of throwing, so one broken layout
        // does not hide the rest.
        fun check(name: String, inflate: (ViewGroup) -> View) {
            try {
                // A new parent for each layout, so no views from an earlier layout stay attached
                // to it.
                val parent = ConstraintLayout(activity)
                val root = inflate(parent)
                // The width is exactly 1080 px and the height at most 1920 px, so measure and
                // layout run as well and size or constraint errors surface, not only inflation
                // errors.
                root.measure(
                    View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST)
                )
                root.layout(0, 0, root.measuredWidth, root.measuredHeight)
            } catch (e: Throwable) {
                // Reflective calls in bind wrap the real error in InvocationTargetException; it is
                // unwrapped first, then the cause chain is followed to its last link, whose
                // toString is what gets recorded after the layout name.
                val cause = (e as? InvocationTargetException)?.targetException ?: e
                failures += "$name: ${generateSequence(cause) { it.cause }.last()}"
            }
        }
        boundLayouts.forEach { name ->
            check(name) { parent -> bind(name, inflater, parent).root }
        }
        // getResourceEntryName turns an id back into its name, e.g. fab_connection_layout, to
        // label a failure. With attachToRoot true, inflate returns the parent, so the parent is
        // what gets measured.
        appLayouts.forEach { id ->
            check(activity.resources.getResourceEntryName(id)) { parent ->
                inflater.inflate(id, parent, true)
            }
        }
        // Comparing with an empty text, rather than asserting an empty list, puts every failure
        // line in the assertion message.
        assertEquals("", failures.joinToString("\n"))
    }

    private fun bind(layout: String, inflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        // Only the first character of each part is uppercased: material_list_item_layout gives
        // MaterialListItemLayout, and engine_3map_view_1_eco gives Engine3mapView1Eco.
        val name = layout.split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
        val cls = Class.forName("com.dalrarel.common.ui.databinding.${name}Binding")
        // inflate is static, hence the null receiver. Bindings of ordinary layouts have
        // inflate(inflater, parent, attachToParent); passing false keeps the layout's own view as
        // root. A class without the three-argument form, as generated for merge layouts, gets the
        // two-argument inflate, which attaches to the parent.
        val binding = cls.methods.firstOrNull { it.name == "inflate" && it.parameterTypes.size == 3 }
            ?.invoke(null, inflater, parent, false)
            ?: cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, parent)
        return binding as ViewBinding
    }
}
