/*
 * Base fragment that puts a subclass layout inside a shared container with content, error and
 * no-data views, and switches between them from a LiveData of load states. Observation starts in
 * onCreate. onViewCreated then either calls onLoad again or reuses an earlier SUCCESS_DATA. Each
 * state handler hides the other views, shows or dismisses one loading dialog held in dialogWait,
 * and then calls its open hook. Results from the subclass's onLoad change the screen only through
 * states set on that LiveData.
 */
package com.dalrarel.common.ui.core.platform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dalrarel.common.domain.core.extension.setTextNullOrEmpty
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.setImageResourceOrNull

abstract class SupportLCEFragment : SupportFragment() {

    /**
     * Not null only while a loading dialog is showing; dialogWaitVisibility keeps at most one
     * open.
     */
    private var dialogWait: AlertDialog? = null

    override fun layoutId(): Int {
        return R.layout.support_lce_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is tied to the fragment's lifecycle rather than the view's, so it stays
        // registered while the view is recreated.
        observerLiveData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val contentView = view.findViewById<FrameLayout>(R.id.contentView)
        // attachToRoot is true, so the inner layout becomes a child of contentView and the outer
        // container is the view returned.
        inflater.inflate(layoutFragment(), contentView, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Showing content first hides the error and no-data views before any state arrives.
        if (requireInitialView()) {
            showContent()
        }
        if (requireForceUpdate()) {
            load()
        } else {
            // Example: SUCCESS_DATA left from an earlier view goes straight to loadSuccessfully
            // without calling onLoad; LOADING, ERROR, SUCCESS_EMPTY or a null value all trigger
            // load again.
            liveDataLoadOperation().value?.let { lore ->
                if (lore != LoadOperationResultEnum.SUCCESS_DATA) {
                    load()
                } else {
                    loadSuccessfully()
                }
            } ?: load()
        }
    }

    override fun onPause() {
        super.onPause()
        // The loading dialog is dismissed on pause so it is not left on screen; the next LOADING
        // state shows a new one.
        dialogWaitVisibility(false)
    }

    open fun requireInitialView(): Boolean {
        return false
    }

    open fun onLoadSuccessfully() {}

    open fun requireForceUpdate(): Boolean {
        return false
    }

    open fun onLoadSuccessfullyEmpty() {}

    open fun onLoading() {}

    open fun onLoadError() {}

    /**
     * A null requestCode is passed when loading starts from onViewCreated or from the retry
     * button.
     */
    abstract fun onLoad(requestCode: Int? = null)

    abstract fun layoutFragment(): Int

    abstract fun liveDataLoadOperation(): MutableLiveData<LoadOperationResultEnum>

    /**
     * Execute the load method.
     * @param requestCode code variable that can be handed over to the method onLoad.
     * This value is passed to the onLoad method.
     * */
    protected fun load(requestCode: Int? = null) {
        onLoad(requestCode)
    }

    protected fun getToolbar(): Toolbar {
        return requireView().findViewById(R.id.appToolbar)
    }

    /**
     * Used to modify the [errorView] texts and icon
     * @param title the main title of error
     * @param message the info message of error
     * @param iconRes the icon resource to be shown
     * */
    protected fun setError(title: String? = null, message:String? = null, iconRes: Int? = null){
        val errorView = requireView().findViewById<View>(R.id.errorView)
        errorView.findViewById<TextView>(R.id.title).setTextNullOrEmpty(title)
        errorView.findViewById<TextView>(R.id.message).setTextNullOrEmpty(message)
        errorView.findViewById<ImageView>(R.id.image).setImageResourceOrNull(iconRes)
    }

    private fun observerLiveData() {
        liveDataLoadOperation().observe(this, object : Observer<LoadOperationResultEnum> {
            override fun onChanged(lore: LoadOperationResultEnum?) {
                lore?.let {
                    // Any enum value other than these four is ignored.
                    when (lore) {
                        LoadOperationResultEnum.LOADING -> loading()
                        LoadOperationResultEnum.SUCCESS_DATA -> loadSuccessfully()
                        LoadOperationResultEnum.SUCCESS_EMPTY -> loadSuccessfullyEmpty()
                        LoadOperationResultEnum.ERROR -> loadError()
                        else -> Unit
                    }
                }
            }
        })
    }

    private fun loading() {
        dialogWaitVisibility(true)
        val errorView = requireView().findViewById<View>(R.id.errorView)
        val retry = errorView.findViewById<Button>(R.id.retry)
        // Retry is made INVISIBLE so it keeps its space; the visibility of the error and content
        // views is left as it was.
        retry.visibility = View.INVISIBLE
        onLoading()
    }

    private fun loadSuccessfully() {
        showContent()
        onLoadSuccessfully()
    }

    private fun loadSuccessfullyEmpty() {
        dialogWaitVisibility(false)
        requireView().findViewById<View>(R.id.errorView).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.contentView).visibility = View.GONE
        requireView().findViewById<View>(R.id.noDataView).visibility = View.VISIBLE
        onLoadSuccessfullyEmpty()
    }

    private fun loadError() {
        dialogWaitVisibility(false)
        requireView().findViewById<FrameLayout>(R.id.contentView).visibility = View.GONE
        requireView().findViewById<View>(R.id.noDataView).visibility = View.GONE
        val errorView = requireView().findViewById<View>(R.id.errorView)
        errorView.findViewById<Button>(R.id.retry).apply {
            visibility = View.VISIBLE
            // Retry calls load with no request code, which starts a new load cycle through onLoad.
            setOnClickListener { load() }
        }
        errorView.visibility = View.VISIBLE
        onLoadError()
    }

    private fun dialogWaitVisibility(visibility: Boolean) {
        // Cases: show when null creates a dialog; show when one exists does nothing, so no
        // duplicate appears; hide when one exists dismisses it and clears the field; hide when
        // null does nothing.
        dialogWait?.let {
            if (!visibility) {
                it.dismiss()
                dialogWait = null
            }
        } ?: run {
            if (visibility) {
                dialogWait = Dialogs.showDialogLoading(requireContext())
            }
        }
    }

    /**
     * Used for both the initial view and SUCCESS_DATA; it dismisses the dialog and leaves only
     * contentView visible.
     */
    private fun showContent() {
        dialogWaitVisibility(false)
        requireView().findViewById<View>(R.id.errorView).visibility = View.GONE
        requireView().findViewById<View>(R.id.noDataView).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.contentView).visibility = View.VISIBLE
    }
}
