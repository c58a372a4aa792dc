/*
 * Shows legal texts in a swipeable pager of web views with dot tabs, getting them from a view
 * model shared with the activity. onCreate reads the mode, content list and accept flag from the
 * arguments and subscribes to the view model state. The framework's onLoad then asks the view
 * model for user, default or supplied contents according to the mode; a success state builds the
 * pager adapter and a failure state shows an error. When acceptance is required the toolbar is
 * hidden, the accept button is shown and onBackPressed returns true. Touch callbacks from the web
 * views switch pager swiping off and on.
 */
package com.dalrarel.common.ui.features.legal

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.extension.mapToMessage
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum
import com.dalrarel.common.ui.core.platform.SupportLCEFragment
import com.dalrarel.common.ui.core.platform.component.SupportWebView
import com.dalrarel.common.ui.core.platform.component.SupportWebViewViewPager
import com.dalrarel.common.ui.core.platform.utils.IOnBackPressed
import com.dalrarel.common.ui.features.legal.LegalContentViewerViewModel.LegalContentViewerState
import androidx.lifecycle.MutableLiveData
import kotlin.Pair

class LegalContentViewerFragment : SupportLCEFragment(), SupportWebView.OnWebViewListener,
    IOnBackPressed {

    private val TAG = "LEGCONVIEW"

    override fun layoutFragment(): Int = R.layout.legal_content_viewer_fragment

    override fun requireForceUpdate(): Boolean {
        return true
    }

    /**
     * Scoped to the activity, so the view model's state and load result outlive this fragment and
     * are shared with anything else in the activity that asks for the same class.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(LegalContentViewerViewModel::class.java)
    }

    override fun liveDataLoadOperation(): MutableLiveData<LoadOperationResultEnum> =
        viewModel.loadOperationResult

    private lateinit var adapterViewPager: LegalContentTypesFragmentAdapter

    private lateinit var viewerMode: LegalContentViewerModeEnum

    private var legalContentList: Array<ParcelableLegalContent>? = null

    private var requireAccept: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = requireArguments()

        // requireArguments throws when the fragment has no arguments, and the non-null cast throws
        // if the mode key is absent, so every caller must pass a mode.
        viewerMode = bundle.getSerializable(VIEWER_MODE_ARG) as LegalContentViewerModeEnum
        // Each element is cast back to ParcelableLegalContent; with no array the list stays null,
        // which makes MANUAL mode load an empty list and makes the accept button send nothing.
        legalContentList = bundle.getParcelableArray(LEGAL_CONTENT_LIST_ARG)?.map { it as ParcelableLegalContent }?.toTypedArray()
        requireAccept = bundle.getBoolean(REQUIRE_ACCEPT_ARG)

        // Only the success and fail states are acted on; any other state is ignored here.
        viewModel.state.observe(this, {
            when (it) {
                is LegalContentViewerState.LoadLegalContentSuccessState -> onLoadLegalContentSuccess(
                    it.legalContent
                )
                is LegalContentViewerState.LoadLegalContentFailState -> onLoadLegalContentFail(it.ex)
                else -> Unit
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = getToolbar()
        toolbar.setDefault {
            popBackStack()
        }

        // INVISIBLE hides the toolbar and its back navigation but keeps its space in the layout,
        // so the content does not shift between modes.
        if (requireAccept) toolbar.visibility = View.INVISIBLE
        else toolbar.visibility = View.VISIBLE

        requireView().findViewById<Button>(R.id.buttonAcceptLicence).apply {
            if (requireAccept) visibility = View.VISIBLE
            else visibility = View.GONE

            // The back stack is popped on every click; ids are sent to the view model only when
            // acceptance is required and a list was passed.
            setOnClickListener {
                if (requireAccept) {
                    legalContentList?.let { list ->
                        viewModel.accept(list.map { pl -> pl.id })
                    }
                }

                popBackStack()
            }
        }
    }

    /**
     * In MANUAL mode each supplied item becomes a title/description pair, so two items give two
     * pages, and a null list gives an empty list.
     */
    override fun onLoad(requestCode: Int?) {
        when (viewerMode) {
            LegalContentViewerModeEnum.USER -> viewModel.getUserLegalContents()
            LegalContentViewerModeEnum.DEFAULT -> viewModel.getDefaultLegalContent()
            LegalContentViewerModeEnum.MANUAL -> {
                viewModel.configureLegalContents(
                    legalContentList?.map {
                        Pair(it.title, it.description)
                    }
                        ?: emptyList()
                )
            }
        }
    }

    /**
     * A touch on the web view turns pager swiping off so horizontal gestures scroll the page;
     * onOverScrolled turns it back on so a swipe past the page edge moves the pager.
     */
    override fun onActionDown() {
        requireView().findViewById<SupportWebViewViewPager>(R.id.vpPager).setPagingEnabled(false)
    }

    override fun onOverScrolled() {
        requireView().findViewById<SupportWebViewViewPager>(R.id.vpPager).setPagingEnabled(true)
    }

    /**
     * A new adapter is built on each success and replaces any earlier one; linking the tabs to the
     * pager gives one dot per title/description pair.
     */
    private fun onLoadLegalContentSuccess(legalContentList: List<Pair<String, String>>) {
        adapterViewPager = LegalContentTypesFragmentAdapter(
            childFragmentManager,
            legalContentList,
            this
        )

        requireView().findViewById<SupportWebViewViewPager>(R.id.vpPager).adapter = adapterViewPager

        requireView().findViewById<TabLayout>(R.id.tabDots)
            .setupWithViewPager(requireView().findViewById(R.id.vpPager))
    }

    /**
     * mapToMessage turns the exception into readable text for the error state of the LCE screen.
     */
    private fun onLoadLegalContentFail(ex: Exception) {
        setError(message = ex.mapToMessage(requireContext()))
    }

    /**
     * Returns the accept flag, so back handling changes only while acceptance is required.
     */
    override fun onBackPressed(): Boolean {
        return requireAccept
    }

    /**
     * These keys match the ones written by LegalContentViewerFragmentArgs.toBundle, which is what
     * lets onCreate read those arguments.
     */
    companion object {
        const val LEGAL_CONTENT_LIST_ARG = "legal_content_list"
        const val REQUIRE_ACCEPT_ARG = "require_accept"
        const val VIEWER_MODE_ARG = "mode"
    }
}
