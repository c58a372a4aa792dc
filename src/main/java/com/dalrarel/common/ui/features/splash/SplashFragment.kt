/*
 * Runs the startup sequence on the splash screen: it loads the app configuration, then the user
 * session, and then navigates to home, intro, legal review or maintenance depending on the
 * outcome. Three view models drive it through LiveData observers registered in onCreate. Each
 * observer result triggers the next step, so control moves as a chain of callbacks rather than
 * sequential code. A found session goes through biometric validation before being refreshed.
 * Pending legal content is refreshed again once the shared legal viewer state reports acceptance.
 */
package com.dalrarel.common.ui.features.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.domain.managers.configuration.AppConfigurationManager
import com.dalrarel.common.models.app.AppConfiguration
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.models.user.UserSession
import com.dalrarel.common.persistence.commons.exception.network.NetworkLegalException
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.createDestination
import com.dalrarel.common.ui.core.extension.fingerprintValidation
import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.core.extension.navigateAndFinish
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.common.ui.features.intro.IntroActivity
import com.dalrarel.common.ui.features.legal.LegalContentViewerModeEnum
import com.dalrarel.common.ui.features.legal.LegalContentViewerViewModel
import com.dalrarel.common.ui.features.legal.ParcelableLegalContent
import com.dalrarel.common.ui.viewmodels.configuration.AppConfigurationViewModel
import com.dalrarel.common.utils.ServiceLocator

