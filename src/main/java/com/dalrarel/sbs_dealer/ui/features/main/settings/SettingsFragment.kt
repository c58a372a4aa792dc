/*
 * Shows a settings screen whose toolbar back button pops the back stack and whose logout button
 * starts closing the user session. Logout first shows a loading dialog and then calls close on a
 * view model shared at activity scope. The dialog reference is kept so that a second logout, or
 * destruction of the view, can dismiss it.
 */
package com.dalrarel.sbs_dealer.ui.features.main.settings

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.common.ui.core.platform.utils.OneClickListener
import com.dalrarel.common.ui.viewmodels.user.UserSessionGlobalViewModel
import com.dalrarel.sbs_dealer.R

class SettingsFragment : SupportFragment() {
    private var currentProgressDialog: AlertDialog? = null

    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance; it
     * is created on first use in closeSession.
     */
    private val userSessionViewModel: UserSessionGlobalViewModel by lazy { ViewModelProvider( this.requireActivity()).get(UserSessionGlobalViewModel::class.java) }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.appToolbar).setDefault {
            this.popBackStack()
        }

        requireView().findViewById<Button>(R.id.logoutBtn).setOnClickListener(object : OneClickListener() {
            override fun oneClick(v: View) {
                closeSession()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps the loading dialog from outliving the fragment's view.
        currentProgressDialog?.dismiss()
    }


    private fun closeSession() {
        // Dismisses any earlier dialog before the reference is replaced, so at most one loading
        // dialog is tracked.
        currentProgressDialog?.dismiss()
        currentProgressDialog = Dialogs.showDialogLoading(this.requireContext())
        userSessionViewModel.close()
    }

    override fun layoutId(): Int {
        return R.layout.settings_menu_fragment
    }
}
