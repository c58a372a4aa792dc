package com.dalrarel.common.ui.features.settings.support

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.persistence.commons.exception.network.NetworkBadRequestException
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.hideKeyboard
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.extension.snackError
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum
import com.dalrarel.common.ui.core.platform.SupportLCEFragment
import com.dalrarel.common.ui.core.platform.utils.IOnBackPressed

/**
 * A settings screen: a title, the list of [PreferenceItem]s of an [ISupportPreferenceViewModel]
 * (drawn by [PreferenceListAdapter]) and a save action in the toolbar. Leaving with unsaved
 * changes asks first. Subclasses give the view model, the title key and the save button key
 * (-1 for none).
 */
abstract class SupportPreferenceScreenFragment : SupportLCEFragment(), IOnBackPressed {

    private val viewModel: ISupportPreferenceViewModel by lazy { onCreateViewModel() }

    private var preferencesMenu: Menu? = null

    abstract fun onCreateViewModel(): ISupportPreferenceViewModel

    /** Translation key (R.id) of the screen title. */
    abstract fun getTitleRes(): Int

    /** Translation key (R.id) of the save action, or -1 for a screen without one. */
    abstract fun getSaveButtonTextRes(): Int

    /** Registers the subclass's listeners on the list's adapter. */
    open fun onBindListeners(preferenceListAdapter: PreferenceListAdapter) {}

    open fun hasSeparationBetweenItems(): Boolean = true

    /** Called once the changed items were saved. */
    open fun onUpdateSuccess() {}

    override fun layoutFragment(): Int = R.layout.preference_screen_layout

    override fun liveDataLoadOperation(): MutableLiveData<LoadOperationResultEnum> = viewModel.loadOperationResult

    override fun onLoad(requestCode: Int?) {
        viewModel.load()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.operationState.observe(this) { state ->
            when (state) {
                is PreferenceOperationState.OnUpdateSuccess -> onUpdateSuccess()
                is PreferenceOperationState.OnUpdateError -> onUpdateError(state.err)
                else -> Unit
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getToolbar().let { toolbar ->
            (activity as AppCompatActivity?)?.setSupportActionBar(toolbar)
            toolbar.setDefault { onBackPressed() }
        }
        setHasOptionsMenu(getSaveButtonTextRes() != -1)

        val preferenceListAdapter = PreferenceListAdapter(requireContext(), viewModel.settingsList)
        onBindListeners(preferenceListAdapter)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            if (hasSeparationBetweenItems()) {
                addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            }
            adapter = preferenceListAdapter
        }
        viewModel.settingsList.observe(viewLifecycleOwner) {
            preferenceListAdapter.notifyDataSetChanged()
        }
        configureTextResources()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        preferencesMenu = menu
        inflater.inflate(R.menu.settings_menu, menu)
        configureTextResources()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.saveData) {
            view?.hideKeyboard()
            viewModel.resetErrors()
            viewModel.saveData()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sets the title and the save action's text from the language strings (again after the
     * language changed).
     */
    protected fun configureTextResources() {
        view?.findViewById<TextView>(R.id.preferenceScreenTitle)?.text =
            requireContext().getTranslation(getTitleRes())
        if (getSaveButtonTextRes() != -1) {
            preferencesMenu?.findItem(R.id.saveData)?.title =
                requireContext().getTranslation(getSaveButtonTextRes())
        }
    }

    /**
     * With pending changes, asks whether to discard them; consumes the back press either way.
     */
    override fun onBackPressed(): Boolean {
        if (viewModel.hasPendingChanges()) {
            Dialogs.showDialogTwoOptions(
                context = requireContext(),
                message = getTranslation(requireContext(), R.id.settings_dialog_pending_changes_message_text),
                positiveText = getTranslation(requireContext(), R.id.settings_dialog_pending_changes_discard_button_text),
                negativeText = getTranslation(requireContext(), R.id.settings_dialog_pending_changes_cancel_button_text),
                onPositive = { popBackStack() }
            )
        } else {
            popBackStack()
        }
        return true
    }

    /**
     * Field errors of the backend go onto their items; any other error is shown in a snackbar.
     */
    private fun onUpdateError(ex: Exception) {
        val badRequest = (ex as? NetworkBadRequestException) ?: (ex.cause as? NetworkBadRequestException)
        val fields = badRequest?.fields?.filter { !it.param.isNullOrEmpty() && it.msg.isNotEmpty() }
        if (fields.isNullOrEmpty()) {
            view?.snackError(ex)
        } else {
            fields.forEach { viewModel.addError(it.param!!, it.msg) }
        }
    }
}
