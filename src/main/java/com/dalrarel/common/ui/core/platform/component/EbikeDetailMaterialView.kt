/*
 * Adds labelled detail rows for one e-bike object to a given parent ViewGroup, one
 * MaterialListItem per value. Each show call appends its rows at the end of parentView, so the
 * order of calls sets the order on screen, and calling one twice adds its rows twice. Fields that
 * are null add no row, while a null value passed to a row shows the placeholder text instead. The
 * object tree is handed to EbikeDeviceDetailMaterialView together with the same parent.
 */
package com.dalrarel.common.ui.core.platform.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.extension.isAlphanumeric
import com.dalrarel.common.ui.core.platform.component.material.MaterialListItem
import com.dalrarel.common.utils.Formats
import java.util.Locale

class EbikeDetailMaterialView @JvmOverloads constructor(val context: Context, val objectInstance: ObjectInstance, val parentView: ViewGroup) {

    // region Public Functions
    fun showLastSync(@NonNull userLocale: Locale = Locale.getDefault()) {
        // Nothing is added when the object has no diagnosis date; otherwise the date is formatted
        // in the given locale.
        objectInstance.diagnosedAt?.let {
            val label = getTranslation(context, R.id.ebike_information_textview_last_sync_text)
            val value = Formats.formatDateToShortFormat(it, userLocale)
            addDefaultDataItemRow(label, value)
        }
    }

    /**
     * Adds up to three rows: model name, model year and activation date, each skipped on its own
     * when null.
     */
    fun showModel(@NonNull userLocale: Locale = Locale.getDefault()) {
        objectInstance.objectModel?.modelName?.let { model ->
            addDefaultDataItemRow(getTranslation(context, R.id.ebike_information_textview_model_text), model)
        }
        objectInstance.objectModel?.modelYear?.let { year ->
            addDefaultDataItemRow(getTranslation(context, R.id.ebike_information_textview_year_text), year.toString())
        }
        objectInstance.activationDate?.let {
            addDefaultDataItemRow(getTranslation(context, R.id.ebike_information_textview_activation_date_text), Formats.formatDateToShortFormat(it, userLocale))
        }
    }

    fun showVin() {
        // The row is always added; a serial that is not alphanumeric is replaced by the translated
        // error text rather than hidden.
        val vinValue = if (objectInstance.serial.isAlphanumeric()) {
            objectInstance.serial
        } else {
            getTranslation(context, R.id.generic_error_vin_not_alphanumeric)
        }
        addDefaultDataItemRow(getTranslation(context, R.id.ebike_information_textview_vin_number_text), vinValue)
    }

    fun showAliasBike(){
        objectInstance.alias?.let { alias ->
            addDefaultDataItemRow(getTranslation(context, R.id.ebike_information_textview_alias_text), alias)
        }
    }

    fun showObjectsTree(enabledResource:Boolean = false){
        // A new EbikeDeviceDetailMaterialView builds the tree rows into parentView;
        // enabledResource is only passed through.
        objectInstance.objectTree?.let { deviceList->
            EbikeDeviceDetailMaterialView(context).createObjectTreeData(deviceList, parentView, enabledResource)
        }
    }
    // endregion

    // region Private Functions
    private fun addDefaultDataItemRow(@NonNull itemLabel: String, itemValue: String? = null) {
        parentView.addView(createDefaultDataItemList(itemLabel, itemValue))
    }

    private fun addDefaultDataItemList(
        @NonNull itemLabel: String,
        itemValue: String? = null,
        hasSeparator: Boolean = false
    ){
        parentView.addView(createDefaultDataItemList(itemLabel, itemValue))
    }

    private fun createDefaultDataItemList(
        @NonNull itemLabel: String,
        itemValue: String? = null): View {
        return MaterialListItem(context).apply {
            labelText = itemLabel
            // A null value is replaced by the translated no-value placeholder.
            valueText = itemValue ?: getTranslation(context, R.id.ebike_information_textview_no_value_placeholder_text)
        }
    }

    // endregion

}
