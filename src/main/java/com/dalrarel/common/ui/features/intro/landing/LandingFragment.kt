/*
 * Landing screen of the intro flow: it offers sign-in and optional sign-up, and tries to resume a
 * stored session. The layout and the sign-up button each depend on a flag from application
 * metadata. onCreate registers observers for the SessionViewModel result and for the
 * activity-scoped legal content state, so they are in place before onViewCreated calls
 * tryLoadCurrentSession. Each session result is dispatched to a handler: show the biometric entry,
 * hide it, go home, open the legal content viewer or show an error dialog. Accepting pending legal
 * content triggers a session refresh with the accepted ids.
 */
package com.dalrarel.common.ui.features.intro.landing

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.commons.exception.network.NetworkLegalException
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.createDestination
import com.dalrarel.common.ui.core.extension.fingerprintValidation
import com.dalrarel.common.ui.core.extension.isBiometricsAvailable
import com.dalrarel.common.ui.core.extension.mapToMessage
import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.core.extension.navigateAndFinish
import com.dalrarel.common.ui.core.extension.setTintColor
import com.dalrarel.common.ui.features.intro.signin.SessionViewModel
import com.dalrarel.common.ui.features.intro.signup.SignInOperationResultEnum
import com.dalrarel.common.ui.features.legal.LegalContentViewerModeEnum
import com.dalrarel.common.ui.features.legal.LegalContentViewerViewModel
import com.dalrarel.common.ui.features.legal.ParcelableLegalContent
import com.dalrarel.common.utils.ServiceLocator

class LandingFragment : Fragment() {

    companion object {
        /**
         * onBiometricError shows a dialog only for this code.
         */
        const val BIOMETRY_TOO_MANY_ATTEMPTS_CODE: Int = 7
    }

    /**
     * Scoped to this fragment, so its result does not outlive the landing screen.
     */
    private val sessionViewModel: SessionViewModel by lazy {
        ViewModelProvider(this).get(SessionViewModel::class.java)
    }

