/*
 * Fills a brand list row with the brand's logo and name, and gives the row a click listener that
 * does nothing. The row layout and title view id are supplied to BrandsFragment through overrides,
 * and onSelectItem fills a given row view.
 */
package com.dalrarel.sbs_dealer.ui.features.main.settings.brands

import android.view.View
import android.widget.ImageView

import com.google.android.material.textview.MaterialTextView
import com.dalrarel.common.models.brand.Brand
import com.dalrarel.common.ui.core.extension.isNightMode
import com.dalrarel.common.ui.core.extension.loadFromCacheIfExists
import com.dalrarel.sbs_dealer.R

class MyBrandsFragment : BrandsFragment() {

    /**
     * ******************************
     * BRANDS FRAGMENT LISTENERS
     * ******************************
     */
    override fun itemLayoutResourceId(): Int = R.layout.my_brands_item_layout

    override fun titleResourceId(): Int = R.id.my_brands_textview_title_text

    override fun onSelectItem(itemLayout: View, brand: Brand) {

        // The safe call means a row layout without a brandLogo view skips the logo step entirely.
        itemLayout.findViewById<ImageView>(R.id.brandLogo)?.let {
            // Night mode uses brandLogoInverseUrl and day mode uses brandLogoUrl. A null URL for
            // the current mode hides the logo; it does not fall back to the other URL.
            val isNightMode = requireContext().isNightMode()
            if (isNightMode) {
                brand.brandLogoInverseUrl?.let { url ->
                    it.loadFromCacheIfExists(url)
                    it.visibility = View.VISIBLE
                } ?: run {
                    it.visibility = View.GONE
                }
            } else {
                brand.brandLogoUrl?.let { url ->
                    it.loadFromCacheIfExists(url)
                    it.visibility = View.VISIBLE
                } ?: run {
                    it.visibility = View.GONE
                }
            }
        }



        itemLayout.findViewById<MaterialTextView>(R.id.brandName)?.let {
            // Falls back from brandName to alias, then to an empty string. A brand with neither
            // gets a blank name, which still overwrites any earlier text in the view.
            it.text = brand.brandName ?: brand.alias ?: ""
        }

        // Clicks on an item do nothing
        itemLayout.setOnClickListener { /* No action */ }
    }

}
