/*
 * Lets the user replace a device's VIN by choosing a brand, which supplies a two-character prefix,
 * and typing the rest. The entered prefix and remainder go as a pair to ConfigureVinViewModel for
 * server validation. Success navigates to the apply-changes screen with the validated VIN, and an
 * invalid or failed result shows a dialog. Brands come from the activity-scoped BrandsViewModel,
 * which is loaded through onLoad and delivered to the dropdown by a LiveData observer. The base
 * fragment's loading state follows the brand load, while VIN validation has its own loading flag
 * that swaps the button for a progress view.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device.configure_vin

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.brand.Brand
import com.dalrarel.common.models.objects.diagnosis.DeviceVinStatusEnum
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.isAlphanumeric
import com.dalrarel.common.ui.core.extension.mapToMessage
import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum
import com.dalrarel.common.ui.core.platform.component.material.MaterialExposedDropdownMenu
import com.dalrarel.common.ui.features.brands.BrandsViewModel
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.ui.core.platform.SupportBCDLCEFragment
import kotlinx.android.synthetic.main.configure_vin_fragment.view.*

class ConfigureVinFragment : SupportBCDLCEFragment() {

    // Navigation arguments supply the screen title and the installed device whose current VIN and
    // VIN status are shown.
    private val args: ConfigureVinFragmentArgs by navArgs()

    // Set when the user picks a dropdown item, and re-applied to the menu in onResume so the
    // choice is shown again when the fragment returns to the foreground.
    private var selectedBrand: Brand? = null

    // Scoped to the activity, so brands that another screen has already fetched are available here
    // without a new request.
    private val brandsViewModel: BrandsViewModel by lazy { ViewModelProvider(requireActivity()).get(BrandsViewModel::class.java) }

    // Scoped to this fragment, so validation results and the stored serial live as long as this
    // fragment.
    private val configureVinViewModel: ConfigureVinViewModel by lazy { ViewModelProvider(this).get(ConfigureVinViewModel::class.java) }

    override fun layoutFragment(): Int {
        return R.layout.configure_vin_fragment
    }

    // Only the brand load drives the base class's loading, content and error states. VIN
    // validation progress is handled separately in observeVinLiveData.
    override fun liveDataLoadOperation(): MutableLiveData<LoadOperationResultEnum> {
        return brandsViewModel.loadOperationResult
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Config toolbar
        (requireView().appToolbar as Toolbar).setDefault { popBackStack() }
        // Initialize brands menu
        requireView().brandsMenu?.apply {
            // The brand field must never be left empty, and the user can search and type to filter
            // the brands.
            isNullable = false
            isSearchable = true
            setEditable(true)
        }
        // Initialize on create view
        initializeOnViewCreated()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Update LiveData observers
        observeBrandsLiveData()
        // These are registered in onCreate with the fragment as lifecycle owner, so they are added
        // once per fragment instance. LiveData only delivers while the fragment is started, which
        // is after onViewCreated, so requireView is already available inside them.
        observeVinLiveData()
    }

    override fun onResume() {
        super.onResume()
        // Select previous brand
        selectedBrand?.apply {
            val brandName = brandName
            // A brand without a name cannot form a dropdown item, so the selection is left
            // unchanged in that case.
            if (brandName.isNullOrEmpty().not()) {
                val brandNameItem = MaterialExposedDropdownMenu.ItemDropdown(this, brandName!!)
                requireView().brandsMenu.updateSelectedItem(brandNameItem)
            }
        }
    }

    override fun onLoad(requestCode: Int?) {
        // The requestCode is ignored, and every load refetches the user's brands.
        brandsViewModel.getMyBrands()
    }

    override fun onNewConnectionNavigateTo(): Int? {
        return R.id.action_global_to_newDeviceMenuFragment
    }

    /**
     * Initialize view components and UI
     */
    private fun initializeOnViewCreated() {
        // Set value to current data
        requireView().title.text = args.title
        // A VIN that is not alphanumeric is replaced by a translated error text instead of being
        // shown.
        requireView().currentVinLabelValue.valueText =
            if (args.installedDevice.vinNumber.isAlphanumeric()) args.installedDevice.vinNumber else getTranslation(requireContext(), R.id.generic_error_vin_not_alphanumeric)
        // Any VIN status other than VALID_VIN switches the label to display type 2.
        requireView().currentVinLabelValue.valueType = if (args.installedDevice.vinStatus != DeviceVinStatusEnum.VALID_VIN) 2 else 0
        // The cap applies only to the typed part, because the brand prefix is added separately.
        requireView().newVinEditText.setTextFilters(listOf(InputFilter.LengthFilter(configureVinViewModel.MAX_VIN_LENGTH)))
        requireView().newVinEditText.addTextChangedAction { checkButtonAvailability() }
        requireView().newVinEditText.addOnClickAction { newVinOnClickAction() }
        // The button starts disabled. checkButtonAvailability, run on text changes and brand
        // selection, enables it once both a brand and some text are present.
        requireView().buttonValidateVin.isEnabled = false
        // The VIN is sent as a pair of brand prefix and typed text. If either is null, no pair is
        // built and nothing is sent.
        requireView().buttonValidateVin.setOnClickListener { getCompleteNewVIN()?.let { configureVinViewModel.checkValidVin(it) } }
        // Set current candidate VIN
        if (args.installedDevice.vinStatus != DeviceVinStatusEnum.VALID_VIN && Ebike.diagnosis.diagnosisData?.getCandidateValidVinNumber() != null)
            Ebike.diagnosis.diagnosisData?.getCandidateValidVinNumber()?.let { onVinCandidateFound(it) }
        // Load brands menu
        brandsViewModel.myBrands.value?.let { loadBrandMenu(it) }
        // Load temp items
        configureVinViewModel.getSerial()?.also {
            // This runs after the candidate step, so a serial stored in the view model overrides
            // the candidate's brand and text. If no brand matches the stored prefix, null is
            // passed as the selected item.
            requireView().brandsMenu.updateSelectedItem(brandsViewModel.getBrandByPrefix(it.first)?.let { brand -> brand.brandName?.let { name -> MaterialExposedDropdownMenu.ItemDropdown(brand, name) } })
            requireView().newVinEditText.setValueText(it.second)
        }
    }

    /**
     * Load all brands menu
     *
     * @param brands to show menu
     */
    private fun loadBrandMenu(brands: List<Brand>) {
        requireView().brandsMenu.apply {
            setItems(getBrandsItemsMenu(brands))
            addTextChangedAction { checkButtonAvailability() }
            setOnItemSelectedDropdownListener(object : MaterialExposedDropdownMenu.OnItemSelectedDropdownListener {
                override fun onItemSelected(itemSelected: MaterialExposedDropdownMenu.ItemDropdown) {
                    // The dropdown item carries the Brand object it was built from, so the cast
                    // recovers it for onResume.
                    requireView().brandsMenu.selectedItem?.apply { selectedBrand = item as Brand }
                    checkButtonAvailability()
                }
            })
        }
    }

    /**
     * Observe brands LiveData
     */
    private fun observeBrandsLiveData() {
        brandsViewModel.myBrands.observe(this, Observer { loadBrandMenu(it!!) })
    }

    /**
     * Get brands menu items data
     *
     * @param brands to get item data
     */
    private fun getBrandsItemsMenu(brands: List<Brand>): List<MaterialExposedDropdownMenu.ItemDropdown> {
        // Brands with an empty name or prefix are dropped, because the name labels the item and
        // the prefix starts the complete VIN.
        return brands.filter { it.brandName.isNullOrEmpty().not() && it.prefix.isNullOrEmpty().not() }.map { MaterialExposedDropdownMenu.ItemDropdown(it, it.brandName!!) }
    }

    /**
     * Observe Vin LiveData
     */
    private fun observeVinLiveData() {
        configureVinViewModel.validateVinResult.observe(this, Observer {
            when (it) {
                is ValidateVinResultOperations.VinSuccessfullyValidated -> {
                    navigate(
                        ConfigureVinFragmentDirections.actionConfigureVinFragmentToApplyChangesFragment(
                            it.vin
                        )
                    )
                }
                is ValidateVinResultOperations.VinInvalidServer -> showDialogValidateVinInvalid()
                is ValidateVinResultOperations.VinError -> showDialogValidateVinError(it.ex.mapToMessage(requireContext()))
            }
        })
        // Observe new validate VIN status
        configureVinViewModel.loadOperationResult.observe(this, Observer { toggleVisibilityButtonValidate(it != LoadOperationResultEnum.LOADING) })
    }

    /**
     * Toggle validate VIN button and loading component visibility
     *
     * @param visible True to show button, false otherwise
     */
    private fun toggleVisibilityButtonValidate(visible: Boolean) {
        // INVISIBLE keeps the button's layout space, so the progress view takes its place without
        // the layout shifting.
        requireView().buttonValidateVin.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        requireView().progressValidateVin.visibility = if (visible) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Clear error component on click
     */
    private fun newVinOnClickAction() {
        // Clicking the field clears any previous error message.
        requireView().newVinEditText.setErrorText(null)
    }

    /**
     * Check brand and VIN to enable validate VIN button
     */
    private fun checkButtonAvailability() {
        // A null text value counts as empty, so the button stays disabled until a brand is
        // selected and at least one character is typed.
        requireView().buttonValidateVin.isEnabled =
            requireView().brandsMenu.selectedItem != null && requireView().newVinEditText.valueText?.isNotEmpty() ?: false
    }

    /**
     * Vin candidate found, set brand and VIN
     *
     * @param vinCandidate as String
     */
    private fun onVinCandidateFound(vinCandidate: String) {
        // Get brand with this prefix
        val bandFound = brandsViewModel.getBrandByPrefix(vinCandidate.substring(0, 2))
        // The candidate must have at least two characters, since its first two are looked up as a
        // brand prefix. For example, "AB12345" looks up prefix "AB". If no brand matches, or the
        // match has no name, nothing is filled in and no dialog appears.
        bandFound?.apply {
            // Update brands menu
            brandName?.also {
                requireView().brandsMenu.updateSelectedItem(MaterialExposedDropdownMenu.ItemDropdown(this, it))
                // Continuing the example, "12345" goes into the text field, so the two fields
                // together rebuild the candidate.
                requireView().newVinEditText.setValueText(vinCandidate.substring(2))
                // Show dialog candidate found
                showDialogCandidateOk(vinCandidate)
            }
        }
    }

    /**
     * Get new complete VIN
     */
    private fun getCompleteNewVIN(): Pair<String, String>? {
        // Complete VIN number
        return ((requireView().brandsMenu.selectedItem?.item as? Brand)?.prefix ?: return null) to (requireView().newVinEditText.valueText ?: return null)
    }

    /**
     * Show dialog for success finding candidate
     *
     * @param vinCandidate as complete String
     */
    private fun showDialogCandidateOk(vinCandidate: String) {
        // Appends the full candidate, prefix included, to the translated message.
        Dialogs.showDialogButtonPositive(requireContext(),
            message = "${getTranslation(requireContext(), R.id.configure_vin_candidate_ok_dialog_message_text)} $vinCandidate",
            positiveText = getTranslation(requireContext(), R.id.configure_vin_candidate_ok_dialog_button_close_text))
    }

    /**
     * Show dialog for invalid result from server
     */
    private fun showDialogValidateVinInvalid() {
        // Shown when the server rejects the entered VIN.
        Dialogs.showDialogButtonPositive(requireContext(),
            message = getTranslation(requireContext(), R.id.configure_vin_validate_dialog_invalid_message_text),
            positiveText = getTranslation(requireContext(), R.id.configure_vin_validate_dialog_invalid_button_close_text))
    }

    /**
     * Show dialog for error on validate VIN
     *
     *@param message error parsed
     */
    private fun showDialogValidateVinError(message: String) {
        // Shows the message mapped from the exception that validation raised.
        Dialogs.showDialogButtonPositive(requireContext(),
            message = message,
            positiveText = getTranslation(requireContext(), R.id.configure_vin_validate_dialog_error_button_close_text))
    }
}
