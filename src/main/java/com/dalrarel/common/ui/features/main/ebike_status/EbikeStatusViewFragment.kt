/*
 * Shows the status of one e-bike object inside a host screen. The status is either a list of its
 * errors, an all-OK state, or a state based on the live connection. newInstance packs the object
 * and its errors into the arguments bundle. onViewCreated first builds the list, then reads those
 * arguments back and hands them to onConfigureErrorMode, which picks a mode method. Every mode
 * method writes to the same image, title, description and recycler views, and the list mode feeds
 * the shared adapter through renderList. When there is no object, the mode comes from the global
 * Ebike connection, status and diagnosis state rather than from the arguments.
 */
package com.dalrarel.common.ui.features.main.ebike_status

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.objects.ObjectError
import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.isVisible
import com.dalrarel.common.ui.core.extension.setDrawableWithTint
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.common.ui.features.main.ebike_status.error.EbikeStatusErrorAdapter
import kotlinx.android.synthetic.main.ebike_status_observer_fragment.view.*

class EbikeStatusViewFragment : SupportFragment()
{
    // Created in setLayout and kept for the fragment's life. renderList only appends to it, so it
    // must exist before any mode method runs.
    private lateinit var adapter: EbikeStatusErrorAdapter
    // Click handler given to the adapter at construction and again with each addData call. A
    // non-empty description opens in a web-view dialog, while null or empty falls through to the
    // toast branch.
    private val onAdapterItemClick: (ObjectError) -> Unit = { objectError ->
        val description = objectError.description
        if (!description.isNullOrEmpty())
        {
            Dialogs.showWebViewDialog(requireActivity(), requireContext(), description)
        }
        else
        {
            // No description to show: tell the user with a toast instead
            Toast.makeText(context,
                getTranslation(requireActivity(), R.id.unknow_ebike_error_description_error_button_text),
                Toast.LENGTH_LONG).show()
        }
    }
    // Object errors
    private var objectErrors: List<ObjectError>? = null

    override fun layoutId(): Int = R.layout.ebike_status_observer_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the arguments are read, because onActiveErrorFoundMode reaches the
        // lateinit adapter through renderList.
        setLayout()

        // If OBJECT_ARG holds a value that is not an ObjectInstance, the early return below leaves
        // every view as the layout defines it and no mode is chosen.
        arguments?.getSerializable(OBJECT_ARG)?.let { objectSerializable ->

            if (objectSerializable is ObjectInstance)
            {
                // This is a plain let, not ?.let, so a missing entry also enters the block and
                // yields null.
                objectErrors =  arguments?.getSerializable(OBJECT_ERROR_ARG).let {
                    if (it != null)
                    {
                        if (it is List<*>)
                        {
                            // Only the container type is checked. The elements are taken to be
                            // ObjectError, as newInstance stores them.
                            @Suppress("UNCHECKED_CAST")
                            return@let it as List<ObjectError>
                        }
                    }

                    return@let null
                }

                onConfigureErrorMode(objectSerializable, objectErrors)
            }
            // Without this return the no-object fallback below would also run and overwrite the
            // mode just chosen.
            return
        }