    /**
     * Scoped to the hosting activity, so every fragment of that activity that asks
     * ViewModelProvider(requireActivity()) for it shares this instance and its state.
     */
    private val legalContentViewViewModel: LegalContentViewerViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LegalContentViewerViewModel::class.java)
    }

    val application: IApplicationAware by lazy {
        ServiceLocator.get(IApplicationAware::class.toString()) as IApplicationAware
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The flag defaults to false. Both layouts need goToSignIn and biometryImageView, plus
        // goToSignup when sign-up is enabled, because later lookups use the same ids on either
        // layout.
        return when (
            application.getMetaDataByKey(
                "ENABLE_ONBOARDING",
                false
            )
        ) {
            true -> inflater.inflate(R.layout.landing_onboarding_fragment, container, false)
            false -> inflater.inflate(R.layout.landing_fragment, container, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null result is treated as a failure, which means the error LiveData must hold a value
        // before a null or unmatched result is posted; otherwise the !! throws.
        sessionViewModel.result.observe(this, Observer { siore ->
            if (siore != null) {
                when (siore) {
                    SignInOperationResultEnum.SESSION_AVAILABLE -> onSessionAvailable()
                    SignInOperationResultEnum.SESSION_NOT_AVAILABLE -> onSessionNotAvailable()
                    SignInOperationResultEnum.SESSION_REFRESH_SUCCESS -> onSessionRefreshSuccess()
                    SignInOperationResultEnum.SESSION_REFRESH_FAILED -> onSessionRefreshFail()
                    // Nothing happens if the error or its cause is null, and a cause of any other
                    // type throws on the cast.
                    SignInOperationResultEnum.LEGAL_CONTENT_PENDING_REVIEW -> sessionViewModel.error.value?.cause?.let {
                        onLegalContentPendingReview(it as NetworkLegalException)
                    }
                    else -> onCreateSessionFail(sessionViewModel.error.value!!)
                }
            } else {
                onCreateSessionFail(sessionViewModel.error.value!!)
            }

        })

        this.legalContentViewViewModel.state.observe(this, Observer { state ->
            if (state is LegalContentViewerViewModel.LegalContentViewerState.LegalContentAcceptedState) {
                // Refreshes only while the session step is still waiting on legal review, so an
                // acceptance arriving at another time is ignored.
                if (this.sessionViewModel.result.value == SignInOperationResultEnum.LEGAL_CONTENT_PENDING_REVIEW) {
                    // The apply receiver goes unused and only acts as a null check: no refresh is
                    // made without a loaded session.
                    this.sessionViewModel.session.value?.apply {
                        this@LandingFragment.sessionViewModel.refreshSession(state.ids.map { it.toString() })
                    }
                }
            }
        })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag defaults to true. When it is false the button keeps whatever visibility the
        // layout gives it and gets no listener.
        if (application.getMetaDataByKey(
                "ENABLE_FEATURE_USER_SIGN_UP",
                true
            )
        ) {
            requireView().findViewById<Button>(R.id.goToSignup).apply {
                visibility = Button.VISIBLE
                setOnClickListener {
                    navigate(R.id.action_landingFragment_to_signUpFragment)
                }
            }
        }

        requireView().findViewById<Button>(R.id.goToSignIn).apply {
            setOnClickListener {
                navigate(R.id.action_landingFragment_to_signInFragment)
            }
        }

        // Runs after the buttons are wired, and its outcome reaches the result observer registered
        // in onCreate.
        sessionViewModel.tryLoadCurrentSession()
    }

    private fun isBiometricValidationAvailable(): Boolean {
        // Returns false while preferences are not yet loaded, and needs both device support and
        // the user's biometryEnabled preference.
        return sessionViewModel.preferences.value?.let {
            requireContext().isBiometricsAvailable() && it.biometryEnabled
        } ?: false
    }

    private fun onSessionAvailable() {
        if (isBiometricValidationAvailable()) {
            requireView().findViewById<ImageView>(R.id.biometryImageView).apply {
                visibility = ImageView.VISIBLE
                setImageResource(
                    with(requireActivity()) {
                        when {
                            // Face and iris hardware both use the face drawable; any other device
                            // falls back to the fingerprint icon.
                            packageManager.hasSystemFeature(PackageManager.FEATURE_FACE) -> R.drawable.ic_landing_face_id
                            packageManager.hasSystemFeature(PackageManager.FEATURE_IRIS) -> R.drawable.ic_landing_face_id
                            else -> R.drawable.ic_landing_fingerprint
                        }
                    }
                )
                setTintColor(R.color.colorAppOnBackground)
                setOnClickListener {

                    // The listener stays attached, so the user can start a new validation by
                    // tapping the icon again.
                    fingerprintValidation(
                        requireActivity(),
                        ::onBiometricValidationSuccess,
                        ::onBiometricValidationFail,
                        onError = ::onBiometricError
                    )

                }
            }
        }
    }

    private fun onSessionNotAvailable() {
        requireView().findViewById<ImageView>(R.id.biometryImageView).apply {
            visibility = ImageView.GONE
        }
    }

    internal fun onBiometricValidationSuccess() {
        sessionViewModel.refreshSession()
    }

    /**
     * A failed match is ignored on purpose, leaving the prompt and the icon available for another
     * attempt.
     */
    internal fun onBiometricValidationFail() {}

    internal fun onBiometricError(errorCode: Int, errString: CharSequence) {
        // Any other error code is dropped without feedback.
        if (errorCode == BIOMETRY_TOO_MANY_ATTEMPTS_CODE) {
            Dialogs.showDialogNoButtons(
                requireContext(),
                errString.toString()
            )
        }
    }

    private fun onSessionRefreshSuccess() {
        // Success and failure of the refresh both finish here on the same home action, so a failed
        // refresh shows no error on this screen.
        this.navigateAndFinish(
            requireActivity().createDestination("dalrarel.app.HOME_ACTION")
        )
    }

    private fun onSessionRefreshFail() {
        this.navigateAndFinish(
            requireActivity().createDestination("dalrarel.app.HOME_ACTION")
        )
    }

    private fun onLegalContentPendingReview(ex: NetworkLegalException) {
        // Opens the viewer in MANUAL mode with requireAccept set; the acceptance comes back
        // through the legal content state observer in onCreate.
        navigate(
            LandingFragmentDirections.actionGlobalLegalContentViewerFragment(
                mode = LegalContentViewerModeEnum.MANUAL,
                requireAccept = true,
                legalContentList = ex.contents.map {
                    ParcelableLegalContent(
                        it.id,
                        it.title,
                        it.description
                    )
                }.toTypedArray()
            )
        )
    }

    private fun onCreateSessionFail(ex: Exception) {
        // The message text comes from mapToMessage, and the dialog has no buttons.
        Dialogs.showDialogNoButtons(
            requireContext(),
            ex.mapToMessage(requireContext())
        )
    }

}
