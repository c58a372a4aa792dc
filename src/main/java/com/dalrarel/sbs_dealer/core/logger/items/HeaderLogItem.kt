/*
 * Produces the title row that matches EbikeLogItem's data rows column for column. It holds a fixed
 * TIME label, then 7 summary, 5 motor, 7 internal battery and 7 external battery titles, 27 in
 * all. Every title except TIME is looked up through LanguageResourcesManager, using the app's
 * resources and an R.id of the engineering report text views, so the header follows that screen's
 * translations. The date passed in goes to ILogItem but is not used when building the titles. The
 * order of additions in each block is the column order and must match the corresponding block in
 * EbikeLogItem.
 */
package com.dalrarel.sbs_dealer.core.logger.items

import com.dalrarel.common.domain.core.languages.LanguageResourcesManager
import com.dalrarel.common.persistence.api.languagestring.ILanguageStringRepo
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.core.logger.core.ILogItem
import com.dalrarel.sbs_dealer.core.logger.format.IFormatStrategy
import com.dalrarel.sbs_dealer.ui.DalrarelDealerApp
import java.util.Date

class HeaderLogItem(data: Date, formatStrategy: IFormatStrategy) : ILogItem(data, formatStrategy) {

    /**
     * Resolved lazily, so the ServiceLocator lookup runs the first time a title is translated, not
     * at construction; the unchecked as cast throws if no ILanguageStringRepo is registered under
     * that key.
     */
    private val languageResourceManager by lazy {
        LanguageResourcesManager.getInstance(ServiceLocator.get(ILanguageStringRepo::class.toString()) as ILanguageStringRepo)
    }

    /**
     * TIME is a literal and is not translated, unlike every other title.
     */
    override fun prepareDataToLog(): List<String> {
        val dataToLog = mutableListOf<String>()

        dataToLog.add("TIME")
        dataToLog.addAll(prepareSummaryData())
        dataToLog.addAll(prepareMotorData())
        dataToLog.addAll(prepareInternalBatteryData())
        dataToLog.addAll(prepareExternalBatteryData())

        return dataToLog
    }

    /**
     * Seven titles in the order serial number, assistance, speed, odometry, range, lights state
     * and status, matching EbikeLogItem.prepareSummaryData.
     */
    private fun prepareSummaryData(): List<String> {
        val summaryData = mutableListOf<String>()

        // Each lookup reads resources from DalrarelDealerApp.INSTANCE, so the application instance
        // must be available when the header is built.
        summaryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_summary_sn_text))
        summaryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_summary_assistance_text))
        summaryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_summary_speed_text))
        summaryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_summary_odometry_text))
        summaryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_summary_range_text))
        summaryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_summary_lights_state_text))
        summaryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_summary_status_text))

        return summaryData
    }

    /**
     * Five titles matching EbikeLogItem.prepareMotorData: RPM, torque, temperature, current and
     * max current.
     */
    private fun prepareMotorData(): List<String> {
        val motorData = mutableListOf<String>()

        motorData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_motor_rpm_text))
        motorData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_motor_torque_text))
        motorData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_motor_temperature_text))
        motorData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_motor_current_text))
        motorData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_motor_current_max_text))

        return motorData
    }

    /**
     * Seven titles matching the seven entries superPrepareBatteryData writes for the internal
     * battery, in the same order.
     */
    private fun prepareInternalBatteryData(): List<String> {
        val batteryData = mutableListOf<String>()

        batteryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_battery_voltage_text))
        batteryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_battery_current_text))
        batteryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_battery_charge_text))
        batteryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_battery_remaining_capacity_text))
        batteryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_battery_nominal_capacity_text))
        batteryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_battery_cycles_text))
        batteryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_battery_temperature_text))

        return batteryData
    }

    /**
     * The same seven fields as the internal block, but with the external battery ids, so the two
     * battery blocks are told apart in the header.
     */
    private fun prepareExternalBatteryData(): List<String> {
        val batteryData = mutableListOf<String>()

        batteryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_external_battery_voltage_text))
        batteryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_external_battery_current_text))
        batteryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_external_battery_charge_text))
        batteryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_external_battery_remaining_capacity_text))
        batteryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_external_battery_nominal_capacity_text))
        batteryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_external_battery_cycles_text))
        batteryData.add(languageResourceManager.getTranslation(DalrarelDealerApp.INSTANCE.resources, R.id.engineering_report_textview_external_battery_temperature_text))

        return batteryData
    }
}
