/*
 * Shows either a web page or an HTML string in a fragment. newInstance writes the arguments, and
 * onViewCreated reads them back, sets the title, configures the web view through configureWebView
 * and then picks a load path from the body. Link taps are handed to external apps. Failures of the
 * top-level page swap in a bundled error page. When the page asks for full screen, its view is
 * added to the activity's decor view, rotation is unlocked and the system bars are hidden until
 * the page asks to leave full screen, with fullScreenView shared between the two chrome client
 * callbacks.
 */
package com.dalrarel.common.ui.core.platform

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.models.brand.IBrandsUrlConfigure
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.platform.component.SupportWebView
import com.dalrarel.common.ui.core.platform.component.SupportWebView.OnWebViewListener
import kotlin.jvm.JvmStatic

/**
 * A [SupportFragment] that shows an optional title and a web view. The body is either
 * an http(s) URL, which is loaded directly, or HTML content, which is loaded with the
 * brand's base URL. Links are opened in an external viewer.
 *
 * A hosting context implementing [OnWebViewListener] is used as the web view listener.
 *
 * ```
 * CommonWebViewFragment.newInstance(
 *  title = "Test",
 *  body = "https://www.google.com/"
 * )
 * ```
 * */
class CommonWebViewFragment : SupportFragment() {

    companion object {
        const val ARG_CONTENT_TITLE = "CommonWebView:title"
        const val ARG_CONTENT_BODY = "CommonWebView:body"

        /**
         * The body is required. A null title is stored as null and later read back as an empty
         * string, which hides the title view.
         */
        @JvmStatic
        fun newInstance(title: String? = null, body: String) =
            CommonWebViewFragment().also {
                it.arguments = Bundle().apply {
                    putString(ARG_CONTENT_BODY, body)
                    putString(ARG_CONTENT_TITLE, title)
                }
            }
    }

    /**
     * Holds the page's full-screen view while one is shown, and null otherwise. A non-null value
     * tells onShowCustomView that a view is already on screen.
     */
    private var fullScreenView: View? = null

    private val TAG = "COMM_WEB_VIEW"

    /**
     * Resolved lazily, so Capsule.defaultComponent is read only when a body that is not a URL
     * needs a base URL.
     */
    private val applicationAware: IApplicationAware by lazy { Capsule.defaultComponent.applicationAware }
    private val brandsUrlConfigure: IBrandsUrlConfigure by lazy { Capsule.defaultComponent.brandsUrlConfigure }

