/*
 * Shows an object's brand colors, model name and logo, driven by a view model whose state LiveData
 * picks one of three renderings. onViewCreated configures the view model from the serialized
 * ObjectInstance argument, or calls configureFromCurrentConnection when there is none. The
 * observer registered in onCreate then sends each state to a handler that resolves colors and
 * funnels into configureBrandView. The window status bar color is shared state: onResume sets it
 * from the current state, configureBrandView animates it only while resumed, and onPause resets it
 * to the app background.
 */
package com.dalrarel.common.ui.features.main.premiumpack

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.dalrarel.common.domain.core.extension.tryParseColor
import com.dalrarel.common.models.brand.Brand
import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.extension.loadFromCacheIfExists
import com.dalrarel.common.ui.core.extension.loadResource
import com.dalrarel.common.ui.core.extension.setTintColor
import com.dalrarel.common.ui.core.platform.SupportFragment
import kotlin.jvm.JvmStatic

public class PremiumPackFragment : SupportFragment() {

    /**
     * Created on first access with the fragment as owner, so the same view model instance is
     * returned for this fragment's scope.
     */
    private val premiumPackViewModel: PremiumPackViewModel by lazy {
        ViewModelProvider(this)[PremiumPackViewModel::class.java]
    }

    override fun layoutId(): Int {
        return R.layout.premium_pack_fragment_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered once per fragment instance with the fragment as lifecycle owner, so updates
        // arrive only while it is at least started; each state type maps to exactly one handler.
        this.premiumPackViewModel.state.observe(this) {
            when (it) {
                is PremiumPackViewModel.PremiumPackState.NoBrandState -> {
                    this.onNoBrandState()
                }
                is PremiumPackViewModel.PremiumPackState.DefaultBrandState -> {
                    this.onDefaultBrandState(it.objectName)
                }
                is PremiumPackViewModel.PremiumPackState.ValidBrandState -> {
                    this.onValidBrandState(
                        it.brand,
                        it.objectName
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing arguments bundle, a missing key and a value of another type all end in
        // configureFromCurrentConnection.
        this.arguments?.getSerializable(OBJECT_INSTANCE_ARG_KEY)?.let {
            if (it is ObjectInstance) {
                this.premiumPackViewModel.configureFromObjectInstance(it)
            } else {
                this.premiumPackViewModel.configureFromCurrentConnection()
            }
        } ?: run {
            this.premiumPackViewModel.configureFromCurrentConnection()
        }
    }

    override fun onResume() {
        super.onResume()

        // A null state, meaning nothing emitted yet, leaves the status bar untouched.
        val currentState = this.premiumPackViewModel.state.value
        currentState?.let {
            val statusBarColor: Int
            when (it) {
                is PremiumPackViewModel.PremiumPackState.NoBrandState,
                is PremiumPackViewModel.PremiumPackState.DefaultBrandState -> {
                    statusBarColor = ContextCompat.getColor(
                        this.requireContext(),
                        R.color.colorAppBackground
                    )
                }
                is PremiumPackViewModel.PremiumPackState.ValidBrandState -> {
                    // Two fallbacks to the app background: one passed to tryParseColor for an
                    // unparseable string, one through the elvis for a null cardBackgroundColor.
                    statusBarColor = it.brand.cardBackgroundColor?.tryParseColor(
                        ContextCompat.getColor(this.requireContext(), R.color.colorAppBackground)
                    ) ?: ContextCompat.getColor(
                        this.requireContext(),
                        R.color.colorAppBackground
                    )
                }
            }

            // Skips the write when the window already has this color.
            if (statusBarColor != this.requireActivity().window.statusBarColor) {
                this.requireActivity().window.statusBarColor = statusBarColor
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Restored on every pause so the brand color set in onResume or configureBrandView does
        // not stay on the window after this screen pauses.
        this.requireActivity().window.statusBarColor =
            ContextCompat.getColor(this.requireContext(), R.color.colorAppBackground)
    }

    /**
     * Passes straight to the view model; any state change it causes comes back through the
     * observer.
     */
    public fun refreshIfNeeded(objectInstance: ObjectInstance) {
        this.premiumPackViewModel.refreshIfNeeded(objectInstance)
    }

    private fun onValidBrandState(brand: Brand, objectModelName: String?) {
        val validBackgroundColor = brand.cardBackgroundColor?.tryParseColor(
            ContextCompat.getColor(this.requireContext(), R.color.colorAppBackground)
        ) ?: ContextCompat.getColor(this.requireContext(), R.color.colorAppBackground)
        val validTextColor = brand.cardTextColor?.tryParseColor(
            ContextCompat.getColor(this.requireContext(), R.color.colorAppOnBackground)
        ) ?: ContextCompat.getColor(this.requireContext(), R.color.colorAppOnBackground)
        // null isCardInverseLogo gives a null URL, which makes configureBrandView show the bundled
        // default logo; true picks the inverse logo, false the regular one.
        val brandImageUrl = brand.isCardInverseLogo?.let {
            if (it) {
                brand.brandLogoInverseUrl
            } else {
                brand.brandLogoUrl
            }
        }

        this.configureBrandView(
            validBackgroundColor,
            validTextColor,
            objectModelName,
            brandImageUrl
        )
    }

    /**
     * Same colors as the no-brand case, but the model name is still passed so the text view can be
     * shown.
     */
    private fun onDefaultBrandState(objectModelName: String?) {
        val defaultBackgroundColor = ContextCompat.getColor(
            this.requireContext(),
            R.color.colorAppBackground
        )
        val defaultTextColor = ContextCompat.getColor(this.requireContext(), R.color.colorAppPrimary)

        this.configureBrandView(
            defaultBackgroundColor,
            defaultTextColor,
            objectModelName
        )
    }

    /**
     * Omitting the model name and logo hides the model text and shows the default logo.
     */
    private fun onNoBrandState() {
        val defaultBackgroundColor = ContextCompat.getColor(
            this.requireContext(),
            R.color.colorAppBackground
        )
        val defaultTextColor = ContextCompat.getColor(this.requireContext(), R.color.colorAppPrimary)

        this.configureBrandView(
            defaultBackgroundColor,
            defaultTextColor
        )
    }

    private fun configureBrandView(
        backgroundColor: Int,
        textColor: Int,
        modelName: String? = null,
        brandLogo: String? = null
    ) {
        // Animated only while resumed; when not resumed, onResume sets the color directly instead.
        if (backgroundColor != this.requireActivity().window.statusBarColor && this.isResumed) {
            // ArgbEvaluator interpolates the packed ARGB ints channel by channel, and
            // ObjectAnimator drives the window's statusBarColor setter by property name.
            ObjectAnimator.ofObject(
                this.requireActivity().window,
                "statusBarColor",
                ArgbEvaluator(),
                this.requireActivity().window.statusBarColor,
                backgroundColor
            ).start()
        }

        // Always starts from the app background rather than the layer's current color, so every
        // state change replays the fade from the app background.
        ObjectAnimator.ofObject(
            this.requireView().findViewById<FrameLayout>(R.id.brandColorLayer),
            "backgroundColor",
            ArgbEvaluator(),
            ContextCompat.getColor(this.requireContext(), R.color.colorAppBackground),
            backgroundColor
        ).start()

        // A null name hides the text view with GONE, so it takes no layout space.
        modelName?.let {
            this.requireView().findViewById<TextView>(R.id.brandModelTextView).apply {
                this.visibility = View.VISIBLE
                this.text = it
                this.setTextColor(textColor)
            }
        } ?: run {
            this.requireView().findViewById<TextView>(R.id.brandModelTextView).apply {
                this.visibility = View.GONE
            }
        }

        brandLogo?.let {
            this.requireView().findViewById<ImageView>(R.id.brandLogoImageView).apply {
                this.visibility = View.VISIBLE
                // Clears any tint left by the fallback branch so a brand logo shows its own
                // colors.
                this.imageTintList = null
                this.loadFromCacheIfExists(it)
            }
        } ?: run {
            // Without a brand logo the bundled logo is loaded and tinted, keeping the image view
            // visible in every state.
            this.requireView().findViewById<ImageView>(R.id.brandLogoImageView).apply {
                this.visibility = View.VISIBLE
                this.loadResource(R.drawable.ic_logo_dalrarel)
                this.setTintColor(R.color.colorAppLogoDalrarel)
            }
        }
    }

    /**
     * TAG is exposed for callers; the argument key is shared between newInstance and
     * onViewCreated.
     */
    public companion object {
        @JvmStatic
        val TAG = "PREMIUM_PACK_FRAG"

        @JvmStatic
        val OBJECT_INSTANCE_ARG_KEY = "OBJECT_INSTANCE_KEY"

        /**
         * Static method used to initialize [PremiumPackFragment] with information related
         * to [ObjectInstance]
         */
        @JvmStatic
        fun newInstance(objectInstance: ObjectInstance): PremiumPackFragment {
            // The instance is stored under OBJECT_INSTANCE_ARG_KEY, where onViewCreated reads it
            // back.
            return PremiumPackFragment().apply {
                this.arguments = Bundle().apply {
                    putSerializable(OBJECT_INSTANCE_ARG_KEY, objectInstance)
                }
            }
        }
    }
}
