/*
 * Signs a user in from an email and password form, then routes to home, onboarding, legal
 * acceptance or account verification depending on the result the session view model reports. A
 * sign-in click goes through authenticateUser, which stores the credentials in the view model,
 * shows a loading dialog and calls createSession. The result observer registered in onCreate then
 * dismisses the dialog and dispatches to one handler per SignInOperationResultEnum value, reading
 * the error or session from the same view model. When legal content is pending, the user is sent
 * to the legal viewer, and acceptance comes back through the activity-scoped
 * LegalContentViewerViewModel, which either refreshes the session or repeats sign-in with the
 * stored credentials and the accepted ids.
 */
package com.dalrarel.common.ui.features.intro.signin

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.utils.ServiceLocator
import com.dalrarel.common.models.user.UserSession
import com.dalrarel.common.persistence.commons.exception.network.NetworkBadRequestException
import com.dalrarel.common.persistence.commons.exception.network.NetworkLegalException
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.createDestination
import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.core.extension.navigateAndFinish
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.extension.snackError
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.common.ui.core.platform.component.material.MaterialEditText
import com.dalrarel.common.ui.features.intro.signup.SignInOperationResultEnum
import com.dalrarel.common.ui.features.legal.LegalContentViewerModeEnum
import com.dalrarel.common.ui.features.legal.LegalContentViewerViewModel
import com.dalrarel.common.ui.features.legal.ParcelableLegalContent

class SignInFragment : SupportFragment() {

    companion object {
        /**
         * Matched against field.param in onValidationError to choose which input shows a server
         * message; any other param value is ignored.
         */
        const val EMAIL_FIELD_NAME = "email"
        const val PASSWORD_FIELD_NAME = "password"
        /**
         * Key in the activity's private preferences recording that onboarding was shown; with the
         * false default, the first successful login goes to onboarding when it is enabled.
         */
        const val ONBOARDING_CHECKED = "onboarding_checked"
        const val ONBOARDING_CHECKED_DEFAULT = false
    }

    override fun layoutId(): Int = R.layout.signin_fragment

    /**
     * Scoped to this fragment, so its credentials and result survive view recreation and are used
     * to refill the inputs in onViewCreated.
     */
    private val sessionViewModel: SessionViewModel by lazy {
        ViewModelProvider(this).get(SessionViewModel::class.java)
    }

    /**
     * Set when a sign-in or resend-email request starts; dismissed on every result and when the
     * view is destroyed.
     */
    private var progressDialog: AlertDialog? = null