        // Reached when OBJECT_ARG is absent or null, which leads to the connection-based mode.
        onConfigureErrorMode()
    }

    private fun setLayout()
    {
        requireView().recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = EbikeStatusErrorAdapter(ArrayList(), onAdapterItemClick)
        requireView().recyclerView.addItemDecoration(DividerItemDecoration(requireView().recyclerView.context, (requireView().recyclerView.layoutManager as LinearLayoutManager).orientation))
        requireView().recyclerView.adapter = adapter
    }

    private fun renderList(objectError: List<ObjectError>)
    {
        // The count is taken before appending. For example, 3 existing rows plus 2 new errors
        // notifies an insertion of 2 rows at position 3.
        val startPosition = adapter.itemCount
        adapter.addData(objectError, onAdapterItemClick)
        adapter.notifyItemRangeInserted(startPosition, objectError.size)
    }

    // With an object, a null or empty error list counts as all OK. With no object at all, the live
    // e-bike state decides.
    private fun onConfigureErrorMode(myObject: ObjectInstance? = null, objectErrors: List<ObjectError>? = null)
    {
        myObject?.let { myObject ->
            objectErrors.let { objectErrors ->
                if (objectErrors.isNullOrEmpty()) // All is OK
                    onAllOkMode()
                else { // Has active errors
                    onActiveErrorFoundMode(objectErrors)
                }
            }
        } ?: run {
            onNoActiveErrorFoundMode()
        }
    }



    private fun onActiveErrorFoundMode(objectErrors: List<ObjectError>)
    {
        requireView().recyclerView.visibility = View.VISIBLE
        // The header views are GONE so the list can take their space. This is the only mode that
        // makes the list visible.
        requireView().ebikeStatusImageView.visibility = View.GONE
        requireView().ebikeStatusTitleTextView.visibility = View.GONE
        requireView().ebikeStatusDescriptionTextView.visibility = View.GONE

        renderList(objectErrors)

    }

    private fun onNoActiveErrorFoundMode(serial: String? = null)
    {
        // Both an open connection and a visible EBM status are required. Otherwise the fragment
        // falls back to the all-OK display.
        val ebikeIsConnected = Ebike.connection.isConnected() && Ebike.ebm.ebmStatus.isVisible()
        if (ebikeIsConnected)
        {
            requireView().ebikeStatusImageView.setDrawableWithTint(R.drawable.ic_error, R.color.colorAppRedCoral)
            requireView().ebikeStatusTitleTextView.text = getTranslation(requireContext(), R.id.ebike_status_textview_error_text)
            val vinNumber = Ebike.diagnosis.diagnosisData?.vinNumber
            // Data of another e-bike is shown only when both serials are known and differ
            if(vinNumber == null || vinNumber == serial || serial == null){
                onErrorConnected()
            }else{
                onNotData()
            }
            // INVISIBLE rather than GONE keeps the description's space in the layout.
            requireView().ebikeStatusDescriptionTextView.visibility = View.INVISIBLE
        }
        else
        {
            onAllOkMode()
        }
    }

    // Does not touch the recycler view.
    private fun onAllOkMode()
    {
        requireView().ebikeStatusImageView.setDrawableWithTint(R.drawable.ic_bike_option_error_ok, R.color.colorAppSuccess)
        requireView().ebikeStatusTitleTextView.text = getTranslation(requireContext(), R.id.ebike_status_textview_title_ok_text)
        requireView().ebikeStatusDescriptionTextView.visibility = View.INVISIBLE
    }

    private fun onNotData()
    {
        requireView().ebikeStatusImageView.setDrawableWithTint(R.drawable.ic_support_lce_no_data, R.color.colorAppOnBackground)
        requireView().ebikeStatusTitleTextView.text = getTranslation(requireContext(), R.id.no_data_title_text)
    }

    private fun onErrorConnected()
    {
        // With a non-null last value, the title becomes the translated error text followed by " #"
        // and that value, so 12 gives "<text> #12". The %d format needs an integer value. When
        // last is null, the title set just before this call stays.
        Ebike.ebm.ebmStatus.last?.let { error ->
            requireView().ebikeStatusTitleTextView.text =
                String.format("%s #%d", getTranslation(requireContext(), R.id.ebike_status_textview_error_text),
                error)
        }
    }

    companion object
    {
        // Bundle keys shared by newInstance, which writes them, and onViewCreated, which reads
        // them.
        @JvmStatic
        val OBJECT_ARG = "OBJECT_ARG"
        val OBJECT_ERROR_ARG = "OBJECT_ERROR_ARG"

        @JvmStatic
        fun newInstance(myObject: ObjectInstance?, myErrors: List<ObjectError>?) =
                EbikeStatusViewFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(OBJECT_ARG, myObject)
                        // An empty list is stored as null, which onConfigureErrorMode treats the
                        // same as no errors. Any other list is copied into an ArrayList, a
                        // Serializable type that putSerializable accepts and that the List check
                        // on read matches.
                        putSerializable(OBJECT_ERROR_ARG, myErrors.let {
                            if (it.isNullOrEmpty()) null
                            else ArrayList(it)
                        })
                    }
                }
    }
}
