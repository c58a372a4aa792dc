/*
 * Shows a short summary of the connected e-bike, with its image, brand, model name and year, and
 * hides that block when no bike model is available. Two activity-scoped view models signal that
 * something has changed. Each of their LiveData updates, and view creation, calls the same refresh
 * method. That method does not read the emitted values. It reads the current state from the global
 * Ebike object, so every trigger gives the same result for the same state.
 */
package com.dalrarel.sbs_dealer.ui.features.main.home.bikedetail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.ui.core.extension.loadFromCacheIfExists
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.common.ui.viewmodels.ebike.EbikeConnectionViewModel
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.ui.viewmodels.ObjectsManagementViewModel

class BikeConnectedBriefDetailFragment : SupportFragment() {

  /**
   * View models shared among activity scope components
   */
  private val objectsManagementViewModel by lazy {
    // Because the activity is the ViewModelStoreOwner, this returns the instance shared with other
    // fragments of the same activity. Access is lazy because requireActivity only works once the
    // fragment is attached.
    ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(ObjectsManagementViewModel::class.java)
  }
  private val ebikeConnectionViewModel by lazy {
    ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(EbikeConnectionViewModel::class.java)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Bind some Live Data
    objectsManagementViewModel.objectDetail.observe(
        this,
        Observer { onUpdateObjectDetail() }
    )
    ebikeConnectionViewModel.ebikeConnectionData.observe(
        this,
        Observer { onUpdateObjectDetail() }
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Draws the current state as soon as the view exists, without waiting for a LiveData emission.
    onUpdateObjectDetail()
  }

  override fun layoutId(): Int = R.layout.bike_connected_brief_detail_fragment

  /**
   * Requires the view to exist, because every branch calls requireView.
   */
  private fun onUpdateObjectDetail() {
    if (Ebike.connection.isConnected()) {

      // Load eBike main data
      Ebike.objectModel.model?.objectModel?.let { objectModel ->
        requireView().findViewById<Group>(R.id.groupEbikeModel).apply {
          visibility = View.VISIBLE
        }
        // Bike image
        (objectModel.resource ?: objectModel.objectType?.resource)?.apply {
          requireView().findViewById<ImageView>(R.id.bikeImg)
            .loadFromCacheIfExists(this)
        }
        // Bike info
        requireView().findViewById<TextView>(R.id.brandName)
          .text = (objectModel.brand?.brandName ?: "")
        requireView().findViewById<TextView>(R.id.modelName)
          .text = (objectModel.modelName ?: "")
        requireView().findViewById<TextView>(R.id.modelYear)
          .text = (objectModel.modelYear?.toString() ?: "")
      } ?: run {
        requireView().findViewById<Group>(R.id.groupEbikeModel).apply {
          visibility = View.GONE
        }
      }
    } else {
      requireView().findViewById<Group>(R.id.groupEbikeModel).apply {
        visibility = View.GONE
      }
    }
  }
}