    /**
     * Passed to the web view only inside configureWebView, so a value set after onViewCreated does
     * not reach the current web view.
     */
    var listener: OnWebViewListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Takes the host as the listener only when it implements OnWebViewListener; otherwise any
        // value already set is kept.
        if (context is OnWebViewListener) {
            listener = context
        }
    }

    override fun layoutId() = R.layout.common_web_view_fragment_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireArguments().apply {
            // getString with a default gives "" both when the key is missing and when null was
            // stored.
            val body = this.getString(ARG_CONTENT_BODY, "")
            val title = this.getString(ARG_CONTENT_TITLE, "")


            //Hide the title view when no title is given, otherwise show it
            if (title.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.mainTitle).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.mainTitle).text = title
            }

            // Runs before any load so that the settings and clients apply to the first page.
            configureWebView()

            // There is no else branch, so a body that is not an http(s) URL loads nothing when
            // urlPlaceholder is null.
            when {
                URLUtil.isHttpUrl(body) || URLUtil.isHttpsUrl(body) -> {
                    requireView().findViewById<SupportWebView>(R.id.webView).loadUrl(body)
                }
                brandsUrlConfigure.urlPlaceholder != null -> {
                    requireView().findViewById<SupportWebView>(R.id.webView).loadDataWithBaseURL(
                        applicationAware.webViewAssetsBaseUrl.replace(
                            brandsUrlConfigure.urlPlaceholder!!,
                            brandsUrlConfigure.baseUrl ?: brandsUrlConfigure.defaultUrlPlaceholder ?: "localhost",
                            false
                        ),
                        body,
                        "text/html", "utf-8", null
                    )
                }
            }
        }
    }

    /**
     * Every stop puts the activity back in portrait, which undoes the full-sensor orientation that
     * onShowCustomView may have set.
     */
    override fun onStop() {
        super.onStop()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        requireView().findViewById<SupportWebView>(R.id.webView).apply {
            settings.apply {
                javaScriptEnabled = false
                setAppCacheEnabled(true)
                builtInZoomControls = true
                setSupportZoom(true)
                displayZoomControls = false
                // Overview mode with a wide viewport and a minimal initial scale opens pages
                // zoomed out. Pinch zoom stays on while the on-screen zoom buttons are hidden.
                loadWithOverviewMode=true
                useWideViewPort=true
                setInitialScale(1)
                allowFileAccessFromFileURLs = false
                allowFileAccess = true
                allowUniversalAccessFromFileURLs = false
            }
            setPadding(0, 0, 0, 0);
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            isScrollContainer = false;
            this.isVerticalScrollBarEnabled = false;
            this.isHorizontalScrollBarEnabled = false;
            // The original orientation and system UI flags are captured once, when this client is
            // created during onViewCreated, and these are the values onHideCustomView restores.
            webChromeClient = object : WebChromeClient() {
                var mCustomViewCallback: CustomViewCallback? = null
                val mOriginalOrientation: Int = requireActivity().requestedOrientation
                val mOriginalSystemUiVisibility: Int =
                    requireActivity().window.decorView.systemUiVisibility

                override fun onHideCustomView() {
                    super.onHideCustomView()
                    // The view is removed and the orientation restored only when the decor view is
                    // a FrameLayout. The callback, the field reset and the system bar restore run
                    // in every case.
                    if (requireActivity().window.decorView is FrameLayout) {
                        (requireActivity().window.decorView as FrameLayout).removeView(fullScreenView)

                        requireActivity().requestedOrientation = mOriginalOrientation
                    }
                    mCustomViewCallback?.onCustomViewHidden();
                    mCustomViewCallback = null;
                    fullScreenView = null;

                    showSystemUI(mOriginalSystemUiVisibility)
                }

                override fun onShowCustomView(
                    view: View?,
                    callback: CustomViewCallback?,
                ) {
                    // A show request that arrives while a full-screen view is already up hides the
                    // current view and does not show the new one.
                    if (fullScreenView != null) {
                        onHideCustomView();
                        return;
                    }

                    super.onShowCustomView(view, callback);
                    mCustomViewCallback = callback;
                    fullScreenView = view;

                    // Lets the device rotate freely while in full screen; onHideCustomView or
                    // onStop sets the orientation back.
                    requireActivity().requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;

                    (requireActivity().window.decorView as FrameLayout).addView(
                        fullScreenView,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    );

                    hideSystemUI()
                }
            }
            // Every navigation the web view asks about goes to openInExternalApp, so links never
            // load inside this fragment.
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest,
                ): Boolean {
                    return openInExternalApp(request.url.toString())
                }

                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    return openInExternalApp(url)
                }

                private fun openInExternalApp(url: String): Boolean {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        requireActivity().startActivity(i)
                    } catch (e: ActivityNotFoundException) {
                        // No installed app handles this link; the page stays as it is.
                    }
                    // Returns true even when no app was found, so the web view never follows the
                    // link itself.
                    return true
                }

                override fun onReceivedError(
                    webView: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError
                ) {
                    super.onReceivedError(webView, request, error)
                    // Only a failure of the top-level page replaces it with the error page. Failed
                    // images, scripts and other subresources are ignored.
                    if(request.isForMainFrame){
                        webView.loadUrl(ERROR_LEGAL_CONTENT)
                    }
                }

                override fun onReceivedHttpError(
                    webView: WebView,
                    request: WebResourceRequest,
                    errorResponse: WebResourceResponse
                ) {
                    super.onReceivedHttpError(webView, request, errorResponse)
                    // Any HTTP error status for the top-level page, such as 404 or 500, also swaps
                    // in the error page.
                    if(request.isForMainFrame){
                        webView.loadUrl(ERROR_LEGAL_CONTENT)
                    }
                }
            }
        }

        // Hands the fragment's listener to the web view. The listener may be null if the host does
        // not implement OnWebViewListener and no listener was set.
        requireView().findViewById<SupportWebView>(R.id.webView).apply {
            listener = this@CommonWebViewFragment.listener
        }
    }
    /**
     * A bundled asset page that both error callbacks load in place of a failed top-level page.
     */
    private val ERROR_LEGAL_CONTENT = "file:///android_asset/web/error_load_legal_content.html"

    private fun hideSystemUI() {
        // From API 30 the insets controller hides the bars, and a swipe brings them back briefly.
        // Older versions set the legacy visibility flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
            WindowInsetsControllerCompat(
                requireActivity().window,
                requireActivity().window.decorView
            ).let { controller ->
                controller.hide(WindowInsetsCompat.Type.systemBars())
                controller.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // The layout flags lay content out as if the bars were absent, so the video does not
            // shift when the bars hide. IMMERSIVE keeps the bars hidden while the user interacts,
            // until they swipe from an edge.
            var flags = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
            flags = flags or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            flags = flags or View.SYSTEM_UI_FLAG_FULLSCREEN;

            requireActivity().window.decorView.systemUiVisibility = flags
        }
    }

    private fun showSystemUI(mySystemUiVisibility: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, true)
            WindowInsetsControllerCompat(
                requireActivity().window,
                requireActivity().window.decorView
            ).show(WindowInsetsCompat.Type.systemBars())
        } else {
            // Restores the flags saved when the chrome client was created, plus
            // LAYOUT_HIDE_NAVIGATION, so content stays laid out behind the navigation bar.
            val flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

            requireActivity().window.decorView.systemUiVisibility = mySystemUiVisibility or flags
        }
    }
}