class SplashFragment : SupportFragment() {
    /**
     * Scoped to the activity rather than the fragment, so the configuration state outlives this
     * fragment and is shared with other fragments of the same activity.
     */
    private val appConfigurationViewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            AppConfigurationViewModel::class.java
        )
    }
    /**
     * Scoped to this fragment, so session results and preferences are discarded when the fragment
     * is destroyed.
     */
    private val viewModel: SplashScreenViewModel by lazy {
        ViewModelProvider(this).get(
            SplashScreenViewModel::class.java
        )
    }
    /**
     * Activity-scoped so that an accepted state set from another fragment of the activity reaches
     * the observer registered in onCreate.
     */
    private val legalContentViewViewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            LegalContentViewerViewModel::class.java
        )
    }

    override fun layoutId(): Int = R.layout.splash_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.result.observe(this, { result ->
            when (result) {
                // Relies on session being set before SESSION_FOUND is emitted; a null value here
                // throws.
                SessionOperationResult.SESSION_FOUND -> onSessionFound(viewModel.session.value!!)
                SessionOperationResult.SESSION_REFRESH_SUCCESS -> onSessionRefreshSuccess()
                SessionOperationResult.SESSION_REFRESH_FAILED -> onSessionRefreshFailed()
                SessionOperationResult.LEGAL_CONTENT_PENDING_REVIEW -> {
                    val error = viewModel.error.value
                    // With no error or no cause, nothing happens and the splash stays on screen; a
                    // cause that is not a NetworkLegalException makes the cast throw.
                    if (error != null && error.cause != null) {
                        onLegalContentPendingReview(
                            error.cause as NetworkLegalException
                        )
                    }
                }
                SessionOperationResult.LANGUAGE_STRINGS_SYNC_COMPLETED -> {
                    // Once language strings are synced, the session load runs again from the start
                    // of the session step.
                    tryLoadSession()
                }
                else -> {
                    // Any result not matched above, including null, is treated as having no
                    // session and leads to the intro screen.
                    onSessionNotFound()
                }
            }
        })

        legalContentViewViewModel.state.observe(this, { state ->
            when (state) {
                is LegalContentViewerViewModel.LegalContentViewerState.LegalContentAcceptedState -> {
                    // Accepted legal content ids are passed to the refresh as strings.
                    viewModel.refreshSession(state.ids.map { it.toString() })
                }
                else -> Unit
            }
        })

        // A null state matches no branch and is ignored.
        appConfigurationViewModel.loadConfigurationState.observe(this, { state ->
            when (state) {
                is AppConfigurationViewModel.LoadConfigurationState.LoadSuccessfullyState -> onLoadConfigurationSuccess(state.appConfiguration)
                is AppConfigurationViewModel.LoadConfigurationState.LoadErrorState -> onLoadConfigurationFail(state.ex)
                is AppConfigurationViewModel.LoadConfigurationState.LoadMaintenanceState -> onMaintenanceMode()
            }
        })

        // Runs after all three observers are registered, so the first configuration result is
        // observed.
        loadAppConfiguration()
    }

    fun startBiometricValidation() {
        // Missing preferences are treated the same as biometrics being disabled: the session is
        // refreshed without a prompt.
        if ((viewModel.preferences.value) != null) {
            if (viewModel.preferences.value!!.biometryEnabled) {
                fingerprintValidation(
                    requireActivity(),
                    { onBiometricValidationSuccess() },
                    { onBiometricValidationFail() },
                    { onBiometricNotAvailable() },
                    { onBiometricCanceled() },
                    { code, message -> onBiometricError(code, message) }
                )
            } else {
                onBiometricNotAvailable()
            }
        } else {
            onBiometricNotAvailable()
        }
    }

    private fun tryLoadSession() {
        viewModel.loadSession()
    }

    private fun onSessionFound(userSession: UserSession) {
        // The session itself is not read here; biometric validation decides whether the refresh
        // goes ahead.
        startBiometricValidation()
    }

    private fun onSessionNotFound() {
        navigateAndFinish(
            IntroActivity.createDestination(requireActivity())
        )
    }

    private fun onBiometricValidationSuccess() {
        // A successful validation and an unavailable sensor both lead to the same refresh.
        viewModel.refreshSession()
    }

    private fun onBiometricValidationFail() {
        // Failure, cancel and error all end the splash by sending the user to the intro screen.
        navigateAndFinish(
            IntroActivity.createDestination(requireActivity())
        )
    }

    private fun onBiometricCanceled() {
        navigateAndFinish(
            IntroActivity.createDestination(requireActivity())
        )
    }

    private fun onBiometricNotAvailable() {
        viewModel.refreshSession()
    }

    private fun onBiometricError(errorCode: Int, errorMessage: CharSequence) {
        navigateAndFinish(
            IntroActivity.createDestination(requireActivity())
        )
    }

    private fun onSessionRefreshSuccess() {
        // Both a successful and a failed refresh finish on the home action destination.
        navigateAndFinish(
            requireActivity().createDestination(
                "dalrarel.app.HOME_ACTION"
            )
        )
    }

    private fun onSessionRefreshFailed() {
        navigateAndFinish(
            requireActivity().createDestination(
                "dalrarel.app.HOME_ACTION"
            )
        )
    }

    private fun onLegalContentPendingReview(networkLegalException: NetworkLegalException) {
        // Opens the legal viewer in MANUAL mode with acceptance required, converting each pending
        // content into a ParcelableLegalContent.
        navigate(
            SplashFragmentDirections.actionGlobalLegalContentViewerFragment(
                mode = LegalContentViewerModeEnum.MANUAL,
                requireAccept = true,
                legalContentList = networkLegalException.contents.map { content ->
                    ParcelableLegalContent(content.id, content.title, content.description)
                }.toTypedArray()
            )
        )
    }

    private fun loadAppConfiguration() {
        appConfigurationViewModel.loadAppConfiguration()
    }

    private fun onLoadConfigurationSuccess(appConfiguration: AppConfiguration) {
        // Under a forced update the session is never loaded; the user stays on the dialog.
        if (appConfiguration.versionConfiguration.forceUpdate) {
            // A missing description is shown as an empty message.
            onForceUpdated(appConfiguration.versionConfiguration.updateDescription ?: "")
        } else {
            onNoForceUpdated(appConfiguration)
        }
    }

    private fun onLoadConfigurationFail(ex: Exception) {
        // A configuration failure does not block startup; it goes straight to loading the session.
        tryLoadSession()
    }

    private fun onMaintenanceMode() {
        navigate(
            SplashFragmentDirections.actionGlobalMaintenanceModeFragment()
        )
    }

    private fun onNoForceUpdated(appConfiguration: AppConfiguration) {
        with(appConfiguration.activityConfiguration){
            // Activity defaults are stored before the session load so that later screens see them.
            AppConfigurationManager.setDefaultActivityMinDistance(minDistance)
            AppConfigurationManager.setDefaultActivityMinSpeed(minSpeed)
        }
        tryLoadSession()
    }

    private fun onForceUpdated(updateMessage: String) {
        Dialogs.showDialogButtonPositive(
            requireActivity(),
            message = updateMessage,
            positiveText = getTranslation(
                requireContext(),
                R.id.alert_force_update_accept_text
            )
        ) {
            // The application id comes from the IApplicationAware registered in ServiceLocator
            // under its class string.
            val applicationAware =
                ServiceLocator.get(IApplicationAware::class.toString()) as IApplicationAware
            val marketIntent = Intent(Intent.ACTION_VIEW)
            // The store is opened as a new task, with the task reset if needed and the activities
            // above it cleared.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            marketIntent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=" + applicationAware.applicationId)
            startActivity(marketIntent)
        }

    }
}
