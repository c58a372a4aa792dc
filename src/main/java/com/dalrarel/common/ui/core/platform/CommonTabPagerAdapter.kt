package com.dalrarel.common.ui.core.platform

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * A pager of tabs, one page per [CommonTabConfiguration]: its title is the tab's title and its
 * factory builds the page. [updateTabConfigurations] replaces the tabs and rebuilds the pages.
 */
class CommonTabPagerAdapter(fragmentManager: FragmentManager, behavior: Int) :
    FragmentStatePagerAdapter(fragmentManager, behavior) {

    private val tabConfigurations = mutableListOf<CommonTabConfiguration>()

    fun updateTabConfigurations(configurations: MutableList<CommonTabConfiguration>) {
        tabConfigurations.clear()
        tabConfigurations.addAll(configurations)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = tabConfigurations.size

    override fun getItem(position: Int): Fragment = tabConfigurations[position].execute()

    override fun getPageTitle(position: Int): CharSequence = tabConfigurations[position].title

    // Pages built from the previous configurations are dropped, so new ones are made.
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
