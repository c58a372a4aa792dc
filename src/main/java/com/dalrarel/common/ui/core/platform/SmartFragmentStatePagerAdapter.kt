package com.dalrarel.common.ui.core.platform

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Is an [androidx.viewpager.widget.PagerAdapter] based on [androidx.fragment.app.FragmentStatePagerAdapter]
 * but maintaining the references of the last fragments that were created from [instantiateItem] function.
 *
 * Use [getRegisteredFragment] when you need to access the page.
 * */
abstract class SmartFragmentStatePagerAdapter<out T : Fragment>(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager) {

    /**
     * Keyed by position. It holds a page only between instantiateItem and destroyItem.
     */
    private val registeredFragments = SparseArray<@UnsafeVariance T>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = @Suppress("UNCHECKED_CAST")
        super.instantiateItem(container, position) as T

        // Stores whatever instance super returns, which may be a fragment it already held.
        registeredFragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removed before super destroys the page, so no reference outlives it.
        registeredFragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    fun getRegisteredFragment(position: Int): T? {
        // A position with no live page has no entry, and gives null.
        return registeredFragments.get(position)
    }

}