    /**
     * Scoped to the activity, so this fragment and the legal viewer fragment share one instance;
     * that is how acceptance reaches this screen.
     */
    private val legalContentViewViewModel: LegalContentViewerViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LegalContentViewerViewModel::class.java)
    }

    private var signInFragmentArgs: SignInFragmentArgs? = null

    /**
     * Looked up by the class's string name; used only to read the onboarding metadata flag.
     */
    private val serviceLocator: IApplicationAware by lazy { ServiceLocator.get<IApplicationAware>(IApplicationAware::class.toString()) }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Dismissing first makes every result, success or failure, end the loading state before
        // its handler runs.
        sessionViewModel.result.observe(this, Observer { siore ->
            progressDialog?.dismiss()
            // The branches using !! expect the view model to have set error or session before
            // posting the result; a null value there throws.
            when (siore) {
                // DEFAULT FLOW CONTROL
                SignInOperationResultEnum.SESSION_CREATED_SUCCESS ->
                    onLoginSuccess()
                // LEGAL CONTENT FLOW CONTROL
                SignInOperationResultEnum.LEGAL_CONTENT_PENDING_REVIEW ->
                    sessionViewModel.error.value?.cause?.let {
                        // When error or its cause is null, nothing happens and the user stays on
                        // the form.
                        onLegalContentPendingReview(it as NetworkLegalException)
                    }
                // SESSION MANAGEMENT
                SignInOperationResultEnum.SESSION_AVAILABLE ->
                    onSessionAvailable(sessionViewModel.session.value!!)
                SignInOperationResultEnum.SESSION_NOT_AVAILABLE ->
                    onSessionNotAvailable()
                // REFRESH SESSION
                SignInOperationResultEnum.SESSION_REFRESH_SUCCESS ->
                    onSessionRefreshSuccess()
                // NETWORK CASES
                SignInOperationResultEnum.BAD_REQUEST ->
                    (sessionViewModel.error.value?.cause).let {
                        onValidationError(it as NetworkBadRequestException)
                    }
                // EXCEPTION CASES
                SignInOperationResultEnum.INVALID_CREDENTIALS,
                SignInOperationResultEnum.LOGIN_ATTEMPTS_EXCEEDED ->
                    onLoginFailed(sessionViewModel.error.value!!)
                // UNVERIFIED ACCOUNT
                SignInOperationResultEnum.UNVERIFIED_ACCOUNT ->
                    onUnverifiedAccount()
                SignInOperationResultEnum.RESEND_EMAIL_ACTIVE_SUCCESS ->
                    onResendEmailSuccess()
                SignInOperationResultEnum.RESEND_EMAIL_ACTIVE_FAILED ->
                    onResendEmailFailed(sessionViewModel.error.value!!)
                SignInOperationResultEnum.SESSION_REFRESH_FAILED ->
                    onSessionRefreshFail()
                // ERROR CASES
                else -> onLoginFailed(sessionViewModel.error.value!!)
            }
        })

        legalContentViewViewModel.state.observe(this, Observer { legalContentViewerState ->
            when (legalContentViewerState) {
                is LegalContentViewerViewModel.LegalContentViewerState.LegalContentAcceptedState -> {
                    // Acceptance is acted on only while the last sign-in result is
                    // LEGAL_CONTENT_PENDING_REVIEW; acceptance from any other flow is ignored.
                    if (sessionViewModel.result.value == SignInOperationResultEnum.LEGAL_CONTENT_PENDING_REVIEW) {
                        // Accepted ids are sent as strings, e.g. ids 3 and 7 become "3" and "7".
                        val ids = legalContentViewerState.ids.map { it.toString() }
                        // An existing session is refreshed with the accepted ids; with no session,
                        // or when refreshSession returns null, sign-in is repeated instead.
                        if (sessionViewModel.session.value != null
                            && sessionViewModel.refreshSession(ids) != null
                        ) {
                        } else {
                            // The inputs were cleared before navigating to the legal viewer, so
                            // the credentials come from the view model, where authenticateUser
                            // stored them.
                            if (sessionViewModel.email.value != null && sessionViewModel.password.value != null) {
                                authenticateUser(
                                    sessionViewModel.email.value!!,
                                    sessionViewModel.password.value!!,
                                    ids
                                )
                                Unit
                            }
                        }
                    }
                }
                else -> Unit
            }
        })

        arguments?.let { bundle ->
            signInFragmentArgs = SignInFragmentArgs.fromBundle(bundle)
        }

        // Called after both observers are registered, so the load result passes through the same
        // dispatch.
        sessionViewModel.tryLoadCurrentSession()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.appToolbar).setDefault {
            popBackStack()
        }

        signInFragmentArgs?.apply {
            email?.let {
                if (it.isNotEmpty()) {
                    view.findViewById<MaterialEditText>(R.id.ifEmailSignIn)
                        .setValueText(it.trim())
                }
                signInFragmentArgs = null
            }
        }

        // Runs after the argument prefill, so stored view-model values replace it when both exist.
        sessionViewModel.email.value?.apply {
            requireView().findViewById<MaterialEditText>(
                R.id.ifEmailSignIn
            ).setValueText(this)
        }

        sessionViewModel.password.value?.apply {
            requireView().findViewById<MaterialEditText>(
                R.id.ifPasswordSignIn
            ).setValueText(this)
        }

        requireView().findViewById<Button>(R.id.bSignIn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // A null input value becomes an empty string, so createSession always receives
                    // non-null strings.
                    val email =
                        requireView().findViewById<MaterialEditText>(R.id.ifEmailSignIn).valueText
                            ?: ""
                    val password =
                        requireView().findViewById<MaterialEditText>(R.id.ifPasswordSignIn).valueText
                            ?: ""

                    authenticateUser(email, password)
                }
            })

        requireView().findViewById<Button>(R.id.bRememberPassSingIn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    navigate(R.id.action_signInFragment_to_rememberPasswordFragment)
                }
            })

    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the reference keeps a later dismiss from touching a dialog tied to a destroyed
        // view.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onStart() {
        super.onStart()
        // Errors from a previous attempt are cleared each time the fragment becomes visible again.
        resetErrors()
    }

    /**
     * legalContentIds is null for a normal button sign-in and set only when signing in again after
     * legal acceptance.
     */
    private fun authenticateUser(email: String, password: String, legalContentIds: List<String>? = null) {
        // Stored before the request so the legal acceptance path and view recreation can reuse the
        // credentials.
        sessionViewModel.email.value = email
        sessionViewModel.password.value = password

        progressDialog = Dialogs.showDialogLoading(requireContext())

        sessionViewModel.createSession(email, password, legalContentIds)
    }

    /**
     * The flag is off: go home. The flag is on and onboarding was already marked: go home. The
     * flag is on and it is the first time: mark it, then open onboarding.
     */
    private fun onLoginSuccess() {
        if (serviceLocator.getMetaDataByKey<Boolean>(
                "ENABLE_ONBOARDING",
                false
            )
        ) {
            // getPreferences is tied to this activity, so the onboarding mark lives in that
            // activity's private preferences file.
            val sharedPreferences = requireActivity().getPreferences(Context.MODE_PRIVATE)
            if (sharedPreferences.getBoolean(
                    ONBOARDING_CHECKED,
                    ONBOARDING_CHECKED_DEFAULT
                )
            ) {
                navigateAndFinish(requireActivity().createDestination("dalrarel.app.HOME_ACTION"))
            } else {
                with(sharedPreferences.edit()) {
                    putBoolean(ONBOARDING_CHECKED, true)
                    apply()
                    apply()
                }
                navigateAndFinish(requireActivity().createDestination("dalrarel.app.ONBOARDING_ACTION"))
            }
        } else {
            navigateAndFinish(requireActivity().createDestination("dalrarel.app.HOME_ACTION"))
        }
    }

    /**
     * Previous errors are cleared first; entries with a null or empty param are skipped, e.g.
     * fields email and username would set only the email error.
     */
    private fun onValidationError(ex: NetworkBadRequestException) {
        resetErrors()

        ex.fields.filter { field ->
            !field.param.isNullOrEmpty()
        }.forEach {
            when (it.param!!) {
                EMAIL_FIELD_NAME -> requireView().findViewById<MaterialEditText>(R.id.ifEmailSignIn)
                    .setErrorText(it.msg)
                PASSWORD_FIELD_NAME -> requireView().findViewById<MaterialEditText>(R.id.ifPasswordSignIn)
                    .setErrorText(it.msg)
            }
        }
    }

    private fun onLoginFailed(ex: Exception) {
        resetErrors()
        // Shows the exception in a snackbar; the inputs keep their text so the user can retry.
        requireView().snackError(ex)
    }

    private fun onUnverifiedAccount() {
        resetErrors()

        // The supplied action requests an activation email for the current email input and shows
        // loading; the outcome returns as RESEND_EMAIL_ACTIVE_SUCCESS or
        // RESEND_EMAIL_ACTIVE_FAILED.
        Dialogs.showDialogTwoOptions(
            requireContext(),
            requireContext().getTranslation(R.id.login_dialog_account_noverify_title_text),
            requireContext().getTranslation(
                R.id.login_dialog_account_noverify_body_text
            ),
            requireContext().getTranslation(
                R.id.login_dialog_account_noverify_button_send_email
            ),
            requireContext().getTranslation(
                R.id.login_dialog_account_noverify_button_log_in
            ), {
                sessionViewModel.sendEmailActive(
                    requireView().findViewById<MaterialEditText>(R.id.ifEmailSignIn).valueText ?: ""
                )

                progressDialog = Dialogs.showDialogLoading(requireContext())
            })
    }

    private fun onResendEmailSuccess() {
        progressDialog?.dismiss()
        progressDialog = null

        // Opens the common success dialog with translated title, subtitle and inbox action text.
        navigate(
            SignInFragmentDirections.actionGlobalCommonSuccessfullyDialog(
                title = requireContext().getTranslation(R.id.check_email_textview_title_resend_email_text),
                subtitle = requireContext().getTranslation(R.id.check_email_textview_body_resend_email_text),
                inboxAction = requireContext().getTranslation(R.id.success_view_register_button_check_email_text)
            )
        )
    }

    private fun onResendEmailFailed(ex: Exception) {
        resetErrors()
        requireView().snackError(ex)
    }

    private fun onLegalContentPendingReview(ex: NetworkLegalException) {
        // Clearing the inputs means any later re-authentication must rely on the credentials held
        // in the view model.
        requireView().findViewById<MaterialEditText>(R.id.ifEmailSignIn).setValueText("")
        requireView().findViewById<MaterialEditText>(R.id.ifPasswordSignIn).setValueText("")

        // The viewer opens in MANUAL mode with requireAccept, listing each pending content as a
        // parcelable id, title and description.
        this.navigate(
            SignInFragmentDirections.actionGlobalLegalContentViewerFragment(
                mode = LegalContentViewerModeEnum.MANUAL,
                requireAccept = true,
                legalContentList = ex.contents.map { legalContent ->
                    ParcelableLegalContent(
                        legalContent.id,
                        legalContent.title,
                        legalContent.description
                    )
                }.toTypedArray()
            )
        )
    }

    private fun onSessionAvailable(userSession: UserSession) {
    }

    /**
     * Success and failure of a refresh both lead to the home destination and finish this screen.
     */
    private fun onSessionRefreshSuccess() {
        navigateAndFinish(requireActivity().createDestination("dalrarel.app.HOME_ACTION"))
    }

    private fun onSessionRefreshFail() {
        navigateAndFinish(requireActivity().createDestination("dalrarel.app.HOME_ACTION"))
    }

    private fun onSessionNotAvailable() {
    }

    /**
     * Passing null to setErrorText clears the error on both inputs.
     */
    private fun resetErrors() {
        requireView().findViewById<MaterialEditText>(R.id.ifEmailSignIn).setErrorText(null)
        requireView().findViewById<MaterialEditText>(R.id.ifPasswordSignIn).setErrorText(null)
    }

}
