/*
 * Shows the user's brands in a list under a toolbar and a title. The row layout, the per-row
 * callback and the title are left to subclasses. The load state is exposed from
 * brandsViewModel.loadOperationResult, and onLoad asks the same view model for the brands. The
 * myBrands observer then switches between an empty-state text and the list. The view model is
 * shared across the activity, so every fragment of that activity sees the same brands.
 */
package com.dalrarel.sbs_dealer.ui.features.main.settings.brands

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.brand.Brand
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum
import com.dalrarel.common.ui.core.platform.SupportLCEFragment
import com.dalrarel.common.ui.features.brands.BrandsViewModel
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.ui.features.main.MainActivity

abstract class BrandsFragment : SupportLCEFragment() {

    private val brandsViewModel: BrandsViewModel by lazy {
        ViewModelProvider(
            this.requireActivity()
        ).get(BrandsViewModel::class.java)
    }

    override fun liveDataLoadOperation(): MutableLiveData<LoadOperationResultEnum> {
        return brandsViewModel.loadOperationResult
    }

    override fun layoutFragment(): Int {
        return R.layout.brands_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.appToolbar).setDefault {
            this.popBackStack()
        }
        requireView().findViewById<TextView>(R.id.brandsTitle).also {
            // The title text is resolved through getTranslation from the id that titleResourceId
            // returns.
            it.text = this.requireContext().getTranslation(this.titleResourceId())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is added once here, with the fragment as owner, so it is not added again
        // each time onViewCreated runs for a recreated view.
        observeLiveData()
    }

    override fun onLoad(requestCode: Int?) {
        brandsViewModel.getMyBrands()
    }

    private fun observeLiveData() {
        brandsViewModel.myBrands.observe(this, Observer<List<Brand>> { brands ->
            if (brands.isEmpty()) {
                requireView().findViewById<TextView>(R.id.noBrandsTextview).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.brandsList).visibility = View.INVISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.noBrandsTextview).visibility = View.INVISIBLE
                requireView().findViewById<RecyclerView>(R.id.brandsList).also {
                    it.visibility = View.VISIBLE
                    it.setHasFixedSize(true)
                    // Each emission sets a new layout manager and a new adapter on the list
                    // instead of updating the existing adapter.
                    it.layoutManager = LinearLayoutManager(this.activity as MainActivity)
                    it.adapter = BrandsAdapter(
                        brands,
                        itemLayoutResourceId()
                    ) { i, item -> onSelectItem(i, item) }
                }
            }
        })
    }

    /**
     * Subclasses supply the row layout, the callback that fills each row, and the title resource.
     */
    abstract fun itemLayoutResourceId(): Int
    abstract fun onSelectItem(itemLayout: View, brand: Brand)
    abstract fun titleResourceId(): Int
}
